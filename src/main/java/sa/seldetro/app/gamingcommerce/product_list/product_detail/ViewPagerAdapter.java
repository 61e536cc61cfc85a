/*
 * Supplies one ViewPager page per entry in a list, each inflated from a layout, with its image
 * loaded by Picasso from the entry's string form. A placeholder shows while the image loads, and a
 * fallback image shows if loading fails. Tapping a page opens the full-image activity with a copy
 * of the list and that page's position. The adapter adds and removes page views from the container
 * itself.
 */
package sa.seldetro.app.gamingcommerce.product_list.product_detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.full_image_view.FullImageMainActivity;

public class ViewPagerAdapter extends PagerAdapter {



    /**
     * Entries are only read through toString(), so each must stringify to an image path or URL.
     * The constructor replaces this empty list with the caller's list, held by reference.
     */
    List mResources = new ArrayList<String>();
    Context mContext;
    LayoutInflater mLayoutInflater;

    public ViewPagerAdapter(Context context, List resources ) {
        mContext = context;
        mResources = resources;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count follows the live list size, so changes to the caller's list change the page
        // count.
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view as the page key, so identity comparison
        // matches a page to its view. The cast needs that root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is attached by addView below.
        View itemView = mLayoutInflater.inflate(R.layout.view_pager_item, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        if(mResources.size() > 0) {
            Picasso.with(mContext)
                    .load(mResources.get(position).toString())
                    .placeholder(R.drawable.ic_place_holder)
                    .error(R.drawable.ic_no_image)
                    .into(imageView);
        }


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the page is built, so each page opens the viewer at
                // its own index over a fresh copy of the list.
                mContext.startActivity(FullImageMainActivity.newInstatnce(mContext, null, new ArrayList<String>(mResources), position));
            }
        });

        // add it to viewpager
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added for this page.
        container.removeView((LinearLayout) object);
    }
}
