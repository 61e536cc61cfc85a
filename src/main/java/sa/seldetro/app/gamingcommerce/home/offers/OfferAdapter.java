/*
 * Shows each offer as an image-only cell and opens the product list for that offer when it is
 * tapped. getView reuses cells through a ViewHolder stored in the view's tag, inflating the
 * advertisement layout only when no view is passed in. It then loads the offer image with Picasso,
 * scaled to fit and centred, with a placeholder while loading and a fallback drawable on error.
 * The cell and its image view carry the same listener, which casts the context to MainActivity to
 * swap in ProductListFragment.
 */
package sa.seldetro.app.gamingcommerce.home.offers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.product_list.ProductListFragment;
import sa.seldetro.app.gamingcommerce.services.model.OfferModel;

public class OfferAdapter extends ArrayAdapter<OfferModel> {
    public static final String TAG = "OfferAdapter";

    private View mainView;
    private final Activity activity;
    private final LayoutInflater layoutInflater;
    private final List<OfferModel> list;

    static class ViewHolder {
        protected ImageView image;
    }

    GlobalVariables globalVariables;

    public OfferAdapter(Activity mContext, List<OfferModel> mList) {
        super(mContext, R.layout.advertisement_two_view_item_layout, mList);
        this.activity = mContext;
        this.layoutInflater = activity.getLayoutInflater();
        this.list = mList;
        // The shared GlobalVariables are fetched once per adapter from the AppController
        // singleton.
        globalVariables = AppController.getInstance().getGlobalVariables();
    }

    @Override
    public View getView(int position, View tempView, ViewGroup parent) {
        final OfferModel item = list.get(position);
        if (tempView == null) {
            tempView = layoutInflater.inflate(R.layout.advertisement_two_view_item_layout, null);
            ViewHolder view_holder = new ViewHolder();
            view_holder.image = tempView.findViewById(R.id.advertisement_two_view_list_image_view);
            tempView.setTag(view_holder);
        }
        mainView = tempView;
        ViewHolder holder = (ViewHolder) tempView.getTag();

        // A null image leaves a reused cell showing its previous picture, since Picasso is not
        // asked to load anything.
        if (item.getImage() != null) {
            Picasso.with(layoutInflater.getContext()).load(item.getImage()).fit().centerInside().placeholder(R.drawable.ic_place_holder).error(R.drawable.ic_no_image).into(holder.image);
        }

        tempView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity) getContext()).replaceFragment(ProductListFragment.newInstance(item), TAG, "", 0, 0);

            }
        });

        // The image view gets its own copy of the cell's listener so a tap landing on the picture
        // opens the same list.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity) getContext()).replaceFragment(ProductListFragment.newInstance(item), TAG, "", 0, 0);

            }
        });

        return tempView;
    }
}
