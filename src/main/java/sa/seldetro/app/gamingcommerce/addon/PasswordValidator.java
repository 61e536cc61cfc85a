/*
 * Accepts 6 to 99 characters drawn only from ASCII letters, digits, underscore and hyphen:
 * "abc_12" passes, while "abc12" and "abc 123" fail.
 */
package sa.seldetro.app.gamingcommerce.addon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator {
    private Pattern pattern;
    private Matcher matcher;

    private static final String PASSWORD_PATTERN = "^([a-zA-Z0-9_-]){6,99}$";

    public PasswordValidator(){
        pattern = Pattern.compile(PASSWORD_PATTERN);
    }

    public boolean validate(final String password){
        matcher = pattern.matcher(password);
        return matcher.matches();

    }
}
