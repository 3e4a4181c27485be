/*
 * Registers a new passenger: validates name, last name, phone and email, sends them to a web
 * service, then stores the user locally. The continue button triggers attemptRegister, which marks
 * invalid fields or calls registerUser. registerUser checks connectivity and starts a
 * RegisterUserTask, with this activity as its responder. The task reports back through
 * registerUserSending, registerUserSend or registerUserCancelled. On a successful send, saveUser
 * replaces any stored user with the new one and opens the main screen.
 */
package com.melrevio.mobile.passenger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.melrevio.mobile.android.tools.ConnectionDetector;
import com.melrevio.mobile.android.tools.MelreVioTools;
import com.melrevio.mobile.passenger.util.Constants;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeUser;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.model.User;
import com.melrevio.mobile.passengercore.task.RegisterUserTask;
import com.melrevio.mobile.passengercore.util.Util;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class RegisterActivity extends SherlockFragmentActivity implements
		RegisterUserTask.RegisterUserResponder {

	private EditText mEditTextFirstName;
	private EditText mEditTextLastName;
	private EditText mEditTextPhone;
	private EditText mEditTextMail;
	private View mLinearLayoutButton;
	private ProgressDialog mProgressRegister;
	private RadioButton radioMaleButton;
	private RadioButton radioFemaleButton;
	private RadioGroup mRadioGroup;
	private String mName;
	private String mLastName;
	private String mPhone;
	private String mMail;
	/**
	 * Defaults to "M" when no radio button is tapped.
	 */
	private String genre = "M";
	/**
	 * Standard email pattern that the mail field must fully match.
	 */
	private Pattern pattern = Patterns.EMAIL_ADDRESS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		getSupportActionBar().setIcon(R.drawable.paisataxi);
		Drawable headDrawable = getResources().getDrawable(R.drawable.head);
		getSupportActionBar().setBackgroundDrawable(headDrawable);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The action bar is styled first, then hidden.
		getSupportActionBar().hide();

		mEditTextFirstName = (EditText) findViewById(R.id.first_name);
		mEditTextLastName = (EditText) findViewById(R.id.last_name);
		mEditTextPhone = (EditText) findViewById(R.id.phone);
		mEditTextMail = (EditText) findViewById(R.id.mail);
		mLinearLayoutButton = findViewById(R.id.btn_continue);
		radioMaleButton = (RadioButton) findViewById(R.id.request_service_rb_genre_male);
		radioFemaleButton = (RadioButton) findViewById(R.id.request_service_rb_genre_female);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mLinearLayoutButton.setOnClickListener(mListenerButtonContinue);

	}

	/**
	 * Selecciona el genero para el registro del pasajero
	 * 
	 * 
	 * @param view
	 */
	public void onRadioButtonClicked(View view) {
		// Only a button that is now checked changes genre; other views leave it unchanged.
		boolean checked = ((RadioButton) view).isChecked();
		switch (view.getId()) {
		case R.id.request_service_rb_genre_male:
			if (checked) {
				genre = "M";
			}
			break;
		case R.id.request_service_rb_genre_female:
			if (checked) {
				genre = "F";
			}
			break;
		}
	}

	private final View.OnClickListener mListenerButtonContinue = new View.OnClickListener() {

		public void onClick(View v) {
			attemptRegister();
		}
	};

	/**
	 * Procedimiento que valida el los datos requeridos en el registro del
	 * pasajero
	 * 
	 */
	private void attemptRegister() {
		// Clears errors left from the previous attempt before checking again.
		mEditTextMail.setError(null);
		mEditTextFirstName.setError(null);
		mEditTextLastName.setError(null);
		mEditTextPhone.setError(null);

		mName = mEditTextFirstName.getText().toString();
		mLastName = mEditTextLastName.getText().toString();
		mPhone = mEditTextPhone.getText().toString();
		mMail = mEditTextMail.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// All fields are checked so every error shows at once. focusView ends on the last failing
		// field, so with an empty name and a bad email, focus goes to the email.
		if (TextUtils.isEmpty(mName)) {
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

		if (TextUtils.isEmpty(mMail)) {
			mEditTextMail.setError(getString(R.string.empty_error_field));
			focusView = mEditTextMail;
			cancel = true;
		} else if (!pattern.matcher(mMail).matches()) {
			mEditTextMail.setError(getString(R.string.invalid_mail));
			focusView = mEditTextMail;
			cancel = true;
		}

		if (cancel) {
			// focusView is non-null here because every branch that sets cancel also sets it.
			focusView.requestFocus();
		} else {
			registerUser();
		}

	}

	/**
	 * Funcion para el registro del pasajero
	 */
	private void registerUser() {
		try {
			// Without internet, only a toast is shown and no request is sent.
			ConnectionDetector connection = new ConnectionDetector(
					this.getApplicationContext());
			if (!connection.isConnectingToInternet()) {
				Toast.makeText(this,
						getString(R.string.warning_net_connection),
						Toast.LENGTH_LONG).show();
			} else {
				try {
					String urlRegister = Util.getURLRegisterUser();
					// The full name is sent as the first name, a space, then the last name. The
					// device IMEI and the constant custom ID are also sent.
					List<NameValuePair> params = Util
							.createParametersRegisterUser(
									"YOUR_WS_USERNAME",
									"YOUR_WS_PASSWORD", mPhone,
									mName.concat(" " + mLastName), mMail,
									MelreVioTools.getImeiPhone(this),
									Constants.CUSTOM_ID_TAXIS);

					// The task calls back on this activity through the RegisterUserResponder
					// methods.
					new RegisterUserTask(urlRegister, params, this).execute(
							(Void) null);
				} catch (Exception e) {
					MelrevioLogger.e("Error al iniciar el registro", e);
				}
			}
		} catch (Exception e) {
			MelrevioLogger.e("Error en el registro", e);
		}
	}

	/**
	 * Shows a blocking progress dialog and disables the button so the request cannot be sent
	 * twice.
	 */
	public void registerUserSending() {
		progressDialog(getString(R.string.please_wait));
		mLinearLayoutButton.setEnabled(false);
	}

	/**
	 * Funcion para enviar los datos del usuario a guardar en la bd
	 */
	private void saveUser() {
		try {
			// All stored users are deleted first, so at most one local user remains after the
			// save.
			FacadeUser.deleteAllUsers();
			Long result = FacadeUser.createUser(new User(mName, mPhone, mMail,
					"", "",
					"", mLastName, genre));
			// createUser signals failure with -1.
			if (result == -1) {
				Utils.displayMessage(getString(R.string.error_save_data),
						getApplicationContext(), this);
			} else {
				Utils.displayMessage(getString(R.string.success_save_data),
						getApplicationContext(), this);
				finish();
				// The main screen opened depends on the configured custom ID.
				if (Constants.CUSTOM_ID_TAXIS
						.equalsIgnoreCase("33047")) {
					Intent intent = new Intent(this, MainActivityCoop.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);

				} else {
					Intent intent = new Intent(this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void registerUserCancelled() {
		// The null check and reset let this and registerUserSend each dismiss the dialog safely,
		// whichever runs.
		if (mProgressRegister != null) {
			mProgressRegister.dismiss();
			mProgressRegister = null;
		}
		mLinearLayoutButton.setEnabled(true);

	}

	/**
	 * status is unboxed, so a null Boolean would throw. Only true leads to saving the user
	 * locally.
	 */
	public void registerUserSend(Boolean status) {
		if (mProgressRegister != null) {
			mProgressRegister.dismiss();
			mProgressRegister = null;
		}
		mLinearLayoutButton.setEnabled(true);
		if (status) {
			saveUser();
		} else {
			Utils.displayMessage(getString(R.string.error_user_register),
					getApplicationContext(), this);

		}
	}

	private void progressDialog(String message) {
		// The dialog cannot be cancelled by the user; it stays up until a task callback dismisses
		// it.
		mProgressRegister = new ProgressDialog(this,
				R.style.PaisaClassic_progressDialog);
		mProgressRegister.setIcon(R.drawable.ic_launcher_paisataxi);
		mProgressRegister.setMessage(message);
		mProgressRegister.setCancelable(false);
		mProgressRegister.setIndeterminate(true);
		mProgressRegister.show();
	}
}
