/*
 * Shows a form for one favorite address and saves it through FacadeAddress. The form starts blank
 * for a new address, or is filled from storage when an id arrives in the arguments.
 * onActivityCreated binds the views and, in edit mode, loads the stored Address into mAddress and
 * the fields. The save button runs attemptUpdate, which reads and validates the fields, then calls
 * saveAddress when addressId is null and updateAddress otherwise. Both turn the three check boxes
 * into "1"/"0" strings, build a new Address and, on success, swap the FavoriteAddressFragment list
 * back in; the close menu item returns to that list without saving.
 */
package com.melrevio.mobile.passenger.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.melrevio.mobile.paisataxi.passenger.bl.MainBL;
import com.melrevio.mobile.passenger.DestinationActivity;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeAddress;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.model.Address;

/**
 * 
 * Contiene la interfaz e interaccion entre el usario, para editar o guardar los
 * datos de la dirección favorita
 * 
 * 
 */
public class DetailFavoriteAddresFragment extends SherlockFragment {

	/**
	 * Identificador de la clase e identificador del extra que almacena el id
	 * de la direccion
	 */
	private static final String KEY_FAVORITE_ADDRESS_ID = "com.melrevio.mobile.paisaclassic.passenger.KEY_FAVORITE_ADDRESS_ID";

	/**
	 * Referencia al campo adress
	 */
	private EditText mEditTextAddress;

	/**
	 * Referencia al campo district
	 */
	private EditText mEditTextDistrict;

	/**
	 * Referencia a los servicios adicionales (sillita de bebe)
	 */
	private CheckBox mCheckBoxBabySeat;

	private CheckBox mCheckBoxServicePet;
	private CheckBox mCheckBoxServiceCCard;

	/**
	 * Referencia al boton guardar/actualizar
	 */
	private LinearLayout mButtonSaveAddress;

	/**
	 * Stored address being edited; it is loaded only in edit mode and passed to
	 * FacadeAddress.updateAddress as the record to replace.
	 */
	private Address mAddress;
	private MainBL mainBL;

	/**
	 * Variable con la informacion de la nueva direccion
	 */
	private String address, district, reference, c_id, addressId;

	/**
	 * Cadena que almacena si la direccion tiene servicio de sillita de bebe
	 */
	private String mBabySeat = "0";
	/**
	 * Pet and card flags use the same "1"/"0" encoding as mBabySeat and are rewritten from the
	 * check boxes on every save.
	 */
	private String mPet = "0";
	private String mCCard = "0";
	/**
	 * Raw text and parsed values of the luggage and passenger counts, refreshed by attemptUpdate
	 * before validation.
	 */
	private String mMaletas,mPasajeros;
	private int mMaletasInt,mPasajerosInt;

	private String mPhone, mDistrict;

	/**
	 * Para obtener la instancia del fragment
	 */
	Fragment mFragment;
	Context context;
	private TextView mEditTextNPassenger;
	private TextView mEditTextNMaletas;

	private TextView destination_text;

	private String imei;
	private View ButtonDestination;	
	private EditText mEditTextReference;
	/**
	 * Reference stored with the address; onActivityResult fills it from the destination screen,
	 * and attemptUpdate sets it to the text "null" before each save.
	 */
	private String mReference = "";


