/*
 * Renders AddressModel rows with name, phone, a composed address text, a radio button marking the
 * selected address, and edit and remove buttons. Edit, remove and making a non-default address the
 * default each ask for confirmation in an AlertDialog before calling the OnEditInvoked or
 * OnDeleteInvoked listener. selectedPosition tracks the checked radio and starts at the first
 * bound row flagged as default. The hosting activity is cast to AddressActivity to return the
 * chosen address or reload the list, so the adapter must run inside it. A row whose model is
 * marked deleting shows a loader in place of its remove button until updateDelete clears that
 * flag.
 */
package sa.seldetro.app.gamingcommerce.address;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.leo.simplearcloader.SimpleArcLoader;

import java.util.List;

import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.services.model.AddressModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;

/**
 * Adapter that shows the available addresses in a list and lets the user select, edit or delete them
 */

public class AddressListAdapter extends ArrayAdapter<AddressModel> {
	public static final String TAG = "AddressListAdapter";// Name used for logging

	/**
	 * -1 means no row is selected yet, and getView fills it lazily. Example: rows 0, 1 and 2 are
	 * bound in order and only row 2 is default; rows 0 and 1 leave it at -1, and row 2 sets it to
	 * 2, after which rebinding no longer changes it.
	 */
	private int selectedPosition = -1;
	/**
	 * Set together with selectedPosition during lazy initialization, to the default row's position
	 * or -1.
	 */
	private int defaultSelectedPosition = -1;
	/**
	 * ViewHolder caches the individual elements for the row item while the view is setup
	 */
	static class ViewHolder {
		protected TextView name_tv;
		protected TextView phone_tv;
		protected TextView address_tv;
		protected TextView remove_button;
		protected TextView edit_button;
		protected RadioButton radioButton;
		protected SimpleArcLoader remove_loader;
	}
	/**
	 * Last row view returned from getView; static, so every adapter instance shares it.
	 */
	private static View mainView;
	 private List<AddressModel> list = null;
	private Activity activity;
	private LayoutInflater layoutInflater;
	private OnDeleteInvoked listener = null;
	private OnEditInvoked editListener = null;
	/**
	 * Leaves activity, layoutInflater and list null, and getView depends on all three, so rows can
	 * be rendered only through the other constructor.
	 */
	public AddressListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}


	public AddressListAdapter(Activity activity, List<AddressModel> list, OnDeleteInvoked listener, OnEditInvoked editListener) {
		// The same list backs both ArrayAdapter's count and the list field that getView reads, so
		// both see the same changes.
		super(activity, R.layout.address_list_row_item, list);
		this.activity = activity;
		this.layoutInflater = activity.getLayoutInflater();
		this.list = list;
		this.listener = listener;
		this.editListener = editListener;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public View getView( int position,  View view,  ViewGroup parent) {
		AddressModel object = list.get(position);

		// New rows are inflated once and their child views cached in a ViewHolder in the tag;
		// recycled rows skip the lookups.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.address_list_row_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.name_tv = view.findViewById(R.id.address_list_row_item_name_tv) ;
			viewHolder.phone_tv = view.findViewById(R.id.address_list_row_item_phone_tv) ;
			viewHolder.address_tv = view.findViewById(R.id.address_list_row_item_address_tv) ;
			viewHolder.radioButton = view.findViewById(R.id.address_list_row_item_radioButton);
			viewHolder.edit_button = view.findViewById(R.id.address_list_row_item_edit_button);
			viewHolder.remove_button = view.findViewById(R.id.address_list_row_item_remove_button);
			viewHolder.remove_loader = view.findViewById(R.id.remove_loader);
			view.setTag(viewHolder);
		}
		mainView = view;
		final ViewHolder holder = (ViewHolder)view.getTag();
		holder.name_tv.setText(object.getName());
		holder.phone_tv.setText(object.getMobileNumber());

		// Builds the shown text from whichever parts are non-null. Example: address "A", city "B",
		// postal "1", no landmark gives "A\nB-1"; the postal code goes on its own line only when
		// there is no city to follow.
		String addressLine = null;
		if( object.getAddress() != null) {
			addressLine = object.getAddress();
		}

		if(object.getCity_name() != null){
			if(addressLine == null){
				addressLine = object.getCity_name();
			}
			else {
				addressLine = addressLine + "\n"+ object.getCity_name();
			}

			if(object.getPostalCode() != null) {
				addressLine = addressLine + "-"+ object.getPostalCode();
			}
		}
		// A landmark is appended after a comma, and the postal-only branch runs only when there is
		// no landmark. For example, address "A", no city, postal "9" and landmark "L" gives "A,L",
		// without the postal code.
		if(object.getLandmark() != null) {
			if(addressLine == null){
				addressLine = object.getLandmark();
			}
			else {
				addressLine = addressLine + ","+ object.getLandmark();
			}
		}
		else if(object.getPostalCode() != null && object.getCity_name() == null) {
			if(addressLine == null){
				addressLine = object.getPostalCode();
			}
			else {
				addressLine = addressLine + "\n"+ object.getPostalCode();
			}
		}
		holder.address_tv.setText(addressLine);
		// Initialization runs only while nothing is selected, so the user's later choice is kept
		// when rows are rebound.
		if(selectedPosition == -1) {
			selectedPosition = object.isDefaults() ? position : -1;
			defaultSelectedPosition = object.isDefaults() ? position : -1;
		}
		holder.radioButton.setChecked(position == selectedPosition);
		// The position is stored on the radio so its click handler knows which row was tapped.
		holder.radioButton.setTag(position);
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The check moves at once. A non-default row first asks to become the default: yes
				// marks it default, tells the edit listener and returns it as the result; cancel
				// unchecks the radio and reloads the list fragment. A default row is returned
				// straight away.
				selectedPosition = (Integer) view.getTag();
				notifyDataSetChanged();
				if(!object.isDefaults()) {
					final AlertDialog alertDialog = new AlertDialog(activity);
					alertDialog.setCancelable(false);
					alertDialog.setIcon(R.drawable.app_icon);
					alertDialog.setTitle(activity.getString(R.string.app_name));
					alertDialog.setMessage(activity.getResources().getString(R.string.appAddressListDefaultText));
					alertDialog.setPositiveButton(activity.getString(R.string.yes), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							object.setDefaults(true);
							editListener.OnPrimaryAddressInvoked(position, object);
							// view is the tapped radio captured from the outer handler, so this
							// restores the same row's position.
							selectedPosition = (Integer) view.getTag();
							notifyDataSetChanged();
							if (activity != null) {
								((AddressActivity) activity).setResult(object);
							}
						}
					});
					alertDialog.setNegativeButton(activity.getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							holder.radioButton.setChecked(false);
							((AddressActivity) activity).callAddressListFragment();

						}
					});
					alertDialog.show();
				}
				else{

					selectedPosition = (Integer) view.getTag();
					notifyDataSetChanged();
					if (activity != null) {
						((AddressActivity) activity).setResult(object);
					}
				}
			}
		});

		// Deleting state is read from the model on every bind, so a recycled view shows the right
		// button or loader for its row.
		if(object.isDeleting()){
			showLoadding(holder.remove_button, holder.remove_loader);
		}
		else {
			hideLoadding(holder.remove_button, holder.remove_loader);
		}
		holder.remove_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view) {
				final AlertDialog alertDialog = new AlertDialog(activity);
				alertDialog.setCancelable(false);
				alertDialog.setIcon(R.drawable.app_icon);
				alertDialog.setTitle(activity.getString(R.string.app_name));
				alertDialog.setMessage(activity.getResources().getString(R.string.appAddressListDeleteText));
				alertDialog.setPositiveButton(activity.getString(R.string.yes), new View.OnClickListener() {
					@Override
					public void onClick( View v) {
						alertDialog.dismiss();
						// The button stays hidden until the row is rebound; hideLoadding then
						// brings it back unless the model is still marked deleting.
						holder.remove_button.setVisibility(View.GONE);
						listener.OnDeleteInvoked(position, object);
					}
				});
				alertDialog.setNegativeButton(activity.getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick( View v) {
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			}
		});
		holder.edit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final AlertDialog alertDialog = new AlertDialog(activity);
				alertDialog.setCancelable(false);
				alertDialog.setIcon(R.drawable.app_icon);
				alertDialog.setTitle(activity.getString(R.string.app_name));
				alertDialog.setMessage(activity.getResources().getString(R.string.appAddressListEditText));
				alertDialog.setPositiveButton(activity.getString(R.string.yes), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						editListener.OnEditInvoked(position, object, true);
					}
				});
				alertDialog.setNegativeButton(activity.getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			}
		});
		return view;
	}

	/**
	 * Setting -1 re-arms the lazy initialization, so the next bound default row becomes selected
	 * again.
	 */
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Function to show loading for the remove items
	 */
	private void showLoadding(TextView remove_button,SimpleArcLoader remove_loader ) {
		// Only the loader decides: the button is already GONE after a delete tap.
		if(remove_loader.getVisibility() != View.VISIBLE) {
			remove_button.setVisibility(View.GONE);
			remove_loader.setVisibility(View.VISIBLE);
			remove_loader.start();
		}
	}

	/**
	 * Function to hide loading for the remove items
	 */
	private void hideLoadding(TextView remove_button,SimpleArcLoader remove_loader ) {
		// Runs only when the row is not already in the idle state of button visible and loader
		// gone.
		if (isLoadding(remove_button,remove_loader )) {
			remove_button.setVisibility(View.VISIBLE);
			remove_loader.setVisibility(View.GONE);
			remove_loader.stop();
		}

	}

	/**
	 * Function to return true if loading is shown
	 */

	private boolean isLoadding(TextView remove_button,SimpleArcLoader remove_loader ) {
		// Any state other than button visible with loader gone counts as loading, so hide also
		// restores a button left GONE by a delete tap.
		return !(remove_button.getVisibility() == View.VISIBLE && remove_loader.getVisibility() == View.GONE);
	}

	/**
	 * <p>
	 * Function to clear the deleting state of the list item at the given position
	 * </p>
	 */
	public void updateDelete(int position) {
		// Positions outside 0 to size minus 1, or a null list, return silently. No
		// notifyDataSetChanged is called, so the row's view changes only on its next rebind.
		if (layoutInflater.getContext() == null || list == null || position >= list.size() || position < 0) {
			return;
		}
		list.get(position).setDeleting(false);
		
	}


}
