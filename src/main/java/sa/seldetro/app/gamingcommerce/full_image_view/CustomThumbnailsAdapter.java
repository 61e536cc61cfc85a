/*
 * Shows one thumbnail cell per URL. A recycled view keeps its holder in its tag. The cell first
 * shows a cached bitmap or a placeholder, is tinted if its row equals the static selection, and
 * then Picasso loads the URL into the same ImageView. The selection is one static int shared by
 * every instance; ThumbnailFragment writes it through setSelected, and the tint changes only when
 * notifyDataSetChanged runs getView again. onSuccess redraws the list when a loader reports a
 * result that comes with a cache.
 */
package sa.seldetro.app.gamingcommerce.full_image_view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import sa.seldetro.app.gamingcommerce.R;

/**
 * Grid adapter for the thumbnail strip; each row shows one URL from urls and is highlighted when
 * its position equals the shared selection.
 */
public class CustomThumbnailsAdapter extends ArrayAdapter<String> implements ImageLoaderInterface {
    ArrayList<String> urls;
    Activity context;
    LruBitmapCache cache;
    Integer placeholder = null;
    /**
     * -1 means no row is tinted, because row positions start at 0; being static, one value serves
     * every adapter instance.
     */
    static int selected = -1;

    public CustomThumbnailsAdapter(Activity context, LruBitmapCache cache, ArrayList<String> array_urls, Integer placeholder_id) {
        super(context, R.layout.custom_thumbnails_item, array_urls);
        this.context = context;
        this.cache = cache;
        urls = array_urls;
        placeholder = placeholder_id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when none is passed in for reuse; in both cases the holder is
        // then read back from the tag below.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.custom_thumbnails_item, null);
            holder = new ViewHolder();
            holder.mainLayout = view.findViewById(R.id.custom_thumbnails_item_layout);
            holder.imageView = view.findViewById(R.id.custom_thumbnails_item_imageview);
            view.setTag(holder);
        }

        holder = (ViewHolder)view.getTag();

        String url = urls.get(position);

        Bitmap bitmap = null;
        if (cache != null) {
            bitmap = cache.getBitmap(url);
        }
        // With no cached bitmap the given placeholder is shown, or app_icon when it is null;
        // ThumbnailFragment turns an id of 0 into null, so a missing id also ends in app_icon.
        if (bitmap == null) {
            if (this.placeholder != null) {
                holder.imageView.setImageResource(placeholder);
            } else {
                holder.imageView.setImageResource(R.drawable.app_icon);
            }

        } else {
            holder.imageView.setImageBitmap(bitmap);
        }

        // Both branches set a colour because reused views keep their old background; with selected
        // 2, row 2 gets ColorPrimary and every other row white.
        if (selected == position) {
            holder.mainLayout.setBackgroundColor(getContext().getResources().getColor(R.color.ColorPrimary));
        } else {
            holder.mainLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }

        // Load the image from its URL.
        if (url != null) {
            // Picasso replaces whatever was set above once the image arrives; fit() sizes it to
            // the measured view and centerCrop fills the cell.
            Picasso.with(context).load(url).fit().centerCrop().into(holder.imageView);
        }

        return view;
    }

    public static void setSelected(int position) {
        selected = position;
    }

    public static int getSelected() {
        return selected;
    }

    static class ViewHolder {
        protected LinearLayout mainLayout;
        protected ImageView imageView;
    }

    @Override
    public void onSuccess(LruBitmapCache cache, String url, Bitmap bitmap) {
        // Redraws only when a cache is given, since getView takes its immediate bitmap from the
        // cache.
        if (cache != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onError() {
    }
}
