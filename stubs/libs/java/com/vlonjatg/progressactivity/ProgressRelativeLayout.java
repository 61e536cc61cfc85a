// Stand-in for the Progress Activity library (com.vlonjatg.progressactivity), which no registry serves.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the Progress Activity library (com.vlonjatg.progressactivity): a RelativeLayout that
 * shows either its own children (content) or one state view for loading, empty or error.
 */
public class ProgressRelativeLayout extends RelativeLayout {
    private LinearLayout stateView;
    private ProgressBar stateProgress;
    private ImageView stateImage;
    private TextView stateTitle;
    private TextView stateDescription;
    private Button stateButton;
    private boolean loading = false;

    public ProgressRelativeLayout(Context context) {
        super(context);
    }

    public ProgressRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        loading = false;
        setContentVisibility(View.VISIBLE);
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        showState(true, null, null, null, null, null);
    }

    public void showEmpty(Drawable icon, String title, String description) {
        showState(false, icon, title, description, null, null);
    }

    public void showError(Drawable icon, String title, String description, String buttonText, View.OnClickListener buttonClickListener) {
        showState(false, icon, title, description, buttonText, buttonClickListener);
    }

    public boolean isLoadingCurrentState() {
        return loading;
    }

    private void showState(boolean loading, Drawable icon, String title, String description, String buttonText, View.OnClickListener buttonClickListener) {
        this.loading = loading;
        if (stateView == null) {
            buildStateView();
        }
        setContentVisibility(View.GONE);

        stateProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        stateImage.setImageDrawable(icon);
        stateImage.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        stateTitle.setText(title);
        stateTitle.setVisibility(title != null ? View.VISIBLE : View.GONE);
        stateDescription.setText(description);
        stateDescription.setVisibility(description != null ? View.VISIBLE : View.GONE);
        stateButton.setText(buttonText);
        stateButton.setOnClickListener(buttonClickListener);
        stateButton.setVisibility(buttonText != null ? View.VISIBLE : View.GONE);

        stateView.setVisibility(View.VISIBLE);
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateView) {
                child.setVisibility(visibility);
            }
        }
    }

    private void buildStateView() {
        Context context = getContext();
        int padding = dp(24);

        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateView.setPadding(padding, padding, padding, padding);

        stateProgress = new ProgressBar(context);
        stateView.addView(stateProgress, wrap(0));

        stateImage = new ImageView(context);
        stateImage.setAdjustViewBounds(true);
        stateImage.setMaxWidth(dp(96));
        stateImage.setMaxHeight(dp(96));
        stateView.addView(stateImage, wrap(0));

        stateTitle = new TextView(context);
        stateTitle.setGravity(Gravity.CENTER);
        stateTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        stateTitle.setTypeface(Typeface.DEFAULT_BOLD);
        stateView.addView(stateTitle, wrap(dp(16)));

        stateDescription = new TextView(context);
        stateDescription.setGravity(Gravity.CENTER);
        stateDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateView.addView(stateDescription, wrap(dp(8)));

        stateButton = new Button(context);
        stateView.addView(stateButton, wrap(dp(16)));

        addView(stateView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private LinearLayout.LayoutParams wrap(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
