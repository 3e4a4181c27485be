/*
 * Lets the user create a new favorite address or edit a saved one, with its district, reference,
 * passenger count and service options. onCreate binds the form and reads an address id from the
 * launching Intent: with no id the screen is in create mode, and with an id it loads that Address
 * through FacadeAddress and fills the form. The save button runs validation in attemptUpdate,
 * which then calls saveAddress or updateAddress. When Constants.CUSTOM_ID_TAXIS matches "33047"
 * the reference is typed into a text field; otherwise it is picked through DestinationActivity,
 * and onActivityResult writes the choice back into destination_text and mReference.
 */
package com.melrevio.mobile.passenger;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.melrevio.mobile.paisataxi.passenger.bl.MainBL;
import com.melrevio.mobile.passenger.fragment.FavoriteAddressFragment;
import com.melrevio.mobile.passenger.util.Constants;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeAddress;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.model.Address;

@SuppressWarnings({ "deprecation" })
public class DetailFavoriteAddresActivity extends SherlockFragmentActivity {

	// Component
	private EditText mEditTextReference, mEditTextAddress, mEditTextDistrict;
	private TextView mEditTextNPassenger;
	private LinearLayout mButtonSaveAddress;

	private String address;
	private String district;
	private String reference;
	private CheckBox mCheckBoxServicePet;
	private CheckBox mCheckBoxServiceCCard;
	private CheckBox mCheckBoxBabySeat;
	private String imei;
	private String c_id;
	private String mPhone;
	private String mPasajeros;
	private String addressId;
	Fragment mFragment;
	// Defaults that saveAddress and updateAddress overwrite from the checkboxes before building an
	// Address. Baby seat and pet use "true"/"false" while card payment uses "1"/"0", the same
	// encodings populateAddress compares against. mMaletas stays "" and is passed as is to every
	// Address built here.
	private String mBabySeat = "true";
	private String mSuitCase = "0";
	private String mPet = "0";
	private String mCCard = "0";
	private String mReference = "";
	private String mMaletas = "";
	private MainBL mainBL;
	private Address mAddress;
	private TextView destination_text;
	private View ButtonDestination;
	Context thiscontext;
	private String mDistrict;

