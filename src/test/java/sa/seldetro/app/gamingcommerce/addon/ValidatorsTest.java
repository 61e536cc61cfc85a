/*
 * Fixes the accept and reject rules of three form validators by passing them sample strings.
 * GSTValidator builds its messages from app resources, so it needs the Robolectric application
 * context.
 */
package sa.seldetro.app.gamingcommerce.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {

    @Test
    public void passwordTakesSixToNinetyNineWordCharacters() {
        PasswordValidator validator = new PasswordValidator();
        // Underscore, hyphen and mixed case are accepted, with 8 characters in all.
        assertTrue(validator.validate("abc_12-X"));
        // Five characters is one short of the minimum of six.
        assertFalse(validator.validate("abc12"));
        assertFalse(validator.validate("abc 123"));
        assertFalse(validator.validate("abc@123"));
    }

    @Test
    public void pincodeTakesSixDigitsStartingWith56() {
        PincodeValidator validator = new PincodeValidator();
        // Six digits starting with 56 passes. A 57 prefix, five digits or a trailing letter each
        // fail.
        assertTrue(validator.validate("560001"));
        assertFalse(validator.validate("570001"));
        assertFalse(validator.validate("56001"));
        assertFalse(validator.validate("56000a"));
    }

    @Test
    public void gstNumberFollowsItsPatternAndErrorShowsTheSample() {
        GSTValidator validator = new GSTValidator(RuntimeEnvironment.getApplication());
        assertTrue(validator.validate("12-ABCDE1234F-1Z5"));
        // Only the digit in the thirteenth place changes, from 1 to 0, and that alone rejects the
        // number. Dropping the hyphens also rejects it.
        assertFalse(validator.validate("12-ABCDE1234F-0Z5"));
        assertFalse(validator.validate("12ABCDE1234F1Z5"));
        assertEquals("Valid GST number", validator.getSuccessMessaage());
        // The error message is the fixed prompt followed by a newline and the validator's own
        // sample.
        assertEquals("Enter a valid GST number, for example:\n" + validator.getSampleMessaage(),
                validator.getErrorMessage());
    }
}
