/*
 * Lets a passenger search for a destination address and get a price quote before returning the
 * address to the caller. The search button sends a GETADDRESS request through MainBL, and its ITEM
 * reply fills the list. A tapped row goes into itemValue and the text box, and Accept sends a
 * GETPRICE request with the origin taken from the launching intent. The TOOLTIPHTML reply opens a
 * dialog whose buttons finish the activity with RESULT_OK, carrying the chosen address or "0"
 * under "addressActivity". The Cancel button finishes with RESULT_CANCELED.
 */
package com.melrevio.mobile.passenger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.melrevio.mobile.android.tools.ConnectionDetector;
import com.melrevio.mobile.paisataxi.passenger.bl.MainBL;
import com.melrevio.mobile.passenger.adapter.DestinationAdapter;
import com.melrevio.mobile.passenger.util.Constants;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.restAll.MainSpResponse;

import java.util.ArrayList;

public class DestinationActivity extends SherlockFragmentActivity implements MainBL.MainBListener {

private EditText  textaddress;
private Button    searchaddress;
private Button    searchaddressacept;
private Button    searchaddresscancel;
DestinationAdapter adapter;
private ListView found_address;
/**
 * Shared by the list click, the Accept button and the result handler; the empty string means no
 * row is selected, and the Accept check relies on it never being null.
 */
private String itemValue = "";
/**
 * Holds the full values of the latest ITEM reply in list order, so a click position indexes it
 * directly.
 */
private String[] destinationList;
private String mReference2;
private String tiempo_promedio;
private String valor;
private MainBL mainBL;
/**
 * This field and the next are taken from the ORIGIN and ORIGIN_SECTOR extras; both stay null when
 * the intent has no extras and are then sent as null values in the GETPRICE request.
 */
private String origin;
private String origin_sector;
private String mAddress;
private ConnectionDetector mConnection;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_destination);
	
	mConnection = new ConnectionDetector(this);
	mainBL = new MainBL();
	// Registers this activity before any request so MainBL can deliver its replies.
	mainBL.setListener(this);
	
	textaddress         = (EditText) findViewById(R.id.request_service_address);
	searchaddress       = (Button) findViewById(R.id.searchaddress);
	found_address       = (ListView) findViewById(R.id.found_address);
	searchaddressacept  = (Button) findViewById(R.id.searchaddressacept);
	searchaddresscancel = (Button) findViewById(R.id.searchaddresscancel);
	
	searchaddress.setOnClickListener(mListenerButtonContinue);
	searchaddressacept.setOnClickListener(mListenerButtonAccept);
	searchaddresscancel.setOnClickListener(mListenerButtonCancel);
	
	Bundle b = getIntent().getExtras();
    if(b != null)
    {
    	origin = (String) b.get("ORIGIN");
    	origin_sector = (String) b.get("ORIGIN_SECTOR");
    }
	
	found_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View v,
		int position, long arg3) {            
		// Only valid once a reply has filled destinationList, and the adapter rows must stay in
		// the same order.
		itemValue = destinationList[position];
		textaddress.setText(itemValue);
		}
	});

}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater inflater = getSupportMenuInflater();
	inflater.inflate(R.menu.help, menu);
	return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onPrepareOptionsMenu(Menu menu) {
	return super.onPrepareOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	
	boolean response = false; 

	int id = item.getItemId();
	// The help item shows the approximate-values note; both branches still return the superclass
	// result.
	if (id == R.id.help_address) {
		Utils.displayMessage(getString(R.string.aprox_values), 
				getApplicationContext(), this);
		response = super.onOptionsItemSelected(item);
	} else {
		response = super.onOptionsItemSelected(item);
	}
	return response;
}


private final View.OnClickListener mListenerButtonContinue = new View.OnClickListener() {
	public void onClick(View view) {
		attemptRequestAddress();
	}
};	

private final View.OnClickListener mListenerButtonAccept = new View.OnClickListener() {
	public void onClick(View view) {
		// itemValue is empty until a row of the latest results is picked.
		if (itemValue.equalsIgnoreCase("")) {
			 Utils.displayMessage(DestinationActivity.this.getString(R.string.empty_error_field2),
					 DestinationActivity.this.getApplicationContext(), DestinationActivity.this);
		 }else{
			mReference2 = itemValue;
			String [] dir = mReference2.split(",");
			String reference= dir[0];
			// Skips the street part plus its comma; for "Calle 10,Centro" the street is 8
			// characters, so sectorStart is 9 and the sector is "Centro".
			int sectorStart = dir[0].length()+1;
			String sector;
			// With no comma, as in "Centro", sectorStart is 7 against a length of 6, so the sector
			// is empty.
			if(itemValue.length() > sectorStart){
				sector = mReference2.substring(sectorStart);
			}else{
				sector = "";
			}
			String[] name           = {"USR", "PASS", "METHOD", "CLIENTEID" , "ORIGIN"    ,"ORIGIN_SECTOR" ,"DESTINATION" ,"DESTINATION_SECTOR"};
			String[] value          = {Constants.USER_TAXI, "PASSWORD_PLACEHOLDER", "GETPRICE", "CLIENT_ID_PLACEHOLDER"    , origin      ,origin_sector    ,reference   ,sector};
			// The reply arrives later in onSendScoreRestF, which opens the price dialog.
			mainBL.SendScoreRestF(name,value);
		 }
	}
};

