/*
 * Accepts exactly six digits beginning with 56: "560001" passes, while "570001" and the
 * seven-digit "5600011" fail.
 */
package sa.seldetro.app.gamingcommerce.addon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PincodeValidator {
    private Pattern pattern;
    private Matcher matcher;

    private static final String PINCODE_PATTERN = "^56[0-9]{4}$";

    public PincodeValidator(){
        pattern = Pattern.compile(PINCODE_PATTERN);
    }

    public boolean validate(final String pin){
        matcher = pattern.matcher(pin);
        return matcher.matches();

    }
}
