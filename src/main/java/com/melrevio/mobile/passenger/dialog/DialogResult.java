/*
 * Shows the integer extras "total_units" and "total_pay" as text and closes with a push-up exit
 * animation from either the accept button or the back key. Bundle.getInt returns 0 for an absent
 * key, so a missing "total_pay" displays "0".
 */
package com.melrevio.mobile.passenger.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrevio.mobile.passenger.R;

/**
 * Esta actividad muestra las pantalla de confirmación de la información de la carrera
 * 
 * 
 */
public class DialogResult extends Activity{
	
	
	private Button mButton;
	
	@Override
	protected void onCreate(Bundle savedInstance){
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_dialog_result);
		
		Bundle extras = getIntent().getExtras();
		// With no extras at all, both text views keep whatever text the layout gives them.
		if(extras != null){
			((TextView)findViewById(R.id.result_item_title)).setText(String.valueOf(extras.getInt("total_units")));
			((TextView)findViewById(R.id.total_item_title)).setText(String.valueOf(extras.getInt("total_pay")));
			
			
		}

			
		
		
		mButton = (Button)findViewById(R.id.button_accept_result);
		mButton.setOnClickListener(mButtonListener);
	}
	
	private final View.OnClickListener mButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			finish();
			// The animation override has to come right after finish() to replace the default exit
			// transition.
			overridePendingTransition(0,R.anim.push_up_out);
		}
	};
	
	
	 @Override
	  public void onBackPressed() {
	    super.onBackPressed();
		 // Same exit animation as the accept button, so both ways out look alike.
		 overridePendingTransition(0,R.anim.push_up_out);
	  }


}
