/*
 * Lists the saved favorite addresses and lets the user start a service request from one or add a
 * new one. onActivityCreated titles the screen from R.array.menu_array using the "item_number"
 * argument. address() then loads every address through FacadeAddress and fills the swipe list, or
 * shows the empty-data view when there are none. Tapping a row's front view sends its address and
 * district to RequestServiceActivity, and the add menu item swaps in DetailFavoriteAddresFragment
 * in create mode.
 */
package com.melrevio.mobile.passenger.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.RequestServiceActivity;
import com.melrevio.mobile.passenger.adapter.FavoriteAddressAdapter;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeAddress;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.model.Address;

import java.util.ArrayList;

/**
 * 
 * Fragment, muestra los datos de que contiene una direccion registrada
 */
public class FavoriteAddressFragment extends SherlockFragment {

	/**
	 * Referencias a los campos de que contiene la interfaz
	 * En este caso es un swipelist, se necesita el adapter
	 */
	private SwipeListView mListViewFavoriteAddress;
	/**
	 * Created only when addresses exist; mListener reads rows from it, and that listener is
	 * attached in the same branch, so it is never used while null.
	 */
	private FavoriteAddressAdapter mAdapter;
	private View mViewEmptyAddresses;

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These lookups run before the activity check below and rely on onCreateView having
		// returned the layout.
		mListViewFavoriteAddress = (SwipeListView) getView().findViewById(
				R.id.address);
		mViewEmptyAddresses = getView().findViewById(R.id.noData);

		if (getActivity() != null) {

			// Indica el nombre del fragment en el Side Navigation Drawer

			int arg = getArguments().getInt("item_number");
			String title = getResources().getStringArray(R.array.menu_array)[arg];
			getActivity().setTitle(title);

			address();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = container.getContext();
		return inflater.inflate(R.layout.fragment_favorite_address,
				container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Clears the previous screen's items and inflates this menu only when the add item is
		// missing, so the menu is not duplicated.
		if (menu.findItem(R.id.add_favorite_address) == null) {
			menu.clear();
			inflater.inflate(R.menu.fragment_favorite_address, menu);

		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final Fragment mFragment;
		final FragmentManager mFragmentManager;

		int itemId = item.getItemId();
		if (itemId == R.id.add_favorite_address) {
			// A null id puts the detail form in create mode; the list is replaced and is not kept
			// on the back stack.
			mFragment = DetailFavoriteAddresFragment.newInstance(null);
			mFragmentManager = getActivity().getSupportFragmentManager();
			mFragmentManager
			.beginTransaction()
			.setCustomAnimations(R.anim.slide_in_left,
					R.anim.slide_out_left)
			.replace(
					getActivity().findViewById(R.id.content_frame)
					.getId(), mFragment).commit();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Muestra la ventana que indica que no hay datos para visualizar
	 */
	private void showMessageNoData() {
		Utils.showViewEmptyData(true, mListViewFavoriteAddress,
				mViewEmptyAddresses, getActivity());
	}

	/**
	 * Obtiene las direcciones y las almacena en el listview respectivo
	 */
	private void address() {
		try {

			ArrayList<Address> addresses = FacadeAddress.readAllAddress();
			// A null result and an empty list are treated alike.
			if (addresses == null || addresses.size() == 0) {
				MelrevioLogger.d("No existen direcciones favoritas");
				showMessageNoData();
			} else {

				mAdapter = new FavoriteAddressAdapter(addresses, getActivity(),
						getActivity());
				mListViewFavoriteAddress.setAdapter(mAdapter);
				mListViewFavoriteAddress.setFocusable(true);
				mListViewFavoriteAddress.setSelection(addresses.size());
				mListViewFavoriteAddress.setSwipeListViewListener(mListener);
			}

		} catch (Exception exception) {
			// Failures are only logged, so the list can stay unfilled without any message.
			MelrevioLogger.e("Error al visualizar direcciones", exception);
		}
	}

	/**
	 * Listener de los elementos del swipelist, notifica la accion que se hizo
	 * sobre un elemento especifico
	 */
	private final BaseSwipeListViewListener mListener = new BaseSwipeListViewListener() {

		// Se selecciono un elemento del listview
		@Override
		public void onClickFrontView(int position) {
			// The position indexes the adapter built in address(); only the address and district
			// text leave this screen.
			String addressSelected  = ((Address) mAdapter.getItem(position)).getAdreess();
			String districtSelected = ((Address) mAdapter.getItem(position)).getNeighborhood();
			showFormRequestService(addressSelected, districtSelected);

		}
	};
	private void showFormRequestService(String addressSelected,
			String districtSelected) {
		Intent mIntentFormService = new Intent(getActivity(),
				RequestServiceActivity.class);
		mIntentFormService.putExtra(RequestServiceActivity.ADDRESS_SERVICE_EXTRA, addressSelected);
		mIntentFormService.putExtra(RequestServiceActivity.DISTRICT_SERVICE_EXTRA, districtSelected);
		startActivity(mIntentFormService);		
	}

}
