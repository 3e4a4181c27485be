/*
 * Adds a stored payment card by scanning it with card.io, or edits the expiry and CVV of a card
 * already saved. A CREDIT_ID extra in the launching intent selects edit mode: onCreate calls
 * populateView, which fills the editable fields from FacadeCCard. Without that extra, onScanPress
 * starts CardIOActivity and onActivityResult copies the scanned values into the fields. In both
 * modes the save button calls saveCCard, which either creates or updates the card and then starts
 * MainActivity.
 */
package com.melrevio.mobile.passenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeCCard;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.model.CCard;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.Calendar;
import java.util.Vector;

public class MyScanActivity extends Activity {

	final String TAG = this.getClass().getName();
	/**
	 * Result of FacadeCCard.readCCardForId; only its first element is read.
	 */
	private Vector<CCard> card;
	private ImageView typecard;
	/**
	 * CREDIT_ID extra; when non-null, saveCCard updates the card instead of creating one.
	 */
	private String id_intent = null;
	private LinearLayout scanButton, containercard,containerbtn;
	private TextView scanButtonText,creditnumber,ccv,date,slash,resultTextView;
	private EditText ccv2, date2, date3;
	/**
	 * ccvreal holds the stored CVV, and an edited CVV must have the same length. cardType and
	 * postalcode are carried unchanged into the saved CCard.
	 */
	private String cardccv, expdate, ccvreal, storedExpDate, dateEditYear,cardType, postalcode;
	/**
	 * Today's date, used to reject past expiry dates; month is 1-based.
	 */
	private int day, month, year;
	/**
	 * Full card number, taken either from the scan or from the edited card's id.
	 */
	private long cardnumber;
	private Calendar cal;

	private int MY_SCAN_REQUEST_CODE = 100; // arbitrary int