	// Intent extra key for the id of the address to edit; when it is absent, addressId stays null
	// and the screen creates a new address.
	private static final String KEY_FAVORITE_ADDRESS_ID = "com.melrevio.mobile.paisaclassic.passenger.KEY_FAVORITE_ADDRESS_ID";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_detail_favorite_address);
		getSupportActionBar().setIcon(R.drawable.paisataxi);
		Drawable background = this.getResources().getDrawable(R.drawable.head);
		getSupportActionBar().setBackgroundDrawable(background);

		mEditTextAddress = (EditText) findViewById(R.id.favorite_address_address);
		mEditTextDistrict = (EditText) findViewById(R.id.favorite_address_disctrict);
		// Company id comparison; the reference text field is only used when the ids match
		if (Constants.CUSTOM_ID_TAXIS.equalsIgnoreCase("33047")) {
			mEditTextReference = (EditText) findViewById(R.id.favorite_address_reference);
		}
		mCheckBoxBabySeat = (CheckBox) findViewById(R.id.request_service_babyseat);
		mEditTextNPassenger = (EditText) findViewById(R.id.request_service_n_passenger);
		mCheckBoxServicePet = (CheckBox) findViewById(R.id.request_service_pets);
		mCheckBoxServiceCCard = (CheckBox) findViewById(R.id.request_service_c_card);

		// When the ids match, this lookup replaces the earlier one, so mEditTextReference ends up
		// bound to request_service_reference. Otherwise destination_text and the picker button are
		// bound only here, and saveAddress and updateAddress read destination_text under the same
		// condition.
		if (Constants.CUSTOM_ID_TAXIS.equalsIgnoreCase("33047")) {
			mEditTextReference = (EditText) findViewById(R.id.request_service_reference);

		} else {
			destination_text = (TextView) findViewById(R.id.destination_text);
			ButtonDestination = (View) findViewById(R.id.request_service_references);
			ButtonDestination.setOnClickListener(mListenerButtonDestination);
		}

		mButtonSaveAddress = (LinearLayout) findViewById(R.id.btn_save);

		// Listen for clicks
		mButtonSaveAddress.setOnClickListener(mListenerSaveChangesButton);

		// Whether addressId is null here later decides between create and update in attemptUpdate.
		addressId = getIntent().getStringExtra(KEY_FAVORITE_ADDRESS_ID);
		if (addressId == null) {
			setTitle(this.getResources().getString(
					R.string.title_detail_fragment_address));
		} else {
			setTitle(this.getResources().getString(
					R.string.title_detail_fragment_edit_address));
			try {
				// A missing record is replaced by an empty Address so populateAddress has an
				// object to read. Any exception from the lookup or from populateAddress is logged,
				// and the form keeps whatever had been set before the failure.
				mAddress = FacadeAddress.findDataForAddress(addressId);
				if (mAddress == null) {
					mAddress = new Address();
				}
				populateAddress();
			} catch (Exception e) {
				MelrevioLogger.e("Error al recuperar el contacto", e);
			}
		}

	}

	private final View.OnClickListener mListenerButtonDestination = new View.OnClickListener() {
		public void onClick(View v) {
			attemptRequestDestination();
		}

	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.fragment_detailfavoriteaddress, menu);
		return super.onCreateOptionsMenu(menu);

	}

	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// change Fragment in frame
		int itemId = item.getItemId();

		// Replaces content_frame with a FavoriteAddressFragment whose arguments carry item_number
		// 2. The super result is returned for every item, whether or not it matched.
		if (itemId == R.id.close_detail_favorite_address) {
			Fragment fragment = new FavoriteAddressFragment();
			Bundle args = new Bundle();
			args.putInt("item_number", 2);
			fragment.setArguments(args);

			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.slide_in_left,
							R.anim.slide_out_left)
					.replace(R.id.content_frame, fragment).commit();

			getSherlock().setProgressBarVisibility(false);
		}
		return super.onOptionsItemSelected(item);
	}

	private final View.OnClickListener mListenerSaveChangesButton = new View.OnClickListener() {
		public void onClick(View v) {
			attemptUpdate();
		}
	};

	// Checks every required field instead of stopping at the first empty one, so each empty field
	// shows an error. focusView ends on the last empty field checked: if both address and
	// passenger count are empty, focus goes to the passenger count.
	private void attemptUpdate() {
		boolean cancel = false;
		View focusView = null;

		// Reset errors.
		mEditTextAddress.setError(null);
		mEditTextDistrict.setError(null);

		if (Constants.CUSTOM_ID_TAXIS.equalsIgnoreCase("33047")) {
			mEditTextReference.setError(null);
			mReference = mEditTextReference.getText().toString();
			if (TextUtils.isEmpty(mReference)) {
				mEditTextReference.setError(getString(R.string.empty_error_field));
				focusView = mEditTextReference;
				cancel = true;
			}

		} else {
			// In picker mode a non-empty placeholder is stored so the emptiness check below does
			// not block saving. saveAddress or updateAddress then replace it with the
			// destination_text text.
			mReference = "null";
		}

		// Get the results
		address = mEditTextAddress.getText().toString();
		district = mEditTextDistrict.getText().toString();
		mPasajeros = mEditTextNPassenger.getText().toString();

		// Check for empty fields.
		if (TextUtils.isEmpty(address)) {
			mEditTextAddress
					.setError(getString(R.string.empty_error_field));
			focusView = mEditTextAddress;
			cancel = true;
		}

		if (TextUtils.isEmpty(district)) {
			mEditTextDistrict.setError(getString(R.string.empty_error_field));
			focusView = mEditTextDistrict;
			cancel = true;
		}

		if (TextUtils.isEmpty(mPasajeros)) {
			mEditTextNPassenger.setError(getString(R.string.empty_error_field));
			focusView = mEditTextNPassenger;
			cancel = true;
		}

		if (cancel) {
			// focusView is non-null here because every branch that sets cancel also sets it.
			focusView.requestFocus();
		} else {
			if (mReference.equalsIgnoreCase("")) {
				Utils.displayMessage(getString(R.string.empty_error_field2),
						this.thiscontext, this);

			} else {

				// address and district were read into fields above, and saveAddress and
				// updateAddress use those values, so they depend on this method having run first.
				if (addressId == null) {
					saveAddress();
				} else {
					updateAddress();
				}
			}

		}

	}

	private void saveAddress() {
		try {

			if (mCheckBoxBabySeat.isChecked()) {
				mBabySeat = "true";
			} else {
				mBabySeat = "false";
			}

			if (mCheckBoxServicePet.isChecked()) {
				mPet = "true";
			} else {
				mPet = "false";
			}

			if (mCheckBoxServiceCCard.isChecked()) {
				mCCard = "1";
			} else {
				mCCard = "0";
			}

			// The passenger count is read again from the view rather than reusing the value
			// validated in attemptUpdate.
			mPasajeros = mEditTextNPassenger.getText().toString();

			if (!Constants.CUSTOM_ID_TAXIS.equalsIgnoreCase("33047")) {
				// In picker mode the reference is whatever text the label shows: the chosen
				// destination, or the btn_reference text after an empty result.
				mReference = destination_text.getText().toString();

			}

			System.out.println("mReference " + mReference);

			Address newAddress = new Address(address, district, mReference,
					mPet, mBabySeat, mPasajeros, mCCard, mMaletas);
			// FacadeAddress.create signals failure with -1; any other value shows the success
			// message.
			if (FacadeAddress.create(newAddress) != -1) {
				Utils.displayMessage(
						getString(R.string.success_save_address),
						this,
						this);

			} else {

				Utils.displayMessage(
						getString(R.string.error_save_address),
						this,
						this);

			}
		} catch (Exception e) {
			MelrevioLogger
					.e("Error al crear una nueva direccion", e);
		}

	}

	private void updateAddress() {
		try {

			if (mCheckBoxBabySeat.isChecked()) {
				mBabySeat = "true";
			} else {
				mBabySeat = "false";
			}

			if (mCheckBoxServicePet.isChecked()) {
				mPet = "true";
			} else {
				mPet = "false";
			}

			if (mCheckBoxServiceCCard.isChecked()) {
				mCCard = "1";
			} else {
				mCCard = "0";
			}

			mPasajeros = mEditTextNPassenger.getText().toString();

			if (!Constants.CUSTOM_ID_TAXIS.equalsIgnoreCase("33047")) {
				mReference = destination_text.getText().toString();

			}
			Address newAddress = new Address(address, district, mReference,
					mPet, mBabySeat, mPasajeros, mCCard, mMaletas);
			// Both the loaded original (mAddress) and the edited values are passed, and the
			// boolean result picks the message.
			if (FacadeAddress.updateAddress(mAddress, newAddress)) {

				Utils.displayMessage(
						getString(R.string.edited_address), this, this);

			} else {
				Utils.displayMessage(
						getString(R.string.edited_address_error), this,
						this);
			}

		} catch (Exception e) {
			MelrevioLogger.e("error al editar la direccion", e);
		}

	}

	// Boxes are only ever checked here, never cleared, because each starts unchecked on a fresh
	// screen. Comparisons ignore case, so "TRUE" also checks the box. Exceptions from here reach
	// the catch in onCreate.
	private void populateAddress() {
		mEditTextAddress.setText(mAddress.getAdreess());
		mEditTextDistrict.setText(mAddress.getNeighborhood());

		if (Constants.CUSTOM_ID_TAXIS.equalsIgnoreCase("33047")) {
			mEditTextReference.setText(mAddress.getNote());

		}
		if (mAddress.getBaby_seat().equalsIgnoreCase("true")) {
			mCheckBoxBabySeat.setChecked(true);
		}

		if (mAddress.getPet().equalsIgnoreCase("true")) {
			mCheckBoxServicePet.setChecked(true);
		}
		if (mAddress.getTipo_pago().equalsIgnoreCase("1")) {
			mCheckBoxServiceCCard.setChecked(true);
		}
		mEditTextNPassenger.setText(mAddress.getN_pasajeros());

	}

	private void attemptRequestDestination() {
		Intent intentDestination = new Intent(this,
				DestinationActivity.class);
		// Request code 3 must match the check in onActivityResult for the result to be applied.
		startActivityForResult(intentDestination, 3);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a chosen destination (RESULT_OK) carries the "addressActivity" extra.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			String result = data.getStringExtra("addressActivity");

			// An empty result clears mReference and restores the label to the btn_reference string
			// instead of showing a blank.
			if (!result.equalsIgnoreCase("")) {
				destination_text.setText(result);
				mReference = result;
			} else {

				mReference = "";
				destination_text.setText(R.string.btn_reference);

			}

		}
	}

}
