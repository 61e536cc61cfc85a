/*
 * Shows each brand as a grid cell with its title and image, and opens that brand's product list
 * when the cell or its image is tapped. getView inflates a cell only when the list offers none to
 * reuse. It keeps the looked-up child views in a ViewHolder stored as the view's tag, then binds
 * the item at the given position on every call. Taps go through the hosting MainActivity, so the
 * adapter must be built with that activity as its context.
 */
package sa.seldetro.app.gamingcommerce.home.brand;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.product_list.ProductListFragment;
import sa.seldetro.app.gamingcommerce.services.model.BrandModel;

public class BrandListAdapter extends ArrayAdapter<BrandModel> {
    public static final String TAG = "BrandListAdapter";

    private View mainView;
    private final Activity activity;
    private final LayoutInflater layoutInflater;
    private final List<BrandModel> list;

    /**
     * Caches the title and image views of one cell so a reused cell skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        protected TextView name_tv;
        protected ImageView image;
    }

    public BrandListAdapter(Activity mContext, List<BrandModel> mList) {
        super(mContext, R.layout.brand_grid_view_item_layout, mList);
        this.activity = mContext;
        this.layoutInflater = activity.getLayoutInflater();
        this.list = mList;
    }

    @Override
    public View getView(int position, View tempView, ViewGroup parent) {
        final BrandModel item = list.get(position);
        // A null view means no cell is free to reuse; only then is a layout inflated and its
        // ViewHolder attached, so getTag below always finds one.
        if (tempView == null) {
            tempView = layoutInflater.inflate(R.layout.brand_grid_view_item_layout, null);
            ViewHolder view_holder = new ViewHolder();
            view_holder.name_tv = tempView.findViewById(R.id.category_two_view_list_item_title_tv);
            view_holder.image = tempView.findViewById(R.id.category_two_view_list_item_image_view);
            tempView.setTag(view_holder);
        }
        mainView = tempView;
        ViewHolder holder = (ViewHolder) tempView.getTag();

        holder.name_tv.setText(item.getTitle());
        // With no image URL, Picasso is not called and the image view keeps whatever a recycled
        // cell last showed.
        if (item.getImage() != null) {
            Picasso.with(layoutInflater.getContext()).load(item.getImage()).fit().centerInside().placeholder(R.drawable.ic_place_holder).error(R.drawable.ic_no_image).into(holder.image);
        }

        tempView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getContext()).replaceFragment(ProductListFragment.newInstance(item), TAG, "", 0, 0);
            }
        });

        // The image gets the same listener as the cell, so a tap on either one opens the same
        // product list.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity) getContext()).replaceFragment(ProductListFragment.newInstance(item), TAG, "", 0, 0);

            }
        });

        return tempView;
    }
}
