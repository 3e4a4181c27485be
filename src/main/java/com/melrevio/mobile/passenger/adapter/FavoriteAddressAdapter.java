/*
 * Binds a list of Address records to swipeable rows showing the address text and neighborhood,
 * with edit and delete buttons. getView inflates or reuses a row, caches its views in a
 * ViewHolder, resets the swipe state and attaches listeners for that row's address. The address
 * string is the key for both actions. Edit swaps in DetailFavoriteAddresFragment. Delete goes
 * through FacadeAddress and, on success, replaces the list fragment so the list reloads; the
 * adapter's own list is left as it is.
 */
package com.melrevio.mobile.passenger.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.fragment.DetailFavoriteAddresFragment;
import com.melrevio.mobile.passenger.fragment.FavoriteAddressFragment;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeAddress;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.model.Address;

import java.util.List;

public class FavoriteAddressAdapter extends BaseAdapter {

  private Context context;
  /**
   * Read by reference in getCount and getItem; must be non-null, and positions must be below its
   * size.
   */
  private List<Address> addresses;
  /**
   * Activity whose fragment manager and content frame are used for swaps; getView's list view
   * parameter hides this name.
   */
  private FragmentActivity parent;

  public FavoriteAddressAdapter(List<Address> list, Context context,
      FragmentActivity parent) {
    this.addresses = list;
    this.context = context;
    this.parent = parent;
  }

  @Override
  public int getCount() {
    return addresses.size();
  }

  @Override
  public Object getItem(int position) {
    return addresses.get(position);

  }

  @Override
  public boolean areAllItemsEnabled() {
    // False makes the list check isEnabled for every row, and this class keeps BaseAdapter's
    // version.
    return false;
  }

  @Override
  public long getItemId(int position) {
    // The id is the position, so it does not follow an address when the list changes.
    return position;
  }

  static class ViewHolder {
    TextView mTextViewFavoriteAddress;
    TextView mTextViewFavoriteDistrict;
    Button mButtonEditAddress;
    Button mButtonDeleteAddress;
  }

  /*
   * (non-Javadoc)
   *
   * @see android.widget.Adapter#getView(int, android.view.View,
   * android.view.ViewGroup)
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // parent here is the list view. The swipe reset below casts it, so the adapter requires a
    // SwipeListView.
    final Address item = (Address) getItem(position);
    ViewHolder holder;

    // A row is inflated only when none is offered for reuse. Its holder is stored in the tag so
    // later binds skip the view lookups.
    if (convertView == null) {
      LayoutInflater mInflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = mInflater.inflate(R.layout.address_item, parent, false);
      holder = new ViewHolder();
      holder.mTextViewFavoriteAddress = (TextView) convertView
          .findViewById(R.id.addressNumber);
      holder.mTextViewFavoriteDistrict = (TextView) convertView
          .findViewById(R.id.neighborhood);
      holder.mButtonEditAddress = (Button) convertView
          .findViewById(R.id.button_edit_favorite_address);
      holder.mButtonDeleteAddress = (Button) convertView
          .findViewById(R.id.button_delete_favorite_address);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Reset the swipe state of the reused row
    ((SwipeListView) parent).recycle(convertView, position);
    holder.mTextViewFavoriteAddress.setText(item.getAdreess());
    holder.mTextViewFavoriteDistrict.setText(item.getNeighborhood());
    // Listeners are set again on each bind so a recycled row acts on the address it now shows. Two
    // entries with the same address text are treated as one by both actions.
    holder.mButtonEditAddress.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        createFragmentEditAddress(item.getAdreess());
      }
    });
    holder.mButtonDeleteAddress.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        deleteAddress(item.getAdreess());
      }
    });
    return convertView;
  }

  /**
   * Metodo : recreateFragmentAddressMaster
   */
  private void recreateFragmentAddressMaster() {

    Bundle args = new Bundle();
    // The fixed item_number of 2 goes to a new FavoriteAddressFragment, which replaces the current
    // content so the address list is read again.
    args.putInt("item_number", 2);

    // Create fragment
    Fragment mFragment = new FavoriteAddressFragment();
    mFragment.setArguments(args);

    FragmentManager fragmentManager = parent.getSupportFragmentManager();
    fragmentManager.beginTransaction()
        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
        .replace(parent.findViewById(R.id.content_frame).getId(), mFragment)
        .commit();

  }

  /**
   * Metodo : createFragmentEditAddress
   *
   * @param id
   */
  private void createFragmentEditAddress(String id) {
    // Create fragment
    Fragment mFragment = DetailFavoriteAddresFragment.newInstance(id);

    FragmentManager fragmentManager = parent.getSupportFragmentManager();
    // The container id is read from a view found in the activity, so content_frame must be
    // present. commit schedules the transaction rather than running it at once.
    fragmentManager.beginTransaction()
        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
        .replace(parent.findViewById(R.id.content_frame).getId(), mFragment)
        .commit();

  }

  /**
   * Deletes by address text. True shows a confirmation and rebuilds the list fragment; false shows
   * an error message. An exception is only logged, with no message to the user.
   */
  private void deleteAddress(String id) {
    try {
      if (FacadeAddress.deleteAddress(id)) {
        Utils.displayMessage(context.getString(R.string.deleted_address),
            context, parent);
        recreateFragmentAddressMaster();
      } else {
        Utils.displayMessage(
            context.getString(R.string.deleted_address_error), context,
            parent);

      }
    } catch (Exception e) {
      MelrevioLogger.e("Error al eliminar el contacto", e);
    }

  }

}
