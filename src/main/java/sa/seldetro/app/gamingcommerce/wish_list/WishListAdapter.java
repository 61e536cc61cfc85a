/*
 * Adapts a list of wish-list products into RecyclerView rows showing name, brand, image, stock
 * state, price and an optional discount badge. Row actions are routed out of the adapter: removal
 * asks for confirmation and then hands the bound position and product to the WishListener, while
 * the list itself is only ever read here. Add-to-cart sends logged-in users with stock to the
 * server through ServicesMethodsManager, with a callback that hides the progress indicator and
 * reports the result; logged-out users are sent to login instead. Tapping a row opens the product
 * detail screen.
 */
package sa.seldetro.app.gamingcommerce.wish_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.leo.simplearcloader.SimpleArcLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.login.LoginActivity;
import sa.seldetro.app.gamingcommerce.product_list.product_detail.ProductDetailActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolder> {

    public static final String TAG = "WishListAdapter";
    private View mainView;
    private final LayoutInflater layoutInflater;
    /**
     * Held by reference from the caller, so the owner must change it and notify the adapter
     * itself; getItemCount and binding read it directly.
     */
    private final List<ProductModel> list;
    private final Activity activity;
    /**
     * Filled in onCreateViewHolder rather than the constructor, so these helpers stay null until
     * the first holder is created; binding depends on them.
     */
    GlobalFunctions mGlobalFunctions;
    GlobalVariables mGlobalVariables;
    private Context mContext;
    private WishListener listener;

    /**
     * The activity serves as context, inflater source, dialog owner and launcher for every screen
     * opened from a row.
     */
    public WishListAdapter(Activity activity, List<ProductModel> list, WishListener listener) {
        this.activity = activity;
        this.mContext = activity;
        this.list = list;
        this.layoutInflater = activity.getLayoutInflater();
        this.listener = listener;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the parent supplies layout params while RecyclerView
        // attaches the row itself.
        mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wish_list_row_item, parent, false);
        this.mGlobalFunctions = AppController.getInstance().getGlobalFunctions();
        this.mGlobalVariables = AppController.getInstance().getGlobalVariables();
        return new ViewHolder(mainView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The item and position are captured by the click listeners below, so each action uses the
        // values from the moment this row was last bound.
        final ProductModel item = list.get(position);
        if (item != null && item.getName() != null) {
            holder.title_tv.setText(item.getName());
        }
        holder.brand_tv.setText(item.getBrand_title());

        // Quantity drives two mutually exclusive views: with quantity 0 the cart button is gone
        // and the out-of-stock image shows, and with quantity 3 the reverse.
        holder.add_to_cart_button.setVisibility(item.getQuantity() > 0 ? View.VISIBLE : View.GONE);
        holder.outOfStock_iv.setVisibility(item.getQuantity() > 0 ? View.GONE : View.VISIBLE);

        // hidden unless there is a discount.
        holder.discountString_ll.setVisibility(View.GONE);
        // Visibility is reset to GONE first because rows are recycled; the badge reappears only
        // when an offer exists and the formatted string is not null.
        if (item.getOffer() != null) {
            String discountString = mGlobalFunctions.getDiscountString(item.getOffer(), item.getCurrency());
            holder.discountString_tv.setText(discountString);
            holder.discountString_ll.setVisibility((discountString != null) ? View.VISIBLE : View.GONE);
        }

        // The placeholder shows while loading and the app icon if loading fails; fit() waits until
        // the image view has been measured.
        Picasso.with(layoutInflater.getContext())
                .load(item.getImage())
                .fit().centerInside()
                .placeholder(R.drawable.ic_place_holder)
                .error(R.drawable.app_icon)
                .into(holder.wish_list_image);

        holder.remove_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog cannot be cancelled, so it closes only through yes, which dismisses
                // and notifies the listener, or cancel, which only dismisses.
                final AlertDialog alertDialog = new AlertDialog(activity);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.drawable.app_icon);
                alertDialog.setTitle(activity.getString(R.string.app_name));
                alertDialog.setMessage(activity.getResources().getString(R.string.remove_from_wishlist));
                alertDialog.setPositiveButton(
                        activity.getString(R.string.yes),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                listener.OnDeleteInvoked(position, item);
                            }
                        });
                alertDialog.setNegativeButton(
                        activity.getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row opens the detail screen for the bound product.
                activity.startActivity(ProductDetailActivity.newInstance(mContext, item));
            }
        });

        // is there any offered price for this product, then display striked out original price
        if (item.getOffer_price() > 0) {
            // With an offer, the main price view shows the formatted offer price and the second
            // view shows the original price struck through; e.g. price 100, offer 80 gives the
            // currency with 80 formatted, above the currency with 100 unformatted and struck.
            holder.tv_offer_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText(item.getCurrency() + " " + mGlobalFunctions.getPriceStringFromDecimal(item.getOffer_price()));
            holder.tv_offer_price.setText(item.getCurrency() + " " + item.getPrice());
            holder.tv_offer_price.setPaintFlags(holder.tv_offer_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Without an offer only the formatted regular price shows; the strike flag may remain
            // set from a recycled row, but its view is hidden.
            holder.tv_price.setText(item.getCurrency() + " " + mGlobalFunctions.getPriceStringFromDecimal(item.getPrice()));
            holder.tv_offer_price.setVisibility(View.GONE);
        }

        holder.add_to_cart_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is checked before stock; a logged-out user goes to login with the CART
                // return type and the product, so the add can continue there.
                if (mGlobalFunctions.isLoggedIn()) {
                    // Repeats the stock check even though the button is hidden at quantity 0,
                    // showing an out-of-stock popup instead of calling the server.
                    if (item.getQuantity() > 0) {
                        addToCart(activity, item);
                    } else {
                        //display info
                        mGlobalFunctions.displayErrorMessaagePopUp(activity,
                                mContext.getString(R.string.out_of_stock),
                                mContext.getString(R.string.out_of_stock_message));
                    }
                } else {
                    Intent intent = LoginActivity.newInstance(activity, GlobalVariables.LOGIN_RETURN_TYPE.CART, item);
                    activity.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per list entry, including null entries.
        return list.size();
    }

    /**
     * The progress indicator is shown before the request, and each of the three callbacks hides
     * it, so it is dismissed whichever way the server answers.
     */
    private void addToCart(Context context, final ProductModel productModel) {
        // run loader
        mGlobalFunctions.showProgress(activity, activity.getString(R.string.loading));

        ServerResponseInterface serverResponseInterface = new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                Log.d(TAG, "Response : " + response.toString());
                mGlobalFunctions.hideProgress();
                // A successful response is expected to be a StatusModel whose extra field holds
                // the new cart count as text.
                StatusModel statusModel = (StatusModel) response;
                if (statusModel != null) {
                    try {
                        // A missing or non-numeric extra throws here and is ignored, leaving the
                        // stored cart count unchanged while the message is still shown.
                        mGlobalFunctions.setCartCount(Integer.parseInt(statusModel.getExtra()));
                    } catch (Exception ignored) {
                    }
                }
                Toast.makeText(activity, statusModel.getMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void OnFailureFromServer(String response) {
                mGlobalFunctions.hideProgress();
                // Failure and error are handled the same way: the server text is toasted and
                // logged.
                if (activity != null) {
                    Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
                    Log.d(TAG, "Failure: " + response);
                }
            }

            @Override
            public void OnError(String response) {
                mGlobalFunctions.hideProgress();
                if (activity != null) {
                    Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
                    Log.d(TAG, "Error: " + response);
                }
            }
        };

        // call to rest server
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        // The callback is built before this call because the results arrive only through it.
        servicesMethodsManager.addToFromWishListCart(activity, productModel, serverResponseInterface, "Add_TO CART");

    }

    /**
     * Looks up a row's views once when the row is inflated, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView title_tv;
        protected TextView brand_tv;
        protected TextView tv_price;
        protected TextView tv_offer_price;

        protected ImageView wish_list_image;
        protected ImageView remove_button;
        LinearLayout wish_list_item;
        protected ImageView add_to_cart_button;
        protected SimpleArcLoader loader;
        protected ImageView outOfStock_iv;

        // offer
        protected LinearLayout discountString_ll;
        protected TextView discountString_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.wish_list_row_item_title_tv);
            brand_tv = itemView.findViewById(R.id.wish_list_row_item_brand_tv);
            // tv_price is bound to the current-price view and tv_offer_price to the struck view,
            // matching how onBindViewHolder fills them.
            tv_price = itemView.findViewById(R.id.wish_list_row_item_offer_price_tv);
            tv_offer_price = itemView.findViewById(R.id.wish_list_row_item_striked_price_tv);
            wish_list_image = itemView.findViewById(R.id.wish_list_row_item_image);
            remove_button = itemView.findViewById(R.id.wish_list_row_item_remove_button);
            add_to_cart_button = itemView.findViewById(R.id.wish_list_row_item_add_to_cart_button);
            outOfStock_iv = itemView.findViewById(R.id.out_of_stock_image);

            // The discount views use products_list ids, so the wish-list row layout must define
            // views with those ids.
            discountString_ll = itemView.findViewById(R.id.products_list_row_item_discount_ll);
            discountString_tv = itemView.findViewById(R.id.products_list_row_item_discount_tv);
        }
    }
}
