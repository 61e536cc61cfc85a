/*
 * Builds a title-less dialog from the app's progress layout and lets callers set its message and
 * whether it can be cancelled.
 */
package sa.seldetro.app.gamingcommerce.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import sa.seldetro.app.gamingcommerce.R;

/**
 * A dialog with a spinner and an optional message; a null message shows the spinner alone.
 */
public class ProgressDialog extends Dialog {
    private TextView message_tv;

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_progress_dialog);

        message_tv = (TextView) findViewById(R.id.view_progress_dialog_message);
    }

    public void setMessage(String message) {
        message_tv.setText(message);
        // Hiding the view with GONE, rather than leaving empty text, lets the layout close the
        // space the message would take.
        message_tv.setVisibility(message != null ? View.VISIBLE : View.GONE);
    }

    public void setIsCancelable(boolean cancelable) {
        // Delegates to Dialog.setCancelable, which decides whether the back key dismisses the
        // dialog.
        setCancelable(cancelable);
    }
}
