/*
 * Binds a list of CCard records to swipeable rows, each showing the card's id and type with edit
 * and delete buttons. getView inflates or reuses a row, caches its views in a ViewHolder, resets
 * the row's swipe state and attaches click listeners bound to that row's card. Edit opens
 * MyScanActivity with the card id. Delete goes through FacadeCCard and, on success, replaces the
 * list fragment in the activity's content frame, so the list is rebuilt rather than updated in
 * place; the adapter never modifies its own list.
 */
package com.melrevio.mobile.passenger.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.melrevio.mobile.passenger.MyScanActivity;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.fragment.CCardFragment;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeCCard;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.model.CCard;

import java.util.List;

public class CCardAdapter extends BaseAdapter {

  /**
   * Held by reference; getCount and getItem read it directly, so it must be non-null and every
   * position must be inside its size.
   */
  private List<CCard> ccard;
  private Context context;
  /**
   * Activity whose fragment manager and content frame are used for fragment swaps. Inside getView
   * this name is hidden by the list view parameter.
   */
  private FragmentActivity parent;

  public CCardAdapter(List<CCard> ccard, Context context,
      FragmentActivity parent) {
    this.ccard = ccard;
    this.context = context;
    this.parent = parent;
  }

  @Override
  public int getCount() {
    return ccard.size();
  }

  @Override
  public Object getItem(int position) {
    return ccard.get(position);

  }

  /**
   * Ids are just positions, so they shift when rows are added or removed and do not identify a
   * card.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Returning false makes the list ask isEnabled for each row, and this class inherits that method
   * from BaseAdapter.
   */
  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  static class ViewHolder {
    TextView mTextViewFavoriteCard;
    TextView mTextViewTypeCard;
    Button mButtonEditCard;
    Button mButtonDeleteCard;
  }

  /*
   * (non-Javadoc)
   *
   * @see android.widget.Adapter#getView(int, android.view.View,
   * android.view.ViewGroup)
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Here parent is the list view, not the activity field. The swipe reset below casts it, so
    // this adapter only works inside a SwipeListView.
    final CCard item = (CCard) getItem(position);
    ViewHolder holder;

    // With no row to reuse, a new one is inflated without attaching it to the list. Otherwise the
    // holder stored in the reused row's tag is taken back.
    if (convertView == null) {
      LayoutInflater mInflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = mInflater.inflate(R.layout.ccard_item, parent, false);
      holder = new ViewHolder();
      holder.mTextViewFavoriteCard = (TextView) convertView
          .findViewById(R.id.CardNumber);
      holder.mTextViewTypeCard = (TextView) convertView
          .findViewById(R.id.CardNumberText);
      holder.mButtonEditCard = (Button) convertView
          .findViewById(R.id.button_edit_favorite_card);
      holder.mButtonDeleteCard = (Button) convertView
          .findViewById(R.id.button_delete_favorite_card);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Reset the swipe state of the reused row
    ((SwipeListView) parent).recycle(convertView, position);
    // Both values go through toString, so a null id or card type throws here.
    holder.mTextViewFavoriteCard.setText(item.getId_ccard().toString());
    holder.mTextViewTypeCard.setText(item.getCard_type().toString());
    // Listeners are set again on every bind, so a recycled row acts on the card it now shows,
    // captured through the final item.
    holder.mButtonEditCard.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        createFragmentEditCard(item.getId_ccard());
      }
    });
    holder.mButtonDeleteCard.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        deleteCard(item.getId_ccard());
      }
    });
    return convertView;
  }

  /**
   * Metodo : recreateFragmentCCardMaster
   */
  private void recreateFragmentCCardMaster() {

    // A new list fragment with a fixed item_number of 4 replaces the current content, which
    // reloads the card list after a deletion.
    Bundle args = new Bundle();
    args.putInt("item_number", 4);

    // Create fragment
    Fragment mFragment = new CCardFragment();
    mFragment.setArguments(args);

    FragmentManager fragmentManager = parent.getSupportFragmentManager();
    // The container id comes from a lookup in the activity's view tree, so content_frame must
    // exist in the current layout or this throws. commit schedules the swap rather than running it
    // at once.
    fragmentManager.beginTransaction()
        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
        .replace(parent.findViewById(R.id.content_frame).getId(), mFragment)
        .commit();

  }

  /**
   * Metodo : createFragmentEditCard
   *
   * @param id
   */
  private void createFragmentEditCard(Long id) {
    Intent intent = new Intent(context, MyScanActivity.class);
    // The id is passed as a string extra under CREDIT_ID; a null id throws on toString.
    intent.putExtra("CREDIT_ID", id.toString());
    context.startActivity(intent);

  }

  /**
   * A false result and a thrown exception both show the error message; the exception is logged
   * too.
   */
  private void deleteCard(Long id) {
    try {
      // On success, the confirmation is shown before the list fragment is replaced.
      if (FacadeCCard.deleteCCard(id)) {
        Utils.displayMessage(context.getString(R.string.deleted_ccard),
            context, parent);
        recreateFragmentCCardMaster();
      } else {
        Utils.displayMessage(context.getString(R.string.deleted_card_error),
            context, parent);

      }
    } catch (Exception e) {
      MelrevioLogger.e("Error al eliminar el contacto", e);
      Utils.displayMessage(context.getString(R.string.deleted_card_error), context, parent);
    }

  }

}
