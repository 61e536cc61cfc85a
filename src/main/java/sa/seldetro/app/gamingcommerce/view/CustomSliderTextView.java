/*
 * Supplies a slide view for the slider library, built from the app's own layout.
 */
package sa.seldetro.app.gamingcommerce.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import sa.seldetro.app.gamingcommerce.R;

/**
 * A banner slide: the image alone, with a spinner while it loads.
 */
public class CustomSliderTextView extends BaseSliderView {

    public CustomSliderTextView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // A new view is inflated on each call with no parent, and bindEventAndShow from the base
        // class then loads the slide's image into it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_slider_text, null);
        ImageView image = (ImageView) view.findViewById(R.id.view_custom_slider_text_image);
        bindEventAndShow(view, image);
        return view;
    }
}