private final View.OnClickListener mListenerButtonCancel = new View.OnClickListener() {
	public void onClick(View view) {
		Intent i = new Intent(getApplicationContext(), DestinationActivity.class);
        Intent returnIntent = new Intent();
        // Cancel returns no data, unlike both dialog buttons, which report RESULT_OK.
        setResult(RESULT_CANCELED);
        finish();
	}

};

private void attemptRequestAddress() {
	textaddress.setError(null);
	
	mAddress = textaddress.getText().toString();

	View focusView = null;
		
	// An empty box only shows an error on the field; no request is sent.
	if (TextUtils.isEmpty(mAddress)) {
		textaddress.setError(getString(R.string.empty_error_field));
		focusView = textaddress;
	}else{
		sendRestfAddress();
	} 
}

private void sendRestfAddress() {
	String[] name           = {"USR", "PASS", "METHOD", "KEY" , "POSITION"};
	String[] value          = {Constants.USER_TAXI, "PASSWORD_PLACEHOLDER", "GETADDRESS", mAddress, "LAT,LNG"};
	mainBL.SendScoreRestF(name,value);
	
}

public void onSendScoreRestF(MainSpResponse response) {
	// Replies are told apart by the name of the first GP entry, so at least one entry is needed; a
	// null code drops the reply without any message.
	if (response.get_Response().getCode()!=null) {
		if (response.getGP().get(0).getName().equals("ITEM")) 
		requestServiceSendBool(true, response);
		if (response.getGP().get(0).getName().equals("TOOLTIPHTML")) {
		// A TOOLTIPHTML reply must have two entries: the first is shown as the price and the
		// second as the average time.
		valor = response.getGP().get(0).getValue();
		tiempo_promedio = response.getGP().get(1).getValue();
		getPriceWindow( tiempo_promedio, valor);
		}
	}
}

public void getPriceWindow(String tiempo, String precio){
	String msg = getString(R.string.rest_value)+ "\n"+getString(R.string.rest_value_time)+
			 " "+tiempo+ "\n"+getString(R.string.rest_value_price)+ " "+ precio;
	
	 // Not cancelable, so the activity only closes through one of the two buttons.
	 AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.PaisaClassic_AlertDialog));
	 builder.setIcon(getResources().getDrawable(R.drawable.ic_launcher_paisataxi));
	 builder.setTitle(getString(R.string.rest_value_x));
	 builder.setMessage(msg)
	    	.setCancelable(false)
	        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	            public void onClick(final DialogInterface dialog,
	                    		    final int id) {
	            	Intent i = new Intent(getApplicationContext(), DestinationActivity.class);
	                Intent returnIntent = new Intent();
	                returnIntent.putExtra("addressActivity",itemValue);
	                setResult(RESULT_OK, returnIntent);
	                dialog.cancel();
	                finish();
	              }
	          })
	          .setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
	            public void onClick(final DialogInterface dialog,
	                    		    final int id) {
	            	Intent i = new Intent(getApplicationContext(), DestinationActivity.class);
	                Intent returnIntent = new Intent();
	                // The negative button still reports RESULT_OK, with "0" in place of an
	                // address, so the caller has to check the extra rather than the result code.
	                returnIntent.putExtra("addressActivity","0");
	                setResult(RESULT_OK, returnIntent);
	                dialog.cancel();
	                finish();
	            }
	          });
	  	    AlertDialog alert = builder.create();
	  	    alert.show();
}

@Override
public void error(String error) {
	// Only a MainBL request failure reaches here, with its fixed message; a missing connection
	// produces no call.
	Utils.displayMessage(error, getApplicationContext(), this);
}


@Override
public void requestServiceSendBool(Boolean arrived, MainSpResponse response) {
	// Rebuilds the list from every GP entry, splitting each value at its first comma into the
	// street and the rest as the sector, and passes both to the adapter as two parallel lists.
	destinationList = new String[response.getGP().size()];
	ArrayList<String> aListdireccion = new ArrayList<String>();
	ArrayList<String> aListbarrio = new ArrayList<String>();
	for(int i = 0; i < response.getGP().size(); i++){ 
		destinationList[i] = response.getGP().get(i).getValue();
		// itemValue is only a working value here; it is cleared after the loop, so a row must be
		// tapped before accepting.
		itemValue =          response.getGP().get(i).getValue();
		String [] dir = itemValue.split(",");
		aListdireccion.add(dir[0]);   
		int sectorStart = dir[0].length()+1;
		if(destinationList[i].length() > sectorStart){
			String barrio = itemValue.substring(sectorStart);
			aListbarrio.add(barrio);  	
		}else{
			aListbarrio.add("");  
		}
	}
	itemValue = "";
	
	adapter = new DestinationAdapter(this,aListdireccion,aListbarrio);
	found_address.setAdapter(adapter);
	
}

}
