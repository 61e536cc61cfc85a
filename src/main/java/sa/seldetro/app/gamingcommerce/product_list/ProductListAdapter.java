/*
 * Binds products to ListView rows that let the user edit a quantity. getView reuses recycled rows
 * through a ViewHolder stored as the row's tag. It resets each row's quantity and icon, loads the
 * image through setImageOnView, and tags each interactive view with the row position. The
 * listeners read the position back from those tags. The quantity field's focus listener parses the
 * typed text and stores it into the product via getItem. The IME Done action ends editing by
 * clearing focus.
 */
package sa.seldetro.app.gamingcommerce.product_list;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.leo.simplearcloader.SimpleArcLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;

public class ProductListAdapter extends ArrayAdapter<ProductModel> {

    public static final String TAG = "ProductListAdapter";
    private final Activity activity;
    /**
     * getView reads products from this field, while the focus listener reads them through getItem.
     * Both refer to the list handed in at construction.
     */
    private final List<ProductModel> list;
    private final LayoutInflater layoutInflater;
    /**
     * The last bound row of this adapter.
     */
    private View mainView;
    private CartListener listener;
    GlobalFunctions globalFunctions;

    public ProductListAdapter(final Activity activity,
                              List<ProductModel> list,
                              CartListener listener) {

        // The superclass gets the same list, so ArrayAdapter's getCount and getItem work on the
        // products this adapter binds.
        super(activity, R.layout.products_list_row_item, list);
        this.activity = activity;
        this.layoutInflater = this.activity.getLayoutInflater();
        this.list = list;
        this.listener = listener;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProductModel model = list.get(position);
        View rowView = convertView;

        // A new row is inflated and its views are looked up only when no recycled view is offered.
        // Otherwise the holder cached in the tag is reused.
        if ( rowView == null ) {
            rowView = layoutInflater.inflate(R.layout.products_list_row_item, null);
            ViewHolder viewHolder = new ViewHolder();


            viewHolder.tv_unit_package = rowView.findViewById(R.id.tv_unit_package);
            viewHolder.name_tv = rowView.findViewById(R.id.products_list_row_item_title_tv);
            viewHolder.price_tv = rowView.findViewById(R.id.products_list_row_item_price_tv);
            viewHolder.discountPrice_tv = rowView.findViewById(R.id.products_list_row_item_discount_price_tv);
            viewHolder.discountPriceValue_tv = rowView.findViewById(R.id.products_list_row_item_discount_price_value_tv);
            viewHolder.image = rowView.findViewById(R.id.products_list_row_item_image);
            viewHolder.add_button = rowView.findViewById(R.id.plus_linear_layout);
            viewHolder.sub_button = rowView.findViewById(R.id.minus_linear_layout);
            viewHolder.quantity_ev = rowView.findViewById(R.id.products_list_row_item_quantity_ev);
            viewHolder.lowestPrice_iv = rowView.findViewById(R.id.products_list_row_item_lowest_price_iv);
            viewHolder.variant_1 = rowView.findViewById(R.id.products_list_row_item_variant_1);
            viewHolder.variant_2 = rowView.findViewById(R.id.products_list_row_item_variant_2);
            viewHolder.addToCart_button = rowView.findViewById(R.id.products_list_row_item_addtocart_button);

            // Storing the holder as the tag means findViewById runs once per inflated row rather
            // than on every bind.
            rowView.setTag(viewHolder);
        }

        mainView = rowView;
        final ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.name_tv.setText(model.getName());

        // Each bind resets the quantity text to "0" and hides the lowest-price icon. A recycled
        // row therefore never shows the values of the product it displayed before.
        holder.quantity_ev.setText("0");
        holder.lowestPrice_iv.setVisibility(View.GONE);

        String url = model.getImage();
        setImageOnView(holder.image, url);

        // Every listener below reads its row position from these tags with an Integer cast. The
        // tags must therefore be set on every bind, before any click can happen.
        holder.quantity_ev.setTag(position);
        holder.image.setTag(position);
        holder.name_tv.setTag(position);
        holder.variant_1.setTag(position);
        holder.variant_2.setTag(position);
        holder.add_button.setTag(position);
        holder.sub_button.setTag(position);
        holder.addToCart_button.setTag(position);


        holder.add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank or whitespace-only quantity is normalised to "0" when the button is
                // tapped.
                String strQuantity=holder.quantity_ev.getText().toString().trim();
                if (strQuantity.isEmpty()) {
                    holder.quantity_ev.setText("0");
                }
                int position = (Integer) v.getTag();
            }

        });

        holder.sub_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strQuantity=holder.quantity_ev.getText().toString().trim();
                if (strQuantity.isEmpty()) {
                    holder.quantity_ev.setText("0");
                }
                int position = (Integer) v.getTag();
            }
        });

        holder.addToCart_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strQuantity=holder.quantity_ev.getText().toString();
                int position = (Integer) v.getTag();
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (Integer) v.getTag();

            }
        });

        // Tapping the field asks for focus, which fires the focus listener below and starts an
        // editing session.
        holder.quantity_ev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.quantity_ev.requestFocus();
            }
        });

        holder.quantity_ev.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // isCursorVisible, used below, exists only from API 16 (Jelly Bean), hence the
            // annotation on this callback.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFocusChange(View view, boolean b) {

                int position = (Integer) view.getTag();
                int quantity =0;

                // Cursor visibility marks an editing session opened by the else branch. The commit
                // runs only when focus is lost during such a session. Example: the field shows "0"
                // and gains focus, so it is blanked and the cursor shown. The user types "5" and
                // focus leaves, so 5 is stored in the product and the text stays "5".
                if (!view.isFocused() && holder.quantity_ev.isCursorVisible()) {
                    String strQuantity = holder.quantity_ev.getText().toString();
                    holder.quantity_ev.setCursorVisible(false);
                    try {
                        // The null test is false for the non-null text, so the text itself is
                        // parsed. An empty or non-numeric entry throws, and the catch turns it
                        // into 0.
                        quantity = Integer.parseInt(strQuantity == null &&
                                strQuantity.equalsIgnoreCase("") ? "0" : strQuantity);
                    } catch (Exception e) {
                        quantity = 0;
                    }
                    ProductModel feedDetailsModel = getItem(position);
                    // This is the only place the adapter writes to a product model. The quantity
                    // goes to the item at the tagged position, not to the product captured when
                    // the row was bound.
                    feedDetailsModel.setQuantity(quantity);
                    // A committed quantity of 0, including unparseable input, is shown again as
                    // "0".
                    if (quantity == 0) {
                        holder.quantity_ev.setText("0");
                    }
                } else {
                    String strQuantity = holder.quantity_ev.getText().toString();
                    try {
                        quantity = Integer.parseInt(strQuantity == null &&
                                strQuantity.equalsIgnoreCase("") ? "0" : strQuantity);
                    } catch (Exception e) {
                        quantity = 0;
                    }
                    // On gaining focus, a zero or negative value is blanked so the user starts
                    // typing into an empty field.
                    if (quantity <= 0) {
                        holder.quantity_ev.setText("");
                    }
                    holder.quantity_ev.setCursorVisible(true);
                    Log.d(TAG, "not focused");
                }
            }
        });

        // Done clears focus, which runs the commit branch of the focus listener. Returning true
        // consumes that action, while any other action returns false and keeps its default
        // handling.
        holder.quantity_ev.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    holder.quantity_ev.clearFocus();
                    return true;
                }
                return false;
            }
        });



        return rowView;
    }




    private void showLoadding(TextView tvName, SimpleArcLoader pbLoadder) {
    }

    private void hideLoadding(TextView tvName, SimpleArcLoader pbLoadder) {
    }


    /**
     * Builds a non-cancelable dialog that only the OK button closes. The message is the
     * minimum-quantity text followed by a space and the given quantity, e.g. quantity "2" is shown
     * as the text then " 2".
     */
    private void ShowAlert(String quantity) {
        final AlertDialog alertDialog = new AlertDialog(getContext());
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(getContext().getString(R.string.app_name));
        alertDialog.setMessage(getContext().getString(R.string.select_min_quantity) + " " + quantity);
        alertDialog.setPositiveButton(getContext().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
    /**
     * Picasso's fit() waits until the ImageView has been measured and then scales the image to it;
     * centerCrop fills the view and crops the overflow. With a URL, the placeholder shows while
     * loading and ic_no_image shows on failure. With a null URL, ic_no_image itself is loaded.
     */
    private void setImageOnView(final ImageView imageView, String imageUrl) {

        if (imageUrl != null) {
            Picasso.with(layoutInflater.getContext())
                    .load(imageUrl)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_place_holder)
                    .error(R.drawable.ic_no_image).into(imageView);
        } else {
            Picasso.with(layoutInflater.getContext())
                    .load(R.drawable.ic_no_image)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_place_holder)
                    .error(R.drawable.ic_no_image).into(imageView);


        }
    }

    /**
     * Holds the row's view references so a recycled row skips the lookups; getView stores one per
     * inflated row as its tag.
     */
    static class ViewHolder {
        protected ImageView image;

        protected TextView name_tv;
        protected TextView price_tv;
        protected TextView tv_unit_package;
        protected TextView discountPrice_tv;
        protected TextView discountPriceValue_tv;
        protected ImageView lowestPrice_iv;

        protected LinearLayout discountFlat_ll;
        protected LinearLayout discountPercentage_ll;
        protected TextView discountPercentage_tv;
        protected TextView discountPriceFlat_tv;

        protected EditText quantity_ev;

        protected LinearLayout sub_button;
        protected LinearLayout add_button;
        protected ImageButton addToCart_button;
        protected Spinner variant_1;
        protected Spinner variant_2;
    }
}
