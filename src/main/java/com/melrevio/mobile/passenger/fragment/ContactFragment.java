/*
 * Shows the stored emergency contacts in a swipe list. onCreate asks for an options menu,
 * onCreateView inflates the layout, and onActivityCreated, once the view exists, finds the list
 * and the empty view, sets the title from the item_number argument and loads the contacts. The add
 * item of the menu replaces content_frame with a detail fragment for a new contact.
 */
package com.melrevio.mobile.passenger.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.adapter.ContactAdapter;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeContacts;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.model.Contact;

import java.util.ArrayList;

/**
 * Fragment, muestra los contactos de emergencia registrados
 */
public class ContactFragment extends SherlockFragment {

	private SwipeListView mListViewContacts;
	private ContactAdapter mAdapter;
	private View mViewEmptyContacts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() is available here because onCreateView has already returned the inflated
		// layout.
		mListViewContacts = (SwipeListView) getView().findViewById(R.id.contacts);
		mViewEmptyContacts = getView().findViewById(R.id.noData);

		if (getActivity() != null) {
			// Indica el nombre del fragment en el Side Navigation Drawer
			int arg = getArguments().getInt("item_number");
			getActivity().setTitle(getResources().getStringArray(R.array.menu_array)[arg]);

			contacts();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared and inflated only when the add item is missing, so repeated calls do
		// not rebuild it.
		if (menu.findItem(R.id.add_favorite_address) == null) {
			menu.clear();
			inflater.inflate(R.menu.fragment_favorite_address, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.add_favorite_address) {
			// Un id null abre el detalle para crear un contacto
			Fragment mFragment = DetailContactFragment.newInstance(null);
			// No addToBackStack is called, so the back key does not return from the detail to this
			// list.
			getActivity().getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
					.replace(getActivity().findViewById(R.id.content_frame).getId(),
							mFragment).commit();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Obtiene los contactos y los coloca en el listview, o muestra la vista sin datos
	 */
	private void contacts() {
		try {
			// A null result and an empty list are treated alike and both show the empty view.
			ArrayList<Contact> contacts = FacadeContacts.readAllContacts();
			if (contacts == null || contacts.size() == 0) {
				MelrevioLogger.d("No existen contactos");
				// With true, the list is hidden and the noData view shown.
				Utils.showViewEmptyData(true, mListViewContacts, mViewEmptyContacts,
						getActivity());
			} else {
				// The adapter is only built when there is data; otherwise mAdapter stays null.
				mAdapter = new ContactAdapter(contacts, getActivity(), getActivity());
				mListViewContacts.setAdapter(mAdapter);
			}
		} catch (Exception exception) {
			// Every exception from reading or binding is only logged, leaving the views as they
			// were.
			MelrevioLogger.e("Error al visualizar contactos", exception);
		}
	}
}
