/*
 * Binds a list of Contact records to swipeable rows showing name, phone and email, with edit and
 * delete buttons. getView inflates or reuses a row, caches its views in a ViewHolder, resets the
 * swipe state and installs listeners bound to that row's contact. Contacts are identified by phone
 * number in both actions. Edit swaps in DetailContactFragment for that phone. Delete goes through
 * FacadeContacts and, on success, replaces the list fragment so it reloads; the adapter's own list
 * is never changed.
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
import com.melrevio.mobile.passenger.fragment.ContactFragment;
import com.melrevio.mobile.passenger.fragment.DetailContactFragment;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeContacts;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.model.Contact;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

  private Context context;
  /**
   * Read directly by getCount and getItem, so it must be non-null and positions must stay within
   * its size.
   */
  private List<Contact> contacts;
  /**
   * Activity used for fragment transactions; inside getView this name is hidden by the list view
   * parameter.
   */
  private FragmentActivity parent;

  public ContactAdapter(List<Contact> list, Context context,
      FragmentActivity parent) {
    this.contacts = list;
    this.context = context;
    this.parent = parent;
  }

  @Override
  public int getCount() {
    return contacts.size();
  }

  @Override
  public Object getItem(int position) {
    return contacts.get(position);

  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so they change whenever the list changes and do not identify a contact.
    return position;
  }

  @Override
  public boolean areAllItemsEnabled() {
    // False makes the list query isEnabled for each row, which is inherited from BaseAdapter here.
    return false;
  }

  static class ViewHolder {
    TextView mTextViewNameContact;
    TextView mTextViewPhoneContact;
    TextView mTextViewMailContact;
    Button mButtonEditContact;
    Button mButtonDeleteContact;
  }

  /*
   * (non-Javadoc)
   *
   * @see android.widget.Adapter#getView(int, android.view.View,
   * android.view.ViewGroup)
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // parent in this method is the list view, and the swipe reset casts it, so the list must be a
    // SwipeListView.
    final Contact item = (Contact) getItem(position);
    ViewHolder holder;

    // Inflation happens only when no row is offered for reuse. A reused row brings its holder back
    // through the tag set here.
    if (convertView == null) {
      LayoutInflater mInflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = mInflater.inflate(R.layout.contact_item, parent, false);
      holder = new ViewHolder();
      holder.mTextViewNameContact = (TextView) convertView
          .findViewById(R.id.contactName);
      holder.mTextViewPhoneContact = (TextView) convertView
          .findViewById(R.id.contacPhone);
      holder.mTextViewMailContact = (TextView) convertView
          .findViewById(R.id.contacMail);
      holder.mButtonEditContact = (Button) convertView
          .findViewById(R.id.button_edit_contact);
      holder.mButtonDeleteContact = (Button) convertView
          .findViewById(R.id.button_delete_contact);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Reset the swipe state of the reused row
    ((SwipeListView) parent).recycle(convertView, position);
    holder.mTextViewNameContact.setText(item.getName());
    holder.mTextViewPhoneContact.setText(item.getPhone());
    holder.mTextViewMailContact.setText(item.getEmail());
    // Listeners are replaced on every bind so a recycled row edits or deletes the contact now
    // shown. Both actions key on the phone, so two contacts sharing a phone resolve the same way
    // in the facade and the detail fragment.
    holder.mButtonEditContact.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        createFragmentEditContact(item.getPhone());
      }
    });
    holder.mButtonDeleteContact.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        deleteContact(item.getPhone());
      }
    });
    return convertView;
  }

  /**
   * Metodo : createFragmentEditContact
   *
   * @param phone
   */
  private void createFragmentEditContact(String phone) {
    // Create fragment
    Fragment mFragment = DetailContactFragment.newInstance(phone);

    // content_frame must exist in the activity's current layout, since its id is read from the
    // found view. The replacement runs when the committed transaction is executed, not during this
    // call.
    FragmentManager fragmentManager = parent.getSupportFragmentManager();
    fragmentManager.beginTransaction()
        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
        .replace(parent.findViewById(R.id.content_frame).getId(), mFragment)
        .commit();

  }

  /**
   * Metodo : recreateFragmentContactMaster
   */
  private void recreateFragmentContactMaster() {

    // The fixed item_number of 5 is handed to the new ContactFragment, which replaces the current
    // content so the list is read again.
    Bundle args = new Bundle();
    args.putInt("item_number", 5);

    // Create fragment
    Fragment mFragment = new ContactFragment();
    mFragment.setArguments(args);

    FragmentManager fragmentManager = parent.getSupportFragmentManager();
    fragmentManager.beginTransaction()
        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
        .replace(parent.findViewById(R.id.content_frame).getId(), mFragment)
        .commit();

  }

  /**
   * Deletes by phone. A true result shows a confirmation and then rebuilds the list fragment;
   * false shows an error message. A thrown exception is only logged, so no message appears in that
   * case.
   */
  private void deleteContact(String phone) {
    try {
      if (FacadeContacts.deleteContact(phone)) {
        Utils.displayMessage(context.getString(R.string.deleted_contact),
            context, parent);
        recreateFragmentContactMaster();
      } else {
        Utils.displayMessage(
            context.getString(R.string.deleted_contact_error), context,
            parent);

      }
    } catch (Exception e) {
      MelrevioLogger.e("Error al eliminar el contacto", e);
    }

  }

}
