/*
 * Shows products as RecyclerView rows. Each row has a brand, an offer badge, a price with the
 * original price struck through when an offer price exists, and wish and cart icons. The cart and
 * out-of-stock icons are picked by stock quantity. A row tap opens the product detail screen. The
 * wish and cart icons act only for a logged-in user and otherwise open the login screen with a
 * return type and the product. A cart tap on a product in stock runs addToCart. addToCart shows
 * progress and sends the request. It updates the cart count and shows the server message on a
 * success, and calls back the CartListener after each outcome.
 */
package sa.seldetro.app.gamingcommerce.product_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ProductRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ProductRecyclerAdapter";
    private final Activity activity;
    private final List<ProductModel> list;
    private final LayoutInflater layoutInflater;
    /**
     * The listener must be non-null: a wish tap by a logged-in user and every completed cart
     * request call it without a null check.
     */
    private CartListener listener;
    private GlobalFunctions globalFunctions;
    /**
     * Overwritten by each onCreateViewHolder call. addToCart shows its message on the most
     * recently inflated row.
     */
    private View mainView;


    public ProductRecyclerAdapter(final Activity activity,
                               List<ProductModel> list,
                               CartListener listener) {
        this.activity = activity;
        this.list = list;
        this.layoutInflater = activity.getLayoutInflater();
        this.listener = listener;
        globalFunctions = AppController.getInstance().getGlobalFunctions();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        mainView= inflater.inflate(R.layout.products_list_row_item, parent, false);
        // ProductListViewholder is the only holder type created, so the instanceof check in
        // onBindViewHolder holds for every row.
        return new ProductListViewholder(mainView);
    }
    public  class ProductListViewholder extends RecyclerView.ViewHolder {
        protected ImageView image;
        protected TextView name_tv;
        protected TextView tv_subTitle;
        protected TextView price_tv;
        protected TextView discountString_tv;
        protected TextView discountPrice_tv;
        protected ImageView iv_cart;
        protected ImageView iv_wish;
        protected ImageView outOfStock_iv;
        protected LinearLayout discountString_ll;

        public ProductListViewholder(View itemView) {
            super(itemView);

            tv_subTitle = itemView.findViewById(R.id.tv_subTitle);
            name_tv = itemView.findViewById(R.id.products_list_row_item_title_tv);
            price_tv = itemView.findViewById(R.id.products_list_row_item_price_tv);
            discountPrice_tv = itemView.findViewById(R.id.products_list_row_item_discount_price_tv);
            image = itemView.findViewById(R.id.products_list_row_item_image);
            iv_cart = itemView.findViewById(R.id.iv_cart);
            iv_wish = itemView.findViewById(R.id.iv_wish);
            outOfStock_iv = itemView.findViewById(R.id.out_of_stock_image);
            discountString_ll = itemView.findViewById(R.id.products_list_row_item_discount_ll);
            discountString_tv = itemView.findViewById(R.id.products_list_row_item_discount_tv);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductListViewholder) {
            final ProductListViewholder viewholder = (ProductListViewholder) holder;
            // The model and position are final because the click listeners below capture them. The
            // wish tap hands the listener the position from this bind.
            final ProductModel model = list.get(position);
            viewholder.name_tv.setText(model.getName());
            // With no URL, the ic_no_image resource is loaded directly and no placeholder is set.
            if (model.getImage() != null){
                Picasso.with(activity).load(model.getImage()).placeholder(R.drawable.ic_place_holder).into(viewholder.image);
            } else {
                Picasso.with(activity).load(R.drawable.ic_no_image).into(viewholder.image);
            }

            // A null brand clears the subtitle, so a recycled row does not keep the previous
            // product's brand.
            if(model.getBrand_title() != null){
                viewholder.tv_subTitle.setText(""+model.getBrand_title());
            } else {
                viewholder.tv_subTitle.setText("");
            }
            // The badge is hidden first and shown again only when an offer exists and
            // getDiscountString returns text. A recycled row therefore never keeps an old badge.
            viewholder.discountString_ll.setVisibility(View.GONE);
            if (model.getOffer() != null) {
                String discountString = globalFunctions.getDiscountString(model.getOffer(), model.getCurrency());
                viewholder.discountString_tv.setText(discountString);
                viewholder.discountString_ll.setVisibility(discountString != null ? View.VISIBLE : View.GONE);
            }
            // An offer price above zero shows the formatted offer price as the main price and the
            // original price struck through beside it. For example, with currency C, price 100 and
            // offer price 80, the main price is "C " plus 80 formatted, and "C 100" is struck
            // through. The struck price uses getPrice's own text, not the formatter.
            if ( model.getOffer_price() > 0 ) {
                viewholder.discountPrice_tv.setVisibility(View.VISIBLE);
                viewholder.price_tv.setText(model.getCurrency()
                        + " " + globalFunctions.getPriceStringFromDecimal(model.getOffer_price()));
                viewholder.discountPrice_tv.setText(model.getCurrency()
                        + " " + model.getPrice());
                // The strike flag is OR-ed in and never cleared. The else branch hides this view
                // instead.
                viewholder.discountPrice_tv.setPaintFlags(viewholder.discountPrice_tv.getPaintFlags() |
                        Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                viewholder.price_tv.setText(model.getCurrency()
                        + " " + globalFunctions.getPriceStringFromDecimal(model.getPrice()));
                viewholder.discountPrice_tv.setVisibility(View.GONE);
            }

            if (model.isWishList()){
                viewholder.iv_wish.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_wish));
            }else {
                viewholder.iv_wish.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_unwish));

            }
            // Exactly one of the two icons shows. A quantity of 0 or less shows the out-of-stock
            // image and hides the cart icon.
            viewholder.iv_cart.setVisibility(model.getQuantity() > 0 ? View.VISIBLE : View.GONE);
            viewholder.outOfStock_iv.setVisibility(model.getQuantity() <= 0 ? View.VISIBLE : View.GONE);

            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ProductDetailActivity.newInstance(activity,model);
                    activity.startActivity(intent);
                }
            });
            viewholder.iv_wish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user's wish tap only reports the position to the listener, and
                    // the adapter itself changes nothing. Otherwise login opens with the WISHLIST
                    // return type and this product.
                    if (globalFunctions.isLoggedIn()) {
                        listener.getPosition(position);
                    } else {
                        Intent intent = LoginActivity.newInstance(activity,
                                GlobalVariables.LOGIN_RETURN_TYPE.WISHLIST,model);
                       activity.startActivity(intent);
                    }

                }
            });
            viewholder.iv_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (globalFunctions.isLoggedIn()) {
                        // The stock is checked again at tap time, because the model is read then
                        // and not when the icon's visibility was set.
                        if (model.getQuantity() >  0) {
                            addToCart(activity,model);
                        } else {
                            globalFunctions.displayErrorMessaagePopUp(activity,
                                    activity.getString(R.string.out_of_stock),
                                    activity.getString(R.string.out_of_stock_message));
                        }
                    } else {
                        // Login opens with the CART return type and this product.
                        Intent intent = LoginActivity.newInstance(activity,
                                GlobalVariables.LOGIN_RETURN_TYPE.CART,model);
                       activity.startActivity(intent);

                    }
                }
            });
        }
    }

    /**
     * Shows a progress dialog and sends the product to the add-to-cart service under the name
     * "Add_TO CART". All three callbacks hide the progress first.
     */
    private void addToCart(Context context, final ProductModel model) {
        globalFunctions.showProgress(activity, activity.getString(R.string.loading));
        new ServicesMethodsManager().addToCart(activity, model, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                Log.d(TAG, "Response : " + response);
                globalFunctions.hideProgress();
                // The response is cast to StatusModel. Its extra field is parsed as the new cart
                // count, e.g. "3" sets the count to 3. A null or non-numeric extra throws, the
                // empty catch ignores it, and the count is left as it was.
                StatusModel responseModel = (StatusModel) response;

                if (responseModel != null) {
                    try {
                        globalFunctions.setCartCount(Integer.parseInt(responseModel.getExtra()));
                    } catch (Exception e) {
                    }
                }

                if (responseModel != null) {
                    // The server message is shown against mainView, the last inflated row.
                    globalFunctions.displayMessaage(activity, mainView, responseModel.getMessage());
                }
                // The list is final and set in the constructor, so the listener is notified
                // whenever the list was given non-null.
                if (list != null) {
                    listener.OnSuccess();
                }
            }
            @Override
            public void OnFailureFromServer(String error) {
                globalFunctions.hideProgress();
                // The error text is shown in a long toast and logged. The listener is then
                // notified through the same OnSuccess call used after a success.
                if (activity != null) {
                    Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                    Log.d(TAG, "Failure: " + error);

                    if (list != null) {
                        listener.OnSuccess();

                    }
                }
            }
            @Override
            public void OnError(String error) {
                // Same handling as a failure: hide progress, toast and log the error, then notify
                // the listener.
                globalFunctions.hideProgress();
                if (activity != null) {
                    Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                    Log.d(TAG, "Error: " + error);

                    if (list != null) {
                        listener.OnSuccess();
                    }
                }
            }
        }, "Add_TO CART");
    }

    /**
     * Shows the StatusModel's message in a non-cancelable dialog that only OK closes.
     */
    public void ShowAlert(StatusModel model) {
        final AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(activity.getString(R.string.app_name));
        alertDialog.setMessage(model.getMessage());
        alertDialog.setPositiveButton(activity.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    @Override
    public int getItemCount() {
        // The row count follows the list given at construction, so the list must not be null.
        return list.size();
    }


}
