/*
 * Fills a grid of categories, each cell showing the category name and image, and sends a tap to
 * either its subcategory list or its product list. getView reuses cells through a ViewHolder kept
 * as the view tag, inflating a layout only when no view is handed in. The cell and its image both
 * get listeners that make the same choice: a category with a non-empty subcategory list opens
 * SubcategoryListFragment, and any other category opens ProductListFragment. The routing casts the
 * context to MainActivity, so the adapter must be created with that activity.
 */
package sa.seldetro.app.gamingcommerce.home.category;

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
import sa.seldetro.app.gamingcommerce.services.model.CategoryModel;
import sa.seldetro.app.gamingcommerce.sub_category.SubcategoryListFragment;

public class CategoryListAdapter extends ArrayAdapter<CategoryModel> {
    public static final String TAG = "CategoryListAdapter";

    private View mainView;
    private final Activity activity;
    private final LayoutInflater layoutInflater;
    private final List<CategoryModel> list;

    /**
     * Holds the name and image views, found once per inflated cell.
     */
    static class ViewHolder {
        protected TextView name_tv;
        protected ImageView image;
    }

    /**
     * The same list passed to the ArrayAdapter superclass is kept in list, so getView reads the
     * same items the base class counts.
     */
    public CategoryListAdapter(Activity mContext, List<CategoryModel> mList) {
        super(mContext, R.layout.category_grid_view_item_layout, mList);
        this.activity = mContext;
        this.layoutInflater = activity.getLayoutInflater();
        this.list = mList;
    }

    @Override
    public View getView(int position, View tempView, ViewGroup parent) {
        final CategoryModel item = list.get(position);
        if (tempView == null) {
            tempView = layoutInflater.inflate(R.layout.category_grid_view_item_layout, null);
            ViewHolder view_holder = new ViewHolder();
            view_holder.name_tv = tempView.findViewById(R.id.category_two_view_list_item_title_tv);
            view_holder.image = tempView.findViewById(R.id.category_two_view_list_item_image_view);
            tempView.setTag(view_holder);
        }

        mainView = tempView;
        ViewHolder holder = (ViewHolder) tempView.getTag();
        holder.name_tv.setText(item.getName());
        // A null image skips the load and leaves any earlier image in a recycled cell.
        if (item.getImage() != null) {
            Picasso.with(layoutInflater.getContext()).load(item.getImage()).fit().centerInside().placeholder(R.drawable.ic_place_holder).error(R.drawable.ic_no_image).into(holder.image);
        }


        tempView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: a category whose subcategory wrapper is present but holds zero models
                // falls to the inner else and opens its products, just like a category with no
                // wrapper at all.
                if (item.getSubCategoryList() != null) {
                    if (item.getSubCategoryList().getSubCategoryModels().size() > 0) {

                        ((MainActivity) getContext()).replaceFragment(SubcategoryListFragment.newInstance(item), TAG, "", 0, 0);

                    } else {

                        ((MainActivity) getContext()).replaceFragment(ProductListFragment.newInstance(item), TAG, "", 0, 0);

                    }
                } else {
                    ((MainActivity) getContext()).replaceFragment(ProductListFragment.newInstance(item), TAG, "", 0, 0);
                }


            }
        });

        // Repeats the cell's routing on the image view, because a clickable image handles its own
        // taps, and a tap on it must lead to the same screen as a tap on the cell.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (item.getSubCategoryList() != null) {
                    if (item.getSubCategoryList().getSubCategoryModels().size() > 0) {

                        ((MainActivity) getContext()).replaceFragment(SubcategoryListFragment.newInstance(item), TAG, "", 0, 0);

                    } else {

                        ((MainActivity) getContext()).replaceFragment(ProductListFragment.newInstance(item), TAG, "", 0, 0);

                    }
                } else {
                    ((MainActivity) getContext()).replaceFragment(ProductListFragment.newInstance(item), TAG, "", 0, 0);
                }
            }
        });

        return tempView;
    }
}