	private static final String MY_CARDIO_APP_TOKEN = "YOUR_CARDIO_APP_TOKEN";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.card_io);
		scanButton = (LinearLayout) findViewById(R.id.scanButton);
		scanButtonText = (TextView) findViewById(R.id.scanButtonText);
		creditnumber = (TextView) findViewById(R.id.creditnumber);
		ccv = (TextView) findViewById(R.id.ccv);
		date = (TextView) findViewById(R.id.date);
		ccv2 = (EditText) findViewById(R.id.ccv2);
		date2 = (EditText) findViewById(R.id.date2);
		date3 = (EditText) findViewById(R.id.date3);
		slash = (TextView) findViewById(R.id.slash);
		typecard = (ImageView) findViewById(R.id.typecard);
		containercard = (LinearLayout) findViewById(R.id.card_container);
		containerbtn = (LinearLayout) findViewById(R.id.btn_continue);
		
		// Card details and the save button stay hidden until a scan result arrives or populateView
		// shows them.
		containercard.setVisibility(View.GONE);
		containerbtn.setVisibility(View.GONE);


		// The editable CVV and expiry inputs appear only in edit mode.
		ccv2.setVisibility(View.GONE);
		date2.setVisibility(View.GONE);
		date3.setVisibility(View.GONE);
		slash.setVisibility(View.GONE);

		containerbtn.setOnClickListener(mListenerSaveButton);

		Calendar cal = Calendar.getInstance();
		day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so June gives 5 + 1 = 6, matching the user's month input.
		month = cal.get(Calendar.MONTH) + 1;
		year = cal.get(Calendar.YEAR);

		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			this.id_intent = b.getString("CREDIT_ID");

			if (this.id_intent != null) {
				// The extra must be a decimal string, or parseLong throws here.
				populateView(Long.parseLong(this.id_intent));
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The button label depends on whether the device camera can read cards.
		if (CardIOActivity.canReadCardWithCamera()) {
			scanButtonText.setText(R.string.scanbtn);
		} else {
			scanButtonText.setText(R.string.scanbtn2);
		}

	}

	public void onScanPress(View v) {
		Intent scanIntent = new Intent(this, CardIOActivity.class);

		// customize these values to suit your needs.
		scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
		// Expiry and CVV are required so the scan result carries them. Postal code is not
		// requested, so a fixed value is stored for it.
		scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
		scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
		scanIntent
				.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);

		// MY_SCAN_REQUEST_CODE is arbitrary and is only used within this
		// activity.
		startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The scan is acted on whenever the returned data holds a scan result extra, whatever the
		// request or result code.
		super.onActivityResult(requestCode, resultCode, data);

		String resultDisplayStr;
		if (data != null
				&& data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
			CreditCard scanResult = data
					.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

			// Never log a raw card number. Avoid displaying it, but if
			// necessary use getFormattedCardNumber()
			resultDisplayStr = "Card Number: "
					+ scanResult.getFormattedCardNumber() + "\n";

			if (scanResult.isExpiryValid()) {
				resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth
						+ "/" + scanResult.expiryYear + "\n";
			}

			if (scanResult.cvv != null) {
				// Never log or display a CVV
				resultDisplayStr += "CVV has " + scanResult.getCardType()
						+ " digits.\n";
			}

			if (scanResult.postalCode != null) {
				resultDisplayStr += "Postal Code: " + scanResult.postalCode
						+ "\n";
			}

			
			// Picks a logo from the card type's name. Any name not listed gets the ambiguous card
			// image.
			if(scanResult.getCardType().name == "AmEx"){
				typecard.setImageResource(R.drawable.american_card);			
			} else if(scanResult.getCardType().name == "MasterCard"){		
				typecard.setImageResource(R.drawable.master_card);
			} else if(scanResult.getCardType().name == "Visa"){
				typecard.setImageResource(R.drawable.visa_card);				
			} else if(scanResult.getCardType().name == "JCB"){
				typecard.setImageResource(R.drawable.jbc_card);
			} else if(scanResult.getCardType().name == "Discover"){
				typecard.setImageResource(R.drawable.discover_card);
			} else{
				typecard.setImageResource(R.drawable.ambiguous_card);
			}

			cardType = scanResult.getCardType().name;
			
			containercard.setVisibility(View.VISIBLE);
			containerbtn.setVisibility(View.VISIBLE);
			
			// Only the redacted number is shown; the full number is kept in cardnumber for saving.
			creditnumber.setText(scanResult.getRedactedCardNumber());
			ccv.setText(scanResult.cvv);
			date.setText(scanResult.expiryMonth + "/" + scanResult.expiryYear);
			
			
			// The scanned number must be all digits for parseLong to succeed.
			cardnumber = Long.parseLong(scanResult.cardNumber);		
			expdate = scanResult.expiryMonth + "/" + scanResult.expiryYear;
			cardccv = scanResult.cvv;
			postalcode = "00000";
			
		}
	}
	
	
	private void saveCCard() {

		// Edit mode: the expiry is rebuilt from the month and year inputs, and the CVV is taken
		// from ccv2.
		if(id_intent != null){
			//intent para actualizar la tarjeta existente			
			
			expdate = date2.getText().toString() + "/" + date3.getText().toString();
			cardccv = ccv2.getText().toString();
			
			int yeartext, monthtext;
			// Non-numeric month or year stops the save with a date error before any other check
			// runs.
			try {
				yeartext = Integer.parseInt(date3.getText().toString());
				monthtext = Integer.parseInt(date2.getText().toString());
			} catch (NumberFormatException e) {
				Utils.displayMessage(getString(R.string.error_update_date), this, this);
				return;
			}
			
			// Checks run in order and only the first failure is reported. With today at 6/2025,
			// input 5/2025 fails the third check and 13/2026 fails the month check.
			if(cardccv.length() != ccvreal.length()){		
				Utils.displayMessage(getString(R.string.ccv_ccard), this, this);
			} else if(yeartext < year){		
				Utils.displayMessage(getString(R.string.error_update_date), this, this);
			} else if(yeartext <= year && monthtext < month){		
				Utils.displayMessage(getString(R.string.error_update_date), this, this);
			} else if(monthtext > 12){		
				Utils.displayMessage(getString(R.string.error_update_date), this, this);
			} else{
				try{
					CCard newCCard = new CCard(Long.valueOf(cardnumber), expdate, cardccv, cardType, postalcode);
						
					// The update counts as successful only when updateCCard returns a positive
					// value.
					if (FacadeCCard.updateCCard(newCCard) > 0) {
						Utils.displayMessage(getString(R.string.success_update_ccard), this, this);
	
						/**
						 * Se actualiza la aplicación mandando a llamar el mainactivity
						 */
	
						Intent refresh = new Intent(this, MainActivity.class);
						// Goes back to MainActivity after a successful save so it shows the
						// changed card.
						startActivity(refresh);
	
					} else {
						Utils.displayMessage(getString(R.string.error_upd_address), this, this);
					}
					
				}catch(Exception e){
					MelrevioLogger.e("Error al crear una nueva direccion", e);
				}				
			}
			
		} else{
			//intents para registrar la tarjeta como nueva
			
			try{
				// New card: uses the values captured in onActivityResult.
				CCard newCCard = new CCard(Long.valueOf(cardnumber), expdate, cardccv, cardType, postalcode);
					
				// createCCard signals failure with -1.
				if (FacadeCCard.createCCard(newCCard) != -1) {
					Utils.displayMessage(getString(R.string.success_save_ccard), this, this);

					/**
					 * Se actualiza la aplicacion mandando a llamar el mainactivity
					 */
					Intent refresh = new Intent(this, MainActivity.class);
					startActivity(refresh);

				} else {
					Utils.displayMessage(getString(R.string.error_save_address), this, this);
				}
				
			}catch(Exception e){
				MelrevioLogger.e("Error al crear una nueva direccion", e);
			}
		}		

	}
	private final View.OnClickListener mListenerSaveButton = new View.OnClickListener() {
		public void onClick(View v) {
			saveCCard();
		}
	};
	
	/**
	 * Switches the screen to edit mode and loads the saved card for the id. It also sets ccvreal,
	 * cardnumber, cardType and postalcode, which saveCCard later relies on.
	 */
	private void populateView(Long id) {					
		
		containercard.setVisibility(View.VISIBLE);
		containerbtn.setVisibility(View.VISIBLE);
		
		ccv.setVisibility(View.GONE);
		date.setVisibility(View.GONE);
		ccv2.setVisibility(View.VISIBLE);
		date2.setVisibility(View.VISIBLE);
		date3.setVisibility(View.VISIBLE);
		slash.setVisibility(View.VISIBLE);
		{
			// Masks the number as twelve asterisks plus its last four digits. A 16-digit id ends
			// as "************" followed by those four digits. The id needs at least four digits.
			String idnumber = id.toString();
			int finalccnumber = idnumber.length()-4;
			String maskedNumber = id.toString();
			maskedNumber = maskedNumber.substring(0, 0) + "************" + maskedNumber.substring(finalccnumber);
			creditnumber.setText(maskedNumber);
		}
		
		card = FacadeCCard.readCCardForId(id);
		
		if (card != null) {
			storedExpDate = card.get(0).getExpiration_date();
			ccvreal = card.get(0).getCcv();
			ccv2.setText(card.get(0).getCcv());
			// A stored expiry of length 6 has a one-digit month. For "3/2027" this gives "3",
			// while "12/2027" takes two characters and gives "12".
			if(storedExpDate.length() == 6){
				date2.setText(storedExpDate.substring(0, 1));
			}else{
				date2.setText(storedExpDate.substring(0, 2));
			}
			
			// Takes the four characters after the slash, so "12/2027" gives "2027". A year shorter
			// than four digits makes substring throw.
			String yearfinal = storedExpDate.substring(storedExpDate.indexOf("/")).substring(1, 5);
			
			date3.setText(yearfinal);
			cardnumber = id;
			cardType = card.get(0).getCard_type();
			postalcode = card.get(0).getPostal_code();
		}

	}
}
