/*
 * Computes a fare from the units the user types plus optional surcharges, then opens a result
 * screen showing the units and the total. onCreateView inflates the layout and sets the activity
 * title from the menu entry picked by the "item_number" argument. onActivityCreated binds the
 * input, the four checkboxes and the calculate button. A click runs attemptCalculatePrice, which
 * validates the text and stores it in mUnits, then calculate, which reads mUnits and writes
 * totalValueService before launching DialogResult.
 */
package com.melrevio.mobile.passenger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.dialog.DialogResult;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;

public class RateFragment extends Fragment {

	/**
	 * Flat amounts added to the base fare when the matching checkbox is ticked; they are
	 * independent, so several can add up at once.
	 */
	private static final int  SURCHARGE_NIGHT      = 1700;
	private static final int  SURCHARGE_TO_DOOR    = 600;
	private static final int  SURCHARGE_TERMINAL   = 500;
	private static final int  SURCHARGE_AIRPORT    = 3600;
	/**
	 * Multiplier from units to price, for example 60 units give 60 * 72 = 4320 before rounding.
	 */
	private static final int  EQUIVALENCY_UNITS    = 72;
	/**
	 * Step the converted price is rounded to.
	 */
	private static final int  ROUNDED_UNITS        = 100;
	/**
	 * Fare returned for any unit count below 50, including negative input.
	 */
	private static final int  DEFAULT_VALUE_SERVICE= 3600;
	private EditText 		     mEditTextUnits;
	private LinearLayout 		 mButtonCalculate;
	private CheckBox 		     mCheckBoxNight;
	private CheckBox 		     mCheckBoxToDoor;
	private CheckBox 		     mCheckBoxTerminal;
	private CheckBox 		     mCheckBoxAirPort;
	
	/**
	 * Set by attemptCalculatePrice just before calculate reads it, so its value is the last
	 * accepted input.
	 */
	private int 	     mUnits = 0;
	private int 		 totalValueService = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_rate, container, false);
		// Requires an arguments bundle; the value must be a valid index into menu_array, or the
		// array lookup throws.
		int i = getArguments().getInt("item_number");
		String title = getResources().getStringArray(R.array.menu_array)[i];
		getActivity().setTitle(title);
		return rootView;
	}

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
	  super.onActivityCreated(savedInstanceState);
	  mEditTextUnits                 = (EditText)        getView().findViewById(R.id.units);
	  mButtonCalculate               = (LinearLayout)    getView().findViewById(R.id.calculate_price);
	  // The listener is attached only here, after the views exist, so no click can reach
	  // attemptCalculatePrice with unbound fields.
	  mButtonCalculate.setOnClickListener(calculateButtonListener);
	  mCheckBoxNight                 = (CheckBox)       getView().findViewById(R.id.checkBoxNight);
	  mCheckBoxToDoor                = (CheckBox)       getView().findViewById(R.id.checkBoxDoorToDoor);
	  mCheckBoxTerminal              = (CheckBox)       getView().findViewById(R.id.checkBoxTerminal);
	  mCheckBoxAirPort               = (CheckBox)       getView().findViewById(R.id.checkBoxAirport);
  }
  
  	private final View.OnClickListener calculateButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			attemptCalculatePrice();
		}
  	};
  	
  	protected void attemptCalculatePrice() {
  		// Reset errors.
  		mEditTextUnits.setError(null);
  		// The cancel flag and focusView follow a validate-then-act pattern, so further checks can
  		// be added before the single decision below.
  		boolean cancel = false;
  		View focusView = null;
  		if (TextUtils.isEmpty(mEditTextUnits.getText().toString())) {
  	        mEditTextUnits.setError(getString(R.string.warning_calculate_value_units));
  	        focusView = mEditTextUnits;
  	        cancel = true;
  		}
  		if (cancel) {
  			// There was an error; don't calculate and focus the field
  			// with the error.
  			focusView.requestFocus();	
  		} else {
  			// Text that is no int (too many digits) gets the same field error as an empty one.
  			try {
  				// Leading signs parse, so a negative count is accepted and falls into the default
  				// fare branch of calculateFare.
  				mUnits = Integer.parseInt(mEditTextUnits.getText().toString());
  			} catch (NumberFormatException e) {
  				mEditTextUnits.setError(getString(R.string.warning_calculate_value_units));
  				mEditTextUnits.requestFocus();
  				return;
  			}
  			calculate();
  		}
  		
  	}
  	
  	private void calculate(){
  		// Worked example: 60 units with night and airport checked gives 4300 + 1700 + 3600 = 9600.
  		totalValueService = calculateFare(mUnits, 
  				EQUIVALENCY_UNITS, ROUNDED_UNITS);
  		if(mCheckBoxNight.isChecked()){
  			totalValueService = totalValueService + SURCHARGE_NIGHT;
  		}
  		if(mCheckBoxToDoor.isChecked()){
  			totalValueService = totalValueService + SURCHARGE_TO_DOOR;
  		}
  		if(mCheckBoxTerminal.isChecked()){
  			totalValueService = totalValueService + SURCHARGE_TERMINAL;
  		}
  		if(mCheckBoxAirPort.isChecked()){
  			totalValueService = totalValueService + SURCHARGE_AIRPORT;
  		}
  		MelrevioLogger.d("Total a pagar: " + totalValueService);
  		// The units and total go to DialogResult as int extras under the keys "total_units" and
  		// "total_pay".
  		Intent intentResult = new Intent(getActivity().getApplicationContext(), DialogResult.class);
  		intentResult.putExtra("total_units", mUnits);
  		intentResult.putExtra("total_pay"  , totalValueService);
  		startActivity(intentResult);
  		// Applies to the host activity; push_up_in animates the new screen, and 0 means no exit
  		// animation for the current one.
  		getActivity().overridePendingTransition(R.anim.push_up_in, 0);
  	}
  	
  	// Below 50 units the default fare applies; otherwise units are converted
  	// to a price and rounded to the nearest hundred (exactly 50 rounds down).
  	private int calculateFare(int units, int equivalencyUnits, int roundedUnits) {
		if(units < 50){
			return DEFAULT_VALUE_SERVICE;
		} else {
			// For example 53 units give 3816, remainder 16, so the fare is 3800.
			int result = (units*equivalencyUnits);
			int remainder = result % roundedUnits;
			if(remainder <= 50){
				return result - remainder;
			}
			else{
				// For example 58 units give 4176, remainder 76, so 4176 - 76 + 100 = 4200.
				return result - remainder + roundedUnits;
			}
		}
	}
	
}
