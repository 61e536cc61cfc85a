/*
 * Binds the products of one OrderModel into RecyclerView rows. Each row shows the product's name,
 * image, quantity and price, plus the status of the whole order. The item list is taken from the
 * order's details in the constructor, so a changed order needs a new adapter. A null order leaves
 * the empty default list, which gives zero rows.
 */
package sa.seldetro.app.gamingcommerce.orders.order_detail;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import sa.seldetro.app.gamingcommerce.services.model.OrderDetailModel;
import sa.seldetro.app.gamingcommerce.services.model.OrderModel;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "OrderDetailAdapter";
    private final LayoutInflater layoutInflater;
    private final Activity activity;
    Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 when no order is given.
     */
    private List<OrderDetailModel> list = new ArrayList<>();
    private View mainView;
    private GlobalFunctions globalFunctions;
    private OrderModel detail = null;


    public OrderDetailAdapter(Activity activity, OrderModel detail) {
        this.activity = activity;
        this.context = activity;
        this.detail = detail;

        // Only the order's detail list is read here. The order itself is kept for the status shown
        // in onBindViewHolder.
        if (detail != null)
            this.list = detail.getOrder_details().getOrderDetailModels();

        layoutInflater = activity.getLayoutInflater();
        globalFunctions = AppController.getInstance().getGlobalFunctions();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot set to false, because the RecyclerView attaches the row
        // itself. mainView holds only the row inflated most recently.
        mainView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_detail_row_item, parent, false);
        return new Viewholder(mainView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Viewholder) {
            final Viewholder viewholder = (Viewholder) holder;
            final OrderDetailModel model = list.get(position);
            viewholder.name_tv.setText(model.getName());

            // With no image URL, the placeholder replaces whatever a recycled holder showed before.
            if (model.getImage() != null) {
                Picasso.with(activity).load(model.getImage()).placeholder(R.drawable.ic_logo).into(viewholder.image);
            } else {
                Picasso.with(activity).load((String) null).placeholder(R.drawable.ic_logo).into(viewholder.image);
            }

            // The quantity gets a ": " prefix, so a quantity of 3 shows ": 3".
            viewholder.quantity_tv.setText(": " + model.getQuantity());

            // The price is prefixed with its currency and a space only when the item has a
            // currency. Otherwise only the formatted price is shown.
            if (model.getCurrency() != null) {
                viewholder.price_tv.setText(model.getCurrency() + " " + globalFunctions.getPriceStringFromDecimal(model.getPrice()));
            } else {
                viewholder.price_tv.setText("" + globalFunctions.getPriceStringFromDecimal(model.getPrice()));
            }

            // Status comes from the order, not the item, so every row shows the same text. When a
            // delivery date exists, the status word, the "on" string and the formatted date are
            // joined with spaces.
            if (detail.getDelivered_on() != null)
                viewholder.tv_status.setText(context.getString(detail.getStatus().getResource()) +" "+ context.getString(R.string.on) +" " + globalFunctions.getDateYearForamt(detail.getDelivered_on()));
            else
                viewholder.tv_status.setText(context.getString(detail.getStatus().getResource()));

            // The colour is set on every bind, so a recycled row never keeps another order's
            // colour.
            viewholder.tv_status.setTextColor(detail.getStatus().getColorResource());

        }
    }

    @Override
    public int getItemCount() {
        // Row count equals the order's product count, or 0 when the adapter was built without an
        // order.
        return list.size();
    }

    /**
     * The constructor looks up only the status, name, quantity, price and image views plus iv_cart
     * and iv_wish. The remaining fields stay null, so binding code must not use them.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        protected ImageView image;
        protected TextView name_tv;
        protected TextView discountPriceFlat_tv;
        protected TextView quantity_tv;
        protected EditText quantity_ev;
        protected TextView price_tv;
        protected TextView discountPriceValue_tv;
        protected LinearLayout discountPercentage_ll;
        protected TextView discountPercentage_tv;
        protected LinearLayout discountFlat_ll;
        protected ImageView lowestPrice_iv;
        protected TextView tv_status;
        protected LinearLayout add_button;
        protected LinearLayout sub_button;
        protected ImageButton addToCart_button;
        ImageView iv_cart;
        ImageView iv_wish;

        public Viewholder(View itemView) {
            super(itemView);
            tv_status = itemView.findViewById(R.id.tv_status);
            name_tv = itemView.findViewById(R.id.products_list_row_item_title_tv);
            quantity_tv = itemView.findViewById(R.id.products_list_row_item_quantity_tv);
            // The price is written into the row's discount-price view, the only price view this
            // holder looks up.
            price_tv = itemView.findViewById(R.id.products_list_row_item_discount_price_tv);
            image = itemView.findViewById(R.id.products_list_row_item_image);
            iv_cart = itemView.findViewById(R.id.iv_cart);
            iv_wish = itemView.findViewById(R.id.iv_wish);
        }

    }


}
