/*
 * Binds each CartDetailModel in the list to a cart row, caching the row's views in a ViewHolder
 * stored as the view's tag so recycled rows skip the lookups. The plus and minus buttons step the
 * quantity through quantityCounter, which writes both the field and the model, and then pass the
 * new text to the OnCartInvoke listener. The remove button asks for confirmation, hides itself and
 * hands the delete to the listener. The item's deleting flag then drives a spinner on each bind
 * until updateDelete clears it. notifyDataSetChanged refreshes the hosting CartListActivity's
 * footer, so the activity must be that class.
 */
package sa.seldetro.app.gamingcommerce.cart_list;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.simplearcloader.SimpleArcLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.product_list.product_detail.ProductDetailActivity;
import sa.seldetro.app.gamingcommerce.services.model.CartDetailModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;

/**
 * Adapter for the cart list rows.
 */
public class CartListAdapter extends ArrayAdapter<CartDetailModel> {

    /**
     * Log tag, also used by the focus handler.
     */
    public static final String TAG = "CartListAdapter";
    GlobalFunctions globalFunctions;
    private final Activity activity;
    /**
     * The same list handed to super, so positions here match the adapter's.
     */
    private final List<  CartDetailModel> list;
    private final LayoutInflater layoutInflater;
    /**
     * Receives quantity changes and confirmed deletes; it is called without a null check.
     */
    private OnCartInvoke listener;
    /**
     * Static, so it is shared by every adapter instance and holds whichever row getView bound
     * last; quantityCounter uses it as the anchor for its stock message.
     */
    private static View mainView;

    public CartListAdapter(Activity activity, List<CartDetailModel> list, OnCartInvoke listener) {
        super(activity, R.layout.cart_list_row_item, list);
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
        this.list = list;
        this.listener = listener;
        this.globalFunctions = AppController.getInstance().getGlobalFunctions();

    }

    static class ViewHolder {
        protected TextView name_tv;
        protected TextView sub_name_tv;
        protected TextView priceValue_tv;
        protected TextView price_tv;
        protected EditText quantity_ev;
        protected ImageView image;
        protected LinearLayout add_button;
        protected LinearLayout sub_button;
        protected ImageView remove_button;
        protected TextView discountString_tv;
        protected LinearLayout discountString_ll;
        protected SimpleArcLoader remove_loader;
        protected ImageView outOfStock_iv;
    }

