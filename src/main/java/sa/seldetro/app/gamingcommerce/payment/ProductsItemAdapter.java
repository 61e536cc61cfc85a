/*
 * Shows the products of a cart as RecyclerView rows, one per cart detail entry. The constructor
 * takes the cart's detail list when a cart model is given. onCreateViewHolder inflates each row
 * and caches its views in a Viewholder. onBindViewHolder then fills in the product's name, image,
 * quantity and price.
 */
package sa.seldetro.app.gamingcommerce.payment;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.services.model.CartDetailModel;
import sa.seldetro.app.gamingcommerce.services.model.CartModel;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;

public class ProductsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	Context context;
	public static final String TAG = "ProductsItemAdapter";
	/**
	 * Starts as an empty list, so a null cart model gives zero rows instead of failing in
	 * getItemCount.
	 */
	private List<CartDetailModel> list=new ArrayList<>();
	private final Activity activity;
	private final LayoutInflater layoutInflater;
	private GlobalFunctions globalFunctions;
	private View mainView;
	private CartModel detail = null;

	public ProductsItemAdapter (Activity activity, CartModel model) {
		this.activity = activity;
        context=activity;
		detail = model;
		if(detail!=null) {
			// A non-null model must also return a non-null cart detail list, because
			// getCartDetailList() is dereferenced here without a check.
			list = detail.getCartDetailList().getCartDetailListModels();
		}
		layoutInflater = activity.getLayoutInflater();
		globalFunctions = AppController.getInstance().getGlobalFunctions();

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Each call overwrites mainView, so it only ever holds the most recently inflated row.
		mainView= inflater.inflate(R.layout.cart_product_row_item, parent, false);
		return new Viewholder(mainView);
	}
	public class Viewholder extends RecyclerView.ViewHolder {
		protected ImageView image;
		protected TextView name_tv;
		protected TextView price_tv;
		protected TextView quantity_tv;

		public Viewholder(View itemView) {
			super(itemView);
			name_tv = itemView.findViewById(R.id.products_list_row_item_title_tv);
			quantity_tv = itemView.findViewById(R.id.products_list_row_item_quantity_tv);
			price_tv = itemView.findViewById(R.id.products_list_row_item_discount_price_tv);
			image = itemView.findViewById(R.id.products_list_row_item_image);
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// onCreateViewHolder only creates Viewholder instances, so this check holds for every row
		// of this adapter.
		if (holder instanceof Viewholder) {
			final Viewholder viewholder = (Viewholder) holder;
			final CartDetailModel cartDetailModel = list.get(position);
			final ProductModel model=cartDetailModel.getProduct();
			viewholder.name_tv.setText(model.getName());
			// With no image URL a null load cancels the row's earlier request and shows the
			// placeholder, so a recycled row does not keep the previous product's picture.
			if (model.getImage()!=null){
				Picasso.with(activity).load(model.getImage()).placeholder(R.drawable.ic_logo).into(viewholder.image);
			} else {
				Picasso.with(activity).load((String) null).placeholder(R.drawable.ic_logo).into(viewholder.image);
			}

			// The quantity is shown after a colon and space, e.g. quantity 3 is shown as ": 3".
			viewholder.quantity_tv.setText(": "+cartDetailModel.getQuantity());
			// With a currency the price is shown as the currency, a space and the formatted price.
			// Without one, only the formatted price is shown, and the empty-string concatenation
			// turns it into a String.
			if(model.getCurrency()!=null) {
				viewholder.price_tv.setText(model.getCurrency() + " " + globalFunctions.getPriceStringFromDecimal(model.getPrice()));
			}else{
				viewholder.price_tv.setText(""+ globalFunctions.getPriceStringFromDecimal(model.getPrice()));
			}

		}

	}


	@Override
	public int getItemCount() {
		// The row count follows the current list, which has zero entries when no cart was given.
		return list.size();

	}
}
