/*
 * Logs the outcome of each outgoing SMS part: the broadcast's result code is turned into a short
 * debug message, and any code other than the five listed cases is ignored without a log entry.
 */
package com.melrevio.mobile.passengercore.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.melrevio.mobile.passengercore.log.MelrevioLogger;

public class SendMessageReceiver extends BroadcastReceiver{
	
	/**
	 * SMSManager builds every sent PendingIntent with this same action string, so a receiver
	 * filtering on it gets one broadcast per message part.
	 */
	public static final String TAG_FILTER_SMS_SEND = "SMS_SENT";

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
	    case Activity.RESULT_OK:
	        MelrevioLogger.d("SMS sent");
	            break;
	    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
	    	MelrevioLogger.d("Generic failure");
	            break;
	    case SmsManager.RESULT_ERROR_NO_SERVICE:
	    	MelrevioLogger.d("No service");
	            break;
	    case SmsManager.RESULT_ERROR_NULL_PDU:
	    	MelrevioLogger.d("Null PDU");
	            break;
	    case SmsManager.RESULT_ERROR_RADIO_OFF:
	    	MelrevioLogger.d("Radio off");
	            break;
		}
	}

}
