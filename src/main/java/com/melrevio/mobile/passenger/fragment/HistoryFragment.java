/*
 * Shows the stored service history and lets the user delete one entry after confirming.
 * onActivityCreated titles the screen from R.array.menu_array, then history() loads the services
 * through FacadeMobile.readMobileByLastService into the list, or shows the empty-data view. A row
 * tap saves the service id in mobileSelectedId and opens a confirm dialog. OK calls
 * deleteHistoryService, which refuses the id that matches the last id in
 * GeneralPreferencesManager; otherwise it deletes the entry and rebuilds this fragment to reload
 * the list.
 */
package com.melrevio.mobile.passenger.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.adapter.HistoryAdapter;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeMobile;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.manager.GeneralPreferencesManager;
import com.melrevio.mobile.passengercore.model.Mobile;

import java.util.ArrayList;

/**
 * 
 * Fragment, muestra el historico de los servicios solicitados
 */
public class HistoryFragment extends SherlockFragment {
	
	/**
	 * Service id picked by the last row tap; it is read later, when the dialog's OK runs, so a tap
	 * must come before any deletion.
	 */
	private int mobileSelectedId = 0;


	/**
	 * Referencias a los campos de la interfaz que componen a la interfaz
	 */
	private ListView mListViewHistory;
	private HistoryAdapter mAdapter;
	private View mViewEmptyHistory;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if(getActivity() != null){
		mListViewHistory 	= (ListView)getView().findViewById(R.id.history);
		mViewEmptyHistory 	= getView().findViewById(R.id.noData);	

    	// Indica el nombre del fragment en el Side Navigation Drawer
		int arg = getArguments().getInt("item_number");
		String title = getResources().getStringArray(R.array.menu_array)[arg];
		getActivity().setTitle(title); 
            	    	
    	history();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_history,container, false);
	}

	/**
	 * Muestra la ventana que indica que no hay datos para visualizar
	 */
	private void showMessageNoData() {
		Utils.showViewEmptyData(true, mListViewHistory, mViewEmptyHistory, getActivity());
	}

	/**
	 * Obtiene los servicios respectivos y los almacena en el listview respectivo
	 */
	private void history() {
		try {
			ArrayList<Mobile> mobiles = FacadeMobile.readMobileByLastService();
			// A null result and an empty list both show the empty view.
			if (mobiles == null || mobiles.size() == 0) {
				MelrevioLogger.d("No existen direcciones favoritas");
				showMessageNoData();
			} else {
			
				mAdapter = new HistoryAdapter(mobiles, getActivity());
				mListViewHistory.setAdapter(mAdapter);
				mListViewHistory.setFocusable(true);
				mListViewHistory.setSelection(mobiles.size());
				// The click listener is attached only together with the adapter, so
				// mListenerItemClickList always finds mAdapter set.
				mListViewHistory.setOnItemClickListener(mListenerItemClickList);		
			}
		} catch (Exception e) {
			MelrevioLogger.e("Error al obtener el historico de direcciones", e);
		}
	}
	
	/**
	 * Listener de los elementos del listview, pide confirmacion para eliminar
	 * el elemento seleccionado
	 */
	private final AdapterView.OnItemClickListener mListenerItemClickList = new AdapterView.OnItemClickListener() {
		/**
		 * Se selecciono un elemento del listview
		 */
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			// The id is kept rather than the row, since the dialog's answer arrives later.
			mobileSelectedId = ((Mobile) mAdapter.getItem(position)).getId_service();
			showDialogConfirmDelete();
		}
	};
	
	public void doPositiveClick() {
		deleteHistoryService();
	}
	/**
	 * Cancel needs no work here; showConfirmDeleteAlert closes the dialog itself.
	 */
	public void doNegativeClick() {

	}
	
	/**
	 * Eliminar el servicio seleccionado (historico)
	 */
	private void deleteHistoryService() {
		// The id equal to the stored last id is refused with a message instead of being deleted,
		// and this check runs before any storage call.
		if (mobileSelectedId != GeneralPreferencesManager.getInstance(getActivity()).getLastId()) {
		try {
			// A false result shows an error and leaves the list as it is; exceptions are only
			// logged.
			if (FacadeMobile.deleteMobile(mobileSelectedId)) {
				Utils.displayMessage(getString(R.string.deleted_history), getActivity(), getActivity());
				recreateFragmentHistoryMaster();
			} else {
				Utils.displayMessage(getString(R.string.deleted_history_error), getActivity(), getActivity());
			}
		} catch (Exception e) {
			MelrevioLogger.e("Error al eliminar el contacto", e);
		}
		}else{
			Utils.displayMessage(getString(R.string.deleted_history_in_course), getActivity(), getActivity());
		}
	}
	/**
	 * Notificar que la lista de historico ha sido modificada (recrear)
	 */
	private void recreateFragmentHistoryMaster() {
		Bundle args = new Bundle();
		// A new instance replaces this one so the history is read from storage again; 3 keeps the
		// same title index.
		args.putInt("item_number", 3);
		final Fragment mFragment = new HistoryFragment();
		mFragment.setArguments(args);

		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
				.replace(
						getActivity().findViewById(R.id.content_frame).getId(),
						mFragment).commit();
	}
	
	private void showDialogConfirmDelete() {
		showConfirmDeleteAlert();
	}
	
	/**
	 * Shows a confirmation dialog; OK deletes the selected entry and Cancel just closes it.
	 */
	private void showConfirmDeleteAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(getString(R.string.message_comfirm_delete_history));
		alert.setIcon(R.drawable.ic_launcher_paisataxi);
		alert.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Deletion, with its messages and fragment swap, runs before the dialog is
						// dismissed.
						doPositiveClick();
						dialog.cancel();
					}
				})

		.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.show();
	}
	
}
