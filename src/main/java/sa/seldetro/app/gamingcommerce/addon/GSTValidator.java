/*
 * Checks a GST number against one fixed hyphenated pattern and supplies localized success and
 * error texts, where the error text is the resource message, a newline, then a sample that matches
 * the pattern.
 */
package sa.seldetro.app.gamingcommerce.addon;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sa.seldetro.app.gamingcommerce.R;

public class GSTValidator {
    private Pattern pattern;
    private Matcher matcher;
    private Context context;

    /**
     * Two digits, a hyphen, five capitals, four digits, one capital, a hyphen, then one of 1-9 or
     * A-Z, a capital, and a digit or capital; the sample 11-AAAAA1111A-1Z5 fits each part.
     */
    private static final String GST_PATTERN =
            "^[0-9]{2}[-]{1}[A-Z]{5}[0-9]{4}[A-Z]{1}[-]{1}[1-9A-Z]{1}[A-Z]{1}[0-9A-Z]{1}$";
    private String sampleMessaage = "11-AAAAA1111A-1Z5";
    private String successMessaage = null;
    private String errorMessage = null;

    /**
     * Both messages are read from resources once here, so the getters return them as of
     * construction.
     */
    public GSTValidator(Context context){
        this.context = context;
        pattern = Pattern.compile(GST_PATTERN);
        successMessaage = context.getString(R.string.gst_success_message);
        errorMessage = context.getString(R.string.gst_error_message);
    }

    /**
     * A null gstNumber throws from Pattern.matcher. The shared matcher field makes one instance unsafe
     * to use from several threads at once.
     */
    public boolean validate(String gstNumber){
        matcher = pattern.matcher(gstNumber);
        return matcher.matches();
    }

    public String getSampleMessaage() {
        return sampleMessaage;
    }

    public String getSuccessMessaage() {
        return successMessaage;
    }

    public String getErrorMessage() {
        return (errorMessage +"\n" + getSampleMessaage());
    }
}
