/*
 * Supplies one ViewPagerFragmentItems page per URL, each handed the same cache; the page count
 * follows the size of the list.
 */
package sa.seldetro.app.gamingcommerce.full_image_view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> images;
    LruBitmapCache cache;

    public ViewPagerAdapter(FragmentManager fragmentManager, LruBitmapCache cache, List<String> images) {
        super(fragmentManager);
        this.cache = cache;
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are created only when the pager asks for them, and images is the same list object
        // FullImageFragment passed in.
        return ViewPagerFragmentItems.getInstance(images.get(position), cache);
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