	/**
	 * Listener del boton para seleccionar el destino
	 */
	private final View.OnClickListener mListenerButtonDestination = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			attemptRequestDestination();
		}
	};
	/**
	 * Listener del boton para guardar
	 */
	private final View.OnClickListener mListenerSaveChangesButton = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			attemptUpdate();
		}
	};



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required so that onCreateOptionsMenu is called and the close item appears.
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are looked up only while attached to an activity; getView() already holds the
		// layout returned by onCreateView.
		if (getActivity() != null) {



			mEditTextAddress = (EditText) getView().findViewById(R.id.favorite_address_address);
			mEditTextDistrict = (EditText) getView().findViewById(R.id.favorite_address_disctrict);
			mCheckBoxBabySeat = (CheckBox) getView().findViewById(R.id.request_service_babyseat); 
			mEditTextNPassenger = (EditText)getView().findViewById(R.id.request_service_n_passenger);
			mEditTextNMaletas = (EditText)getView().findViewById(R.id.request_service_n_maletas);
			mCheckBoxServicePet = (CheckBox)getView().findViewById(R.id.request_service_pets);
			mCheckBoxServiceCCard = (CheckBox)getView().findViewById(R.id.request_service_c_card);
			mButtonSaveAddress = (LinearLayout) getView().findViewById(R.id.btn_save);
			mButtonSaveAddress.setOnClickListener(mListenerSaveChangesButton);

			// A null id, as passed by newInstance(null), means create mode: only the title is set
			// and the fields stay empty.
			addressId = getArguments().getString(KEY_FAVORITE_ADDRESS_ID);
			if (addressId == null) {
				getActivity().setTitle(getResources().getString(
						R.string.title_detail_fragment_address));
			} else {
				getActivity().setTitle(getResources().getString(
						R.string.title_detail_fragment_edit_address));
				try {
					mAddress = FacadeAddress.findDataForAddress(addressId);
					// A missing record falls back to an empty Address so that populateAddress
					// still runs; any failure while loading is only logged, leaving the form as
					// inflated.
					if (mAddress == null) {
						mAddress = new Address();
					}
					populateAddress();
				} catch (Exception e) {
					MelrevioLogger.e("Error al recuperar el contacto", e);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container's context is kept for the Utils.displayMessage call in attemptUpdate.
		context = container.getContext();
		return inflater.inflate(
				R.layout.fragment_detail_favorite_address, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Clears the items the previous screen left and inflates this menu only when the close
		// item is not already present, so repeated calls do not stack a second copy.
		if(menu.findItem(R.id.close_detail_favorite_address) == null){
			menu.clear();
			inflater.inflate(R.menu.fragment_detailfavoriteaddress, menu);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		// Close leaves without saving by swapping the list fragment back in; the event still goes
		// on to the superclass.
		if (itemId == R.id.close_detail_favorite_address) {
			recreateFragmentAddressMaster();

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Valida los campos antes registrar o actualizar una direccion favorita
	 */
	private void attemptUpdate() {

		// Resetear errores.
		mEditTextAddress.setError(null);
		mEditTextDistrict.setError(null);

		// Almacenar valores en la cadena
		address = mEditTextAddress.getText().toString();
		district = mEditTextDistrict.getText().toString();
		mPasajeros = mEditTextNPassenger.getText().toString();
		mMaletas = mEditTextNMaletas.getText().toString();
		// Blank fields skip parsing and keep the previous parsed value; the blank case is rejected
		// by the validation below.
		if (!mMaletas.equalsIgnoreCase("")) {
			try {
				mMaletasInt = Integer.parseInt(mMaletas);
			} catch (NumberFormatException e) {
				// Too many digits for an int is above the limit of 10 as well.
				mMaletasInt = Integer.MAX_VALUE;
			}
		}
		if (!mPasajeros.equalsIgnoreCase("")) {
			try {
				mPasajerosInt = Integer.parseInt(mPasajeros);
			} catch (NumberFormatException e) {
				// Too many digits for an int is above the limit of 10 as well.
				mPasajerosInt = Integer.MAX_VALUE;
			}
		}

		mReference = "null";

		// Every check runs even after one fails, so each bad field shows its error. focusView ends
		// on the last failing field in the order address, district, passengers, luggage. Example:
		// an empty address and "12" bags mark both fields, and focus goes to the bags field, whose
		// text is reset to "10".
		boolean cancel = false;
		View focusView = null;
		// Validar campos
		if (TextUtils.isEmpty(address)) {
			mEditTextAddress.setError(getString(R.string.empty_error_field));
			focusView = mEditTextAddress;
			cancel = true;
		}
		if (TextUtils.isEmpty(district)) {
			mEditTextDistrict.setError(getString(R.string.empty_error_field));
			focusView = mEditTextDistrict;
			cancel = true;
		}
		// Passengers must be present, not exactly "0", and at most 10. A value such as "15" is
		// clamped to "10" in the field but still cancels this save, so the user must press save
		// again.
		if(!TextUtils.isEmpty(mPasajeros) && !mPasajeros.equalsIgnoreCase("0") && !mPasajeros.equalsIgnoreCase("") ) {
			if (mPasajerosInt>10) 
			{
				mEditTextNPassenger.setText("10");
				mEditTextNPassenger.setError(getString(R.string.empty_error_big2));
				focusView = mEditTextNPassenger;
				cancel = true;
			}
		}else {
			mEditTextNPassenger.setError(getString(R.string.empty_error_field));
			focusView = mEditTextNPassenger;
			cancel = true;
		}
		// Luggage may be "0" but must not be blank or above 10; values over the limit are clamped
		// in the field the same way as passengers.
		if(!TextUtils.isEmpty(mMaletas) && !mMaletas.equalsIgnoreCase("") ) {
			if (mMaletasInt>10) 
			{
				mEditTextNMaletas.setText("10");
				mEditTextNMaletas.setError(getString(R.string.empty_error_big));
				focusView = mEditTextNMaletas;
				cancel = true;
			}
		}else{
			mEditTextNMaletas.setError(getString(R.string.empty_error_field));
			focusView = mEditTextNMaletas;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			if(mReference.equalsIgnoreCase("")){
				Utils.displayMessage(getString(R.string.empty_error_field2), context, getActivity());
			}else{
				if (addressId == null) {
					// Crear nueva direccion
					saveAddress();
				} else {
					// actualizar nueva direccion
					updateAddress();
				}

			}

		}
	}



	/**
	 * Registrar una nueva direccion
	 */
	private void saveAddress() {
		try {
			// Each check box becomes the "1"/"0" string the Address model stores; both branches
			// are written because the fields keep their values from an earlier attempt.
			if (mCheckBoxBabySeat.isChecked()) {
				mBabySeat = "1";
			} else {
				mBabySeat = "0";
			}
			if (mCheckBoxServicePet.isChecked()) {
				mPet = "1";
			}else {
				mPet = "0";
			}
			if (mCheckBoxServiceCCard.isChecked()) {
				mCCard = "1";
			}else {
				mCCard = "0";
			}
			// address, district and mMaletas come from attemptUpdate, so this method must only run
			// after that validation has passed.
			mPasajeros = mEditTextNPassenger.getText().toString();
			Address newAddress = new Address(address, district, mReference , mPet, mBabySeat , mPasajeros ,mCCard ,mMaletas);
			long result = FacadeAddress.create(newAddress);
			// FacadeAddress.create signals failure with -1.
			if (result != -1) {
				Utils.displayMessage(getActivity().getString(
						R.string.success_save_address), getActivity(), getActivity());
				// On success the list fragment replaces this one and reloads the addresses; on
				// failure the form stays open. Exceptions are only logged, with no message shown.
				recreateFragmentAddressMaster();
			} else {
				Utils.displayMessage(getString(R.string.error_save_address),
						getActivity(), getActivity());
			}
		} catch (Exception e) {
			MelrevioLogger.e("Error al crear una nueva direccion", e);
		}
	}

	/**
	 * Actualiza una direccion
	 */
	private void updateAddress() {
		try {
			if (mCheckBoxBabySeat.isChecked()) {
				mBabySeat = "1";
			} else {
				mBabySeat = "0";
			}
			if (mCheckBoxServicePet.isChecked()) {
				mPet = "1";
			} else {
				mPet = "0";
			}
			if (mCheckBoxServiceCCard.isChecked()) {
				mCCard = "1";
			} else {
				mCCard = "0";
			}
			mPasajeros = mEditTextNPassenger.getText().toString();
			Address newAddress = new Address(address, district, mReference , mPet, mBabySeat, mPasajeros, mCCard, mMaletas);
			// Passes the loaded record together with the edited copy; only a true result leaves
			// the form.
			if (FacadeAddress.updateAddress(mAddress, newAddress)) {
				Utils.displayMessage(
						getString(R.string.edited_address), getActivity(), getActivity());
				recreateFragmentAddressMaster();
			} else {
				Utils.displayMessage(getString(R.string.edited_address_error), getActivity(), getActivity());
			}
		} catch (Exception e) {
			MelrevioLogger.e("error al editar la direccion", e);
		}
	}

	/**
	 * Recrea el fragment FavoriteAddressFragment cara agregar o editar una
	 * direccion
	 */
	private void recreateFragmentAddressMaster() {
		// Index 2 is the position in R.array.menu_array that FavoriteAddressFragment reads to set
		// its title.
		Bundle args = new Bundle();
		args.putInt("item_number", 2);
		mFragment = new FavoriteAddressFragment();
		mFragment.setArguments(args);

		// Replacing the content of content_frame discards this form; the transaction is not added
		// to the back stack, so Back does not return to it.
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		fragmentManager
		.beginTransaction()
		.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
		.replace(getActivity().findViewById(R.id.content_frame).getId(),
				mFragment).commit();
	}

	/**
	 * Rellena los campos de la interfaz con la informacion de la direccion en
	 * el objeto Address
	 */
	private void populateAddress() {

		// Check boxes are only ever switched on here; a "0" or any other stored value leaves the
		// box as inflated.
		mEditTextAddress.setText(mAddress.getAdreess());
		mEditTextDistrict.setText(mAddress.getNeighborhood());

		if (mAddress.getBaby_seat().equalsIgnoreCase("1")) {
			mCheckBoxBabySeat.setChecked(true);
		} 
		if(mAddress.getPet().equalsIgnoreCase("1")){
			mCheckBoxServicePet.setChecked(true);
		}
		if(mAddress.getTipo_pago().equalsIgnoreCase("1")){
			mCheckBoxServiceCCard.setChecked(true);
		}
		// Counts are stored as strings and shown as they are.
		mEditTextNPassenger.setText(mAddress.getN_pasajeros());
		mEditTextNMaletas.setText(mAddress.getN_maletas());
	}

	/**
	 * Devuelve una instancia del fragment con el id de la direccion
	 * previamente almacenado
	 * 
	 * @param id
	 * @return fragment
	 */
	public static Fragment newInstance(String id) {
		// Passing null opens the form in create mode; any other id opens it in edit mode.
		DetailFavoriteAddresFragment detailFavoriteAddress = new DetailFavoriteAddresFragment();
		Bundle args = new Bundle();
		args.putString(KEY_FAVORITE_ADDRESS_ID, id);
		detailFavoriteAddress.setArguments(args);
		return detailFavoriteAddress;
	}

	private void attemptRequestDestination() {
		// Esta es la destinacion
		Intent intentDestination = new Intent(getActivity(), DestinationActivity.class);
		// Request code 3 is the one matched in onActivityResult.
		startActivityForResult(intentDestination, 3);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a chosen destination (RESULT_OK) carries the "addressActivity" extra.
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			String result = data.getStringExtra("addressActivity");
			if(!result.equalsIgnoreCase("")){
				System.out.println("addressActivity " + result);
				mReference = result;
			}else{
				mReference = "";
			}
		}
	}

}
