/*
 * Binds recently viewed products into a RecyclerView, one row per product with name, brand title,
 * price, currency, a discount label and an image. onCreateViewHolder inflates the row, and the
 * ViewHolder looks up its child views once. onBindViewHolder then fills those views for a position
 * and attaches the click handlers. Price formatting and discount text come from the
 * GlobalFunctions fetched from AppController at construction. Tapping a row starts
 * ProductDetailActivity for that product, while the cart button only checks a quantity against the
 * cart minimum and may show a message.
 */
package sa.seldetro.app.gamingcommerce.home.recentlyViewed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.product_list.CartListener;
import sa.seldetro.app.gamingcommerce.product_list.product_detail.ProductDetailActivity;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;

public class RecentViewListAdapter extends RecyclerView.Adapter<RecentViewListAdapter.ViewHolder> {
    private static final String TAG = "RecentViewListAdapter";
    private View mainView;
    private Context context;
    private Activity activity;
    private List<ProductModel> list = new ArrayList<>();
    private CartListener listener;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;


    /**
     * Keeps every child view of a row, found once at creation, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView name_tv;
        protected TextView category_tv;
        protected TextView price_tv;
        protected TextView priceValue_tv;
        protected TextView discountPrice_tv;
        protected TextView discountPriceValue_tv;
        protected TextView discountString_tv;
        protected ImageView image;
        protected LinearLayout discountString_ll;
        protected ImageButton addToCart_button;

        public ViewHolder(View view) {
            super(view);

            this.name_tv = view.findViewById(R.id.products_list_row_item_title_tv);
            this.category_tv = view.findViewById(R.id.products_list_row_item_brand_tv);
            this.price_tv = view.findViewById(R.id.products_list_row_item_price_tv);
            this.priceValue_tv = view.findViewById(R.id.products_list_row_item_price_value_tv);
            this.discountPrice_tv = view.findViewById(R.id.products_list_row_item_discount_price_tv);
            this.discountPriceValue_tv = view.findViewById(R.id.products_list_row_item_discount_price_value_tv);
            this.discountString_tv = view.findViewById(R.id.products_list_row_item_discount_tv);
            this.image = view.findViewById(R.id.products_list_row_item_image);
            this.discountString_ll = view.findViewById(R.id.products_list_row_item_discount_ll);
            this.addToCart_button = view.findViewById(R.id.products_list_row_item_addtocart_button);

        }
    }

    /**
     * Both an activity and a context are taken: the context reads strings, builds the detail
     * intent and feeds Picasso, and the activity starts the detail screen and is passed to the
     * message helper.
     */
    public RecentViewListAdapter(Activity activity, Context context, List<ProductModel> list, CartListener listener) {
        this.context = context;
        this.activity = activity;
        this.list = list;
        this.listener = listener;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_view_item, parent, false);
        this.mainView = view;
        return new RecentViewListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProductModel productModel = list.get(position);

        holder.name_tv.setText(productModel.getName());
        holder.category_tv.setText(productModel.getBrand_title());
        // The main price shows the offer price when it is above zero, else the normal price; e.g.
        // price 200 with offer price 150 shows 150 here and 200 struck through below.
        if (productModel.getOffer_price() > 0) {
            holder.price_tv.setText(globalFunctions.getPriceStringFromDecimal(productModel.getOffer_price()));
        }
        else  holder.price_tv.setText(globalFunctions.getPriceStringFromDecimal(productModel.getPrice()));

        holder.discountPriceValue_tv.setText(productModel.getCurrency());
        holder.priceValue_tv.setText(productModel.getCurrency());
        // The discount label is hidden first so a recycled row does not keep another product's
        // label; it shows again only when an offer yields a non-null discount string.
        holder.discountString_ll.setVisibility(View.GONE);

        if (productModel.getOffer() != null) {
            String discount = globalFunctions.getDiscountString(productModel.getOffer(), productModel.getCurrency());
            holder.discountString_tv.setText(discount);
            holder.discountString_ll.setVisibility(discount != null ? View.VISIBLE : View.GONE);
        }

        // With an offer price above zero, the original price and its currency appear struck
        // through; with an offer price of 0 or less, both are hidden.
        if (productModel.getOffer_price() > 0) {
            holder.discountPriceValue_tv.setVisibility(View.VISIBLE);
            holder.discountPrice_tv.setVisibility(View.VISIBLE);
            holder.discountPrice_tv.setText("" + productModel.getPrice());

            holder.discountPriceValue_tv.setPaintFlags(holder.discountPrice_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.discountPrice_tv.setPaintFlags(holder.discountPrice_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.discountPriceValue_tv.setVisibility(View.GONE);
            holder.discountPrice_tv.setVisibility(View.GONE);
        }

        String image_url = productModel.getImage();
        // Picasso loads the image URL as given, showing the placeholder while loading and the
        // no-image drawable on failure.
        Picasso.with(context).load(image_url).fit().centerInside().placeholder(R.drawable.ic_place_holder).error(R.drawable.ic_no_image).into(holder.image);

        // The row view is held in a final local so the click listener can anchor its message to
        // it.
        final View finalView = holder.itemView;
        holder.addToCart_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity checked is the constant 1, so the message appears only when the
                // cart minimum is above 1; otherwise the tap does nothing.
                int number = Integer.parseInt("1");
                if (number < GlobalVariables.CART.MINIMUM_QUANTITY.toInt()) {
                    globalFunctions.displayMessaage(activity, finalView, context.getString(R.string.quantityUnavailable));
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ProductDetailActivity.newInstance(context, productModel);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, so changes to that list show only after the
        // adapter is notified.
        return list.size();
    }

}
