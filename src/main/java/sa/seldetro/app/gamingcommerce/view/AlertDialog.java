/*
 * Builds a custom dialog from one layout and exposes setters that fill its icon, title, message
 * and three buttons. The constructor looks up every view once, and each setter writes into those
 * views, so the setters may be called in any order before or after show.
 */
package sa.seldetro.app.gamingcommerce.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import sa.seldetro.app.gamingcommerce.R;

/**
 * The app's message dialog: icon, title, message and up to three buttons, each shown once set.
 * A button only calls its listener; the caller dismisses the dialog itself.
 */
public class AlertDialog extends Dialog {
    private ImageView icon_iv;
    private TextView title_tv;
    private TextView message_tv;
    private Button positive_button;
    private Button negative_button;
    private Button neutral_button;

    public AlertDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is added. It removes the platform title bar, so only the layout's title shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_alert_dialog);

        icon_iv = (ImageView) findViewById(R.id.view_alert_dialog_icon);
        title_tv = (TextView) findViewById(R.id.view_alert_dialog_title);
        message_tv = (TextView) findViewById(R.id.view_alert_dialog_message);
        positive_button = (Button) findViewById(R.id.view_alert_dialog_positive_button);
        negative_button = (Button) findViewById(R.id.view_alert_dialog_negative_button);
        neutral_button = (Button) findViewById(R.id.view_alert_dialog_neutral_button);
    }

    public void setIcon(int resId) {
        icon_iv.setImageResource(resId);
        icon_iv.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides the Dialog title so the text goes into the layout's own TextView rather than the
     * removed window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        title_tv.setText(title);
    }

    public void setMessage(String message) {
        message_tv.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positive_button, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negative_button, text, listener);
    }

    public void setNeutralButton(String text, View.OnClickListener listener) {
        setButton(neutral_button, text, listener);
    }

    /**
     * Calling a setter again on the same button replaces its text and listener.
     */
    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
