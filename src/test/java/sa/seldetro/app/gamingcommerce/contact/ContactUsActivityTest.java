/*
 * Opens Contact us from the drawer of MainActivity, fills the four fields and taps send. One test
 * checks that a loading dialog appears, that the store's reply follows, and that subject and
 * message are cleared while the name is kept. The other checks that a malformed email is marked on
 * its field and that no loading dialog appears.
 */
package sa.seldetro.app.gamingcommerce.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;

public class ContactUsActivityTest extends AppTestCase {

    /** Opens "Contact us" from the home page's drawer and fills the form. */
    private static ContactUsActivity openAndFill(String name, String email, String subject, String message) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_contact_us, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), intent.getComponent().getClassName());

        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        field(contact, R.id.contact_us_name_etv).setText(name);
        field(contact, R.id.contact_us_email_etv).setText(email);
        field(contact, R.id.contact_us_subject_etv).setText(subject);
        field(contact, R.id.contact_us_message_etv).setText(message);
        contact.findViewById(R.id.contact_us_send_button).performClick();
        return contact;
    }

    private static EditText field(ContactUsActivity contact, int id) {
        return (EditText) contact.findViewById(id);
    }

    @Test
    public void sendsTheMessageAndShowsTheStoresReply() {
        ContactUsActivity contact = openAndFill("Sara", "sara@example.com", "Delivery", "When does my order arrive?");
        // The loading dialog is showing right after send; the reply is awaited afterwards.
        assertNotNull(dialogShowing("Loading…"));
        waitUntil(() -> dialogShowing("Thank you, we will get back to you soon.") != null);

        // After sending, subject and message are emptied but the name stays.
        assertEquals("", field(contact, R.id.contact_us_subject_etv).getText().toString());
        assertEquals("", field(contact, R.id.contact_us_message_etv).getText().toString());
        assertEquals("Sara", field(contact, R.id.contact_us_name_etv).getText().toString());
    }

    @Test
    public void anInvalidEmailIsMarkedAndNothingIsSent() {
        // The email has no @, so the field gets an error before anything is sent.
        ContactUsActivity contact = openAndFill("Sara", "sara.example.com", "Delivery", "Hello");

        assertEquals("Please enter a valid email address", field(contact, R.id.contact_us_email_etv).getError().toString());
        // No loading dialog shows, so no send was started.
        assertNull(dialogShowing("Loading…"));
    }
}
