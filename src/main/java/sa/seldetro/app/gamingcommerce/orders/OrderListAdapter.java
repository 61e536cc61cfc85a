/*
 * Turns each OrderModel in the list shared with OrderListActivity into a row. A row shows the
 * first ordered item's name and image, the currency and grand total, and the status text and
 * colour, with the delivery date added when one is present. Tapping a row opens
 * OrderDetailActivity for that order's id. The adapter reads the list by reference and keeps no
 * copy, so getItemCount and binding follow whatever the activity puts in the list before it
 * notifies.
 */
package sa.seldetro.app.gamingcommerce.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.orders.order_detail.OrderDetailActivity;
import sa.seldetro.app.gamingcommerce.services.model.OrderModel;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "OrderListAdapter";
    private final Activity activity;
    private final LayoutInflater layoutInflater;
    private final List<OrderModel> list;
    private View mainView;
    private Context context;

    private GlobalFunctions globalFunctions;
    private GlobalVariables globalVariables;

    public OrderListAdapter(Activity activity, List<OrderModel> list) {
        this.activity = activity;
        this.context = activity;
        this.list = list;
        this.layoutInflater = activity.getLayoutInflater();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated against parent without attaching it, so the RecyclerView applies the
        // row's layout params and adds it itself.
        mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_row_item, parent, false);
        return new ViewHolder(mainView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final OrderModel item = list.get(position);
            // The name and image come from the first order item only. Orders with no items show no
            // name and the placeholder, not what the recycled row showed before.
            if (item.getOrder_details() != null && item.getOrder_details().getOrderDetailModels().size() > 0)
                viewHolder.name_tv.setText(item.getOrder_details().getOrderDetailModels().get(0).getName());
            else
                viewHolder.name_tv.setText("");

            if (item.getOrder_details() != null && item.getOrder_details().getOrderDetailModels().size() > 0)
                Picasso.with(activity).load(item.getOrder_details().getOrderDetailModels().get(0).getImage()).placeholder(R.drawable.ic_place_holder).into(viewHolder.image);
            else
                Picasso.with(activity).load((String) null).placeholder(R.drawable.ic_place_holder).into(viewHolder.image);

            // The text is the currency, a space, then the grand total as formatted by
            // getPriceStringFromDecimal.
            viewHolder.grand_total_tv.setText(item.getCurrency() + " " + globalFunctions.getPriceStringFromDecimal(item.getGrand_total()));
            // With a delivery date, the text reads as the status label, then the "on" string, then
            // the date from getDateYearForamt; without one, it is the status label alone.
            if (item.getDelivered_on() != null) {
                viewHolder.tv_status.setText(context.getString(item.getStatus().getResource()) + " " + context.getString(R.string.on) + " " + globalFunctions.getDateYearForamt(item.getDelivered_on()));
            } else {
                viewHolder.tv_status.setText(context.getString(item.getStatus().getResource()));
            }
            // The colour always comes from the status, so a recycled row never keeps an earlier
            // order's colour.
            viewHolder.tv_status.setTextColor(item.getStatus().getColorResource());

            // The listener is set again on every bind, so it captures the order bound at this
            // position rather than the row's earlier one.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = OrderDetailActivity.newInstance(activity, item.getId());
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected EditText quantity_ev;
        protected TextView name_tv;
        protected ImageView image;
        protected TextView tv_status;
        protected TextView discountPrice_tv;
        protected TextView discountPercentage_tv;
        protected ImageView lowestPrice_iv;
        protected LinearLayout discountFlat_ll;
        protected TextView discountPriceFlat_tv;
        protected LinearLayout discountPercentage_ll;
        protected TextView price_tv;
        protected LinearLayout add_button;
        protected LinearLayout sub_button;
        protected ImageButton addToCart_button;
        protected TextView grand_total_tv;
        ImageView iv_wish;
        ImageView iv_cart;

        /**
         * Looks up the row views once per inflated row, so binding does not search the view tree
         * again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_status = itemView.findViewById(R.id.tv_status);
            name_tv = itemView.findViewById(R.id.products_list_row_item_title_tv);
            discountPrice_tv = itemView.findViewById(R.id.products_list_row_item_discount_price_tv);
            grand_total_tv = itemView.findViewById(R.id.products_list_row_item_discount_price_value_tv);
            image = itemView.findViewById(R.id.products_list_row_item_image);
            iv_cart = itemView.findViewById(R.id.iv_cart);
            iv_wish = itemView.findViewById(R.id.iv_wish);
        }

    }

}