    @Override
    public View getView(final int position,  View view,  ViewGroup parent) {

        final CartDetailModel item = list.get(position);
        if (view == null) {
            view = layoutInflater.inflate(R.layout.cart_list_row_item, null);
            // Keep the row's views in the tag so they are not looked up again on reuse
            final ViewHolder holder = new ViewHolder();
            holder.name_tv = view.findViewById(R.id.cart_list_row_item_title_tv);
            holder.sub_name_tv = view.findViewById(R.id.cart_list_row_item_sub_title_tv);
            holder.priceValue_tv = view.findViewById(R.id.cart_list_row_item_price_value_tv);
            holder.price_tv = view.findViewById(R.id.cart_list_row_item_price_tv);
            holder.quantity_ev = view.findViewById(R.id.cart_list_row_item_qty_ev);
            holder.image = view.findViewById(R.id.cart_list_row_item_image);
            holder.outOfStock_iv = view.findViewById(R.id.out_of_stock_image);
            holder.add_button = view.findViewById(R.id.plus_linear_layout);
            holder.sub_button = view.findViewById(R.id.minus_linear_layout);
            holder.remove_button = view.findViewById(R.id.cart_list_row_item_remove_button);
            holder.remove_loader = view.findViewById(R.id.cart_remove_loader);
            holder.discountString_ll = view.findViewById(R.id.products_list_row_item_discount_ll);
            holder.discountString_tv = view.findViewById(R.id.products_list_row_item_discount_tv);


            view.setTag(holder);

        }
        mainView = view;
        // Works for both fresh and recycled rows, since each path leaves a ViewHolder in the tag.
        final ViewHolder holder = (ViewHolder) view.getTag();

        //load values to views
        holder.name_tv.setText(item.getProduct().getName());
        holder.sub_name_tv.setText(item.getProduct().getBrand_title());
        holder.quantity_ev.setText( GlobalVariables.CART.MINIMUM_QUANTITY.toString());
        // The field shows the cart quantity as plain text, for example 2 becomes "2".
        holder.quantity_ev.setText(item.getQuantity()+"");
        holder.priceValue_tv.setText(item.getProduct().getCurrency());
        // Hidden first because a recycled row may still show a previous item's discount; it only
        // reappears below when there is an offer and the discount text is non-null.
        holder.discountString_ll.setVisibility(View.GONE);

        if(item.getProduct().getOffer()!=null){
            String discountString = globalFunctions.getDiscountString(item.getProduct().getOffer(), item.getProduct().getCurrency());
            holder.discountString_tv.setText(discountString);
            holder.discountString_ll.setVisibility(discountString==null ? View.GONE : View.VISIBLE);
        }

        // Both branches are needed on every bind because a recycled row may carry the other state.
        if (item.isDeleting()) {
            showCartLoadding(holder.remove_button, holder.remove_loader);
        } else {
            hideCartLoadding(holder.remove_button, holder.remove_loader);
        }

        holder.price_tv.setText(globalFunctions.getPriceStringFromDecimal(item.getSelling_price()));

        // The out-of-stock badge follows this row's cart quantity, showing at zero or below.
        holder.outOfStock_iv.setVisibility(item.getQuantity()<=0 ? View.VISIBLE : View.GONE);

        //set all listener here
        holder.add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The counter must run first so the listener reads the stepped text, not the old
                // one.
                quantityCounter(holder.quantity_ev, item, true);
                listener.calQuantity(position, holder.quantity_ev.getText().toString());
            }
        });
        holder.sub_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                quantityCounter(holder.quantity_ev, item, false);
                listener.calQuantity(position, holder.quantity_ev.getText().toString());
            }
        });

        // The position and item are captured when the row is bound, so a later delete reports the
        // values from that bind.
        holder.remove_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String qty = holder.quantity_ev.getText().toString();
                final AlertDialog alertDialog = new AlertDialog(activity);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.drawable.app_icon);
                alertDialog.setTitle(activity.getString(R.string.app_name));
                alertDialog.setMessage(activity.getResources().getString(R.string.appCartListDeleteText));
                alertDialog.setPositiveButton(activity.getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(final View p1) {
                        alertDialog.dismiss();
                        // Hidden at once so the row cannot be tapped again; the spinner itself
                        // only starts when a later bind sees the item's deleting flag.
                        holder.remove_button.setVisibility(View.INVISIBLE);
                        listener.OnDeleteInvoked(position, item);
                    }
                });
                alertDialog.setNegativeButton(activity.getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(final View p1) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        Picasso.with(layoutInflater.getContext())
                .load(item.getProduct().getImage())
                .fit()
                .centerInside()
                .placeholder(R.drawable.ic_place_holder)
                .error(R.drawable.ic_no_image)
                .into(holder.image);

        holder.name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at click time by the bound position, unlike the add and minus
                // handlers, which use the captured item.
                Intent intent = ProductDetailActivity.newInstance(activity, list.get(position).getProduct());
                activity.startActivity(intent);
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ProductDetailActivity.newInstance(activity, list.get(position).getProduct());
                activity.startActivity(intent);
            }
        });

        holder.quantity_ev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.quantity_ev.requestFocus();
            }
        });
        holder.quantity_ev.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onFocusChange(View view, boolean hasFocus) {
                // Cursor visibility serves as the "editing" marker: losing focus while it is
                // visible commits the typed value.
                if(!view.isFocused() && holder.quantity_ev.isCursorVisible()) {
                    String quantityText = holder.quantity_ev.getText().toString();
                    int quantity ;
                    holder.quantity_ev.setCursorVisible(false);
                    try{
                        // The null guard never matches non-null text, so empty or non-numeric
                        // input reaches the catch and becomes 0; for example "" gives 0 and "abc"
                        // gives 0.
                        quantity = Integer.parseInt(quantityText == null && quantityText.equalsIgnoreCase("")?"0" : quantityText);
                    }catch (Exception e){
                        quantity = 0;
                    }
                    // Only the model is updated here; the listener is not told of a typed
                    // quantity.
                    item.setQuantity(quantity);

                    if(quantity == 0){
                        holder.quantity_ev.setText("0");
                    }

                }
                else {
                    String quantityText = holder.quantity_ev.getText().toString();

                    int quantity ;
                    try{
                        quantity = Integer.parseInt(quantityText == null && quantityText.equalsIgnoreCase("")?"0" : quantityText);
                    }catch (Exception e){
                        quantity = 0;
                    }
                    // On entering the field, a zero or negative value is cleared so the user
                    // starts typing from an empty field.
                    if(quantity <= 0){
                        holder.quantity_ev.setText("");
                    }
                    // Marks the field as being edited so the next focus loss takes the commit
                    // branch.
                    holder.quantity_ev.setCursorVisible(true);
                    Log.d(TAG, "not focused");
                }
            }
        });

        holder.quantity_ev.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done clears focus, which fires the focus handler's commit branch. Returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    holder.quantity_ev.clearFocus();
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    /**
     * The footer is refreshed before the rows are redrawn. The cast throws if the adapter was
     * built with another Activity.
     */
    @Override
    public void notifyDataSetChanged() {
        //update footer total in each notifying

        if(activity!=null){
            ((CartListActivity)activity).setFooter();
        }


        super.notifyDataSetChanged();
    }

    private void showCartLoadding(final ImageView remove_button, SimpleArcLoader remove_loader) {
        // Only the loader decides: the button is already INVISIBLE after a delete tap.
        if (remove_loader.getVisibility() != View.VISIBLE) {
            remove_button.setVisibility(View.INVISIBLE);
            remove_loader.setVisibility(View.VISIBLE);
            remove_loader.start();
        }
    }

    /**
     * Stopping the loader as well as hiding it ends the animation on rows that are being reused.
     */
    private void hideCartLoadding(final ImageView remove_button, SimpleArcLoader remove_loader) {
        if (isCartLoadding(remove_button, remove_loader)) {
            remove_button.setVisibility(View.VISIBLE);
            remove_loader.setVisibility(View.GONE);
            remove_loader.stop();
        }
    }

    /**
     * Reports loading unless the button is VISIBLE and the loader is GONE, so hiding also restores
     * a button left INVISIBLE by a delete tap.
     */
    private boolean isCartLoadding(final ImageView remove_button, SimpleArcLoader remove_loader) {
        return !(remove_button.getVisibility() == View.VISIBLE && remove_loader.getVisibility() == View.GONE);
    }

    /**
     * Steps the quantity by one and writes it to both the field and the model. Plus wraps around:
     * at MAXIMUM_QUANTITY or above it goes back to MINIMUM_QUANTITY; below that it stops at the
     * product's available quantity. Minus stops at MINIMUM_QUANTITY. An empty field counts as
     * MINIMUM_QUANTITY; any other non-number text throws NumberFormatException.
     */
    private void quantityCounter(EditText quantity_ev, CartDetailModel cartDetailModel, boolean add) {
        // Example, assuming MAXIMUM_QUANTITY is above 3 and stock is 3. With "2", plus gives 3 and
        // no message. With "3", plus shows the message and stays at 3.
        if (quantity_ev != null) {
            String quantity = quantity_ev.getText().toString();
            // The message only shows when the text equals the stock exactly; the count then stays
            // as it is.
            if(add && quantity.equalsIgnoreCase(String.valueOf(cartDetailModel.getProduct().getQuantity()))){
                globalFunctions.displayMessaage(activity,mainView,activity.getString(R.string.available_quantity_is)+" "+cartDetailModel.getProduct().getQuantity()+activity.getString(R.string.no_more_quantity_is_available));
            }
            // A null or empty field is read as MINIMUM_QUANTITY before parsing.
            int intQty = Integer.parseInt(quantity == null || quantity.equalsIgnoreCase("") ?
                    GlobalVariables.CART.MINIMUM_QUANTITY.toString() : quantity);
            int updateQty;
            if (add) {
                if (intQty >= GlobalVariables.CART.MAXIMUM_QUANTITY.toInt()) {
                    updateQty = GlobalVariables.CART.MINIMUM_QUANTITY.toInt();
                } else if (intQty >= cartDetailModel.getProduct().getQuantity()) {
                    updateQty = intQty;
                } else {
                    updateQty = intQty + 1;
                }
            } else {
                if (intQty > GlobalVariables.CART.MINIMUM_QUANTITY.toInt()) {
                    updateQty = intQty - 1;
                } else {
                    updateQty = intQty;
                }
            }
            // The field and the model are written together so a later bind and the listener both
            // see the same value.
            quantity_ev.setText(updateQty + "");
            cartDetailModel.setQuantity(updateQty);
        }
    }

    /**
     * Clears the deleting flag for a valid position and ignores out-of-range ones. The spinner
     * only stops when the row is bound again, so the flag takes effect after notifyDataSetChanged.
     */
    public void updateDelete(int position) {
        if (layoutInflater.getContext() != null) {
            if (list != null) {
                if (position < list.size() && position >= 0) {
                    list.get(position).setDeleting(false);
                }
            }
        }
    }
}
