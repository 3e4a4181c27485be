/*
 * Fills the profile form from the locally stored user, then validates it and sends it to a remote
 * registration task. If the server accepts it, the profile is also written to the local store.
 * Submitting the form runs attemptUpdate, then updateUser, which starts a RegisterUserTask with
 * this fragment as its responder. That task reports back through registerUserSending, then either
 * registerUserSend or registerUserCancelled. Those callbacks share mProgressUpdate and
 * mButtonUpdate to show a progress dialog and disable the button while the request runs. The genre
 * field is kept in step with the radio group and is what saveUser stores.
 */
package com.melrevio.mobile.passenger.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.melrevio.mobile.android.tools.ConnectionDetector;
import com.melrevio.mobile.android.tools.MelreVioTools;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeUser;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.model.User;
import com.melrevio.mobile.passengercore.task.RegisterUserTask;
import com.melrevio.mobile.passengercore.util.Util;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class ProfileFragment extends SherlockFragment implements
		RegisterUserTask.RegisterUserResponder {

	private String mMail;
	private ProgressDialog mProgressUpdate;

	private String mFirstName;
	private String mLastName;
	private String mPhone;

	private EditText mEditTextFirstName;
	private EditText mEditTextLastName;
	private EditText mEditTextPhone;
	private EditText mEditTextMail;

	// Campos para el genero
	private String mGenre;
	/**
	 * Stays "M" until the radio group or the stored profile changes it, so saving with no radio
	 * touched records "M".
	 */
	private String genre = "M";

	private RadioButton radioMaleButton;
	private RadioButton radioFemaleButton;
	private RadioGroup mRadioGroup;

	private LinearLayout mButtonUpdate;

	/**
	 * Used only to check the mail format in attemptUpdate, after the empty check passes.
	 */
	private Pattern pattern = Patterns.EMAIL_ADDRESS;

	public ProfileFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_profile, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mEditTextFirstName = (EditText) getView().findViewById(R.id.first_name);
		mEditTextLastName = (EditText) getView().findViewById(R.id.last_name);
		mEditTextPhone = (EditText) getView().findViewById(R.id.phone);
		mEditTextMail = (EditText) getView().findViewById(R.id.mail);

		radioMaleButton = (RadioButton) getView().findViewById(
				R.id.request_service_rb_genre_male);
		radioFemaleButton = (RadioButton) getView().findViewById(
				R.id.request_service_rb_genre_female);

		mRadioGroup = (RadioGroup) getView().findViewById(R.id.radioGroup);
		mButtonUpdate = (LinearLayout) getView().findViewById(R.id.btn_continue);

		mButtonUpdate.setOnClickListener(mListenerUpdateButton);

		// Maps the checked radio id to "M" or "F"; any other id leaves genre unchanged.
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is the RadioButton selected

						switch (checkedId) {
						case R.id.request_service_rb_genre_male:
							genre = "M";
							break;
						case R.id.request_service_rb_genre_female:
							genre = "F";
							break;
						}

					}
				});

		if (getSherlockActivity() != null) {
			int arg = getArguments().getInt("item_number");
			String title = getResources().getStringArray(R.array.menu_array)[arg];
			// Change Activity Title
			getActivity().setTitle(title);

			// Reads the stored profile only on first creation, not when the fragment is rebuilt
			// from saved state.
			if (savedInstanceState == null) {
				getDataUser();
			}
		}
	}

	private final View.OnClickListener mListenerUpdateButton = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			attemptUpdate();
		}
	};

	/**
	 * Runs every check even after an earlier one fails, so every bad field shows its error. Focus
	 * goes to the last failing field in the order first name, last name, phone, mail. Example:
	 * with first name and phone empty, both get errors and phone gets focus.
	 */
	private void attemptUpdate() {

		mEditTextFirstName.setError(null);
		mEditTextLastName.setError(null);
		mEditTextPhone.setError(null);
		mEditTextMail.setError(null);

		// Store the profile fields
		mFirstName = mEditTextFirstName.getText().toString();
		mLastName = mEditTextLastName.getText().toString();
		mPhone = mEditTextPhone.getText().toString();
		mMail = mEditTextMail.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Check that every field was filled in.
		if (TextUtils.isEmpty(mFirstName)) {
			mEditTextFirstName.setError(getString(R.string.empty_error_field));
			focusView = mEditTextFirstName;
			cancel = true;
		}

		if (TextUtils.isEmpty(mLastName)) {
			mEditTextLastName.setError(getString(R.string.empty_error_field));
			focusView = mEditTextLastName;
			cancel = true;
		}

		if (TextUtils.isEmpty(mPhone)) {
			mEditTextPhone.setError(getString(R.string.empty_error_field));
			focusView = mEditTextPhone;
			cancel = true;
		}

		// An empty mail gets the empty-field error; the format check runs only on non-empty text.
		if (TextUtils.isEmpty(mMail)) {
			mEditTextMail.setError(getString(R.string.empty_error_field));
			focusView = mEditTextMail;
			cancel = true;
			// Check for a valid email address
		} else if (!pattern.matcher(mMail).matches()) {
			mEditTextMail.setError(getString(R.string.invalid_mail));
			focusView = mEditTextMail;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt the update and focus the
			// last form field with an error.
			focusView.requestFocus();
		} else {

			updateUser();
		}
	}

	/**
	 * With no connection this shows a toast and sends nothing. Otherwise the request carries the
	 * phone, the full name built as first name, a space, then last name, the mail and a device
	 * identifier. The outcome arrives through the registerUser callbacks.
	 */
	private void updateUser() {

		try {
			if (getSherlockActivity() != null) {

				ConnectionDetector connection = new ConnectionDetector(
						getActivity());
				if (!connection.isConnectingToInternet()) {
					Toast.makeText(
							getActivity(),
							getString(R.string.warning_net_connection),
							Toast.LENGTH_LONG).show();
				} else {
					try {
						if (getSherlockActivity() != null) {
							
							String urlRegister = Util.getURLRegisterUser();
							List<NameValuePair> params = Util
									.createParametersRegisterUser("<API_USER>",
											"<API_PASSWORD>",
											mPhone,
											mFirstName.concat(" "
													+ mLastName),
											mMail, MelreVioTools
													.getImeiPhone(getActivity()),
											"<APP_ID>");
							
							new RegisterUserTask(
									urlRegister, params, this).execute((Void) null);
						}
					} catch (Exception e) {
						MelrevioLogger.e("Error al iniciar el registro", e);
					}

				}
			}
		} catch (Exception e) {
			MelrevioLogger.e("Error en el registro", e);
		}
	}

	private void getDataUser() {
		try {
			User mUserProfile = FacadeUser.read();
			if (mUserProfile != null) {
				mEditTextFirstName.setText(mUserProfile.getName());
				mEditTextLastName.setText(mUserProfile.getLastName());
				mEditTextPhone.setText(mUserProfile.getPhone());
				mEditTextMail.setText(mUserProfile.getEmail());

				// Any gender other than "M", ignoring case, selects female. A null gender throws,
				// and the catch below leaves the text fields filled with no radio checked.
				if (mUserProfile.getGender().equalsIgnoreCase("M")) {
					radioMaleButton.setChecked(true);
					genre = "M";
				} else {
					radioFemaleButton.setChecked(true);
					genre = "F";
				}
			}
		} catch (Exception e) {
			MelrevioLogger.e("Error get user from database", e);
		}
	}

	/**
	 * Deletes every stored user before creating this one, so the local store ends up holding only
	 * this profile. A create result of -1 is shown as a save error.
	 */
	private void saveUser() {

		if (getSherlockActivity() != null) {
			try {

				FacadeUser.deleteAllUsers();
				long idUser = FacadeUser.createUser(new User(mFirstName,
						mPhone, mMail, "", "", "", mLastName, genre));

				if (idUser == -1) {
					Utils.displayMessage(getString(R.string.error_save_data),
							getSherlockActivity(), getSherlockActivity());
				} else {
					Utils.displayMessage(
							getString(R.string.success_save_data),
							getSherlockActivity(), getSherlockActivity());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void registerUserSending() {
		// Disabling the button stops a second submit while the task is running; both end callbacks
		// enable it again.
		progressDialog(getString(R.string.please_wait));
		mButtonUpdate.setEnabled(false);
	}

	@Override
	public void registerUserCancelled() {
		// Nulling the dialog after dismissing it makes a later callback skip the dismiss.
		if (mProgressUpdate != null) {
			mProgressUpdate.dismiss();
			mProgressUpdate = null;
		}

		mButtonUpdate.setEnabled(true);
	}

	@Override
	public void registerUserSend(Boolean status) {
		if (mProgressUpdate != null) {
			mProgressUpdate.dismiss();
			mProgressUpdate = null;
		}

		mButtonUpdate.setEnabled(true);

		// Only a successful registration writes the profile locally; a failure leaves the stored
		// user as it was.
		if (status) {
			saveUser();
		} else {
			Utils.displayMessage(getString(R.string.error_user_register),
					getSherlockActivity(), getSherlockActivity());
		}
	}

	private void progressDialog(String message) {
		mProgressUpdate = new ProgressDialog(getActivity(),
				R.style.PaisaClassic_progressDialog);
		mProgressUpdate.setIcon(R.drawable.ic_launcher_paisataxi);
		mProgressUpdate.setMessage(message);
		// Not cancelable, so the dialog stays up until registerUserSend or registerUserCancelled
		// dismisses it. Each call replaces mProgressUpdate with a new dialog.
		mProgressUpdate.setCancelable(false);
		mProgressUpdate.setIndeterminate(true);
		mProgressUpdate.show();
	}

}
