/*
 * Opens the full-screen gallery. newInstatnce packs a title, a URL list and a start index into an
 * Intent, and onCreate reads them back and places a FullImageFragment and a ThumbnailFragment in
 * two containers, both set to the same start index. Static fields (activity, window,
 * thumbnailContainer, cache) let the fragments and their pages reach this screen without holding a
 * reference. Tapping an image toggles the thumbnail strip, and closeThisActivity finishes the
 * current instance. The cache is shared by reference with the adapters built in onCreate;
 * onDestroy nulls it and the next onCreate builds a new one.
 */
package sa.seldetro.app.gamingcommerce.full_image_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;

public class FullImageMainActivity extends AppCompatActivity {
    private static FrameLayout thumbnailContainer;
    private ArrayList<String> list = new ArrayList<String>();
    int position = 0;
    String title = null;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    TextView toolbar_title;
    static Activity activity;
    static Window window;
    /**
     * One cache shared by the adapters of this screen; it is set to null in onDestroy and made
     * again by the next onCreate.
     */
    public static LruBitmapCache cache = new LruBitmapCache();
    public static final String FULL_IMAGE_ACTIVITY_TITLE = "FullImageActivityTitle";
    public static final String FULL_IMAGE_ACTIVITY_ARRAY_URL = "FullImageActivityArrayURL";
    public static final String FULL_IMAGE_ACTIVITY_SELECTED_IMAGE = "FullImageActivitySelectedImage";

    public FullImageMainActivity() {
    }

    /**
     * selected becomes the start index for both the pager and the thumbnail strip.
     */
    public static Intent newInstatnce(Context context, String title, ArrayList<String> array_urls, int selected) {
        Intent intent = new Intent(context, FullImageMainActivity.class);
        intent.putExtra(FULL_IMAGE_ACTIVITY_TITLE, title);
        intent.putStringArrayListExtra(FULL_IMAGE_ACTIVITY_ARRAY_URL, array_urls);
        intent.putExtra(FULL_IMAGE_ACTIVITY_SELECTED_IMAGE, selected);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_main_activity);

        activity = this;
        window = getWindow();
        // The cache is null after an earlier instance's onDestroy, so it is rebuilt here before
        // the fragments below read it.
        if (cache == null) {
            cache = new LruBitmapCache();
        }

        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);

        // On KitKat only the translucent flag gives the see-through status bar; Lollipop and later
        // clear it, so that the transparent colour below is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar
            globalFunctions.setTranslucentStatusFlag(window, true);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lay out the content behind the status bar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            globalFunctions.setTranslucentStatusFlag(window, false);
            // Transparent status bar
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        thumbnailContainer = findViewById(R.id.thumbnail_container);

        list.clear();
        // The Intent must carry the URL list; without it the extra is null and addAll throws.
        list.addAll(getIntent().getStringArrayListExtra(FULL_IMAGE_ACTIVITY_ARRAY_URL));
        title = getIntent().getExtras().getString(FULL_IMAGE_ACTIVITY_TITLE);
        // getInt returns 0 when the extra is absent, so the gallery then opens on the first image.
        position = getIntent().getExtras().getInt(FULL_IMAGE_ACTIVITY_SELECTED_IMAGE);

        setTitle(title);

        FullImageFragment fullImageFragment;
        fullImageFragment = FullImageFragment.newInstance(list);
        fullImageFragment.setImagePosition(position);
        getSupportFragmentManager().beginTransaction().replace(R.id.image_container, fullImageFragment).commit();

        ThumbnailFragment thumbnailFragment;
        // app_icon is passed as the placeholder the thumbnail adapter shows until a bitmap is
        // available.
        thumbnailFragment = ThumbnailFragment.newInstance(list, R.drawable.app_icon);
        thumbnailFragment.setImagePosition(position);
        getSupportFragmentManager().beginTransaction().replace(R.id.thumbnail_container, thumbnailFragment).commit();
    }

    private void setTitle(@Nullable String string) {
        // A null title falls back to the gallery string resource.
        if (toolbar_title != null) toolbar_title.setText(string == null ? getString(R.string.gallery) : string);
    }

    /**
     * To hide, the strip slides down by its own height and fades to alpha 0, and it becomes GONE
     * only when the animation ends, so the slide stays visible. To show, it is made VISIBLE first
     * so the motion can be drawn, then it moves back to translation 0 and alpha 1. For example,
     * with a 120 px strip, hiding ends at translationY 120.
     */
    public static void setThumbnailVisibility(final int visibility) {
        if (thumbnailContainer != null) {
            float alpha = 0;
            int height = thumbnailContainer.getHeight();
            if (visibility == View.VISIBLE) {
                alpha = 1;
                height = 0;
                thumbnailContainer.setVisibility(visibility);
            }
            // Translation and alpha animate together over 300 ms; the end listener sets the final
            // visibility.
            thumbnailContainer.animate()
                    .translationY(height)
                    .alpha(alpha)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            thumbnailContainer.setVisibility(visibility);
                        }
                    });
        }
    }

    public static void toggleThumbnailVisibility() {
        if (thumbnailContainer != null) {
            // The current visibility decides the direction, so repeated taps alternate between
            // hiding and showing.
            if (thumbnailContainer.getVisibility() == View.VISIBLE) {
                setThumbnailVisibility(View.GONE);
            } else {
                setThumbnailVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set to null before super.onDestroy; the next onCreate makes a new one.
        cache = null;
        // The statics are released only while they still hold this instance.
        if (activity == this) {
            activity = null;
            window = null;
            thumbnailContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes the instance held in the static field, then runs the default back handling.
        closeThisActivity();
        super.onBackPressed();
    }

    public static void closeThisActivity() {
        // Does nothing once onDestroy has cleared the static reference.
        if (activity != null) {
            activity.finish();
        }
    }
}
