package com.melrevio.mobile.passengercore.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrevio.mobile.passengercore.log.MelrevioLogger;

/**
 * Clase usada para el manejo de eventos al ser entregado el mensaje
 * 
 * 
 */
public class DeliveredMessageReceiver extends BroadcastReceiver {

    /**
     * Action string that the delivery PendingIntents built in SMSManager carry, so a receiver
     * registered with this action gets the delivery report.
     */
    public static final String TAG_FILTER_SMS_DELIVERED = "SMS_DELIVERED";

    /**
     * Metodo inicial para manejar los eventos cuando el mensaje ha sido
     * entregado.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
	// The result code comes from the delivery report broadcast. Any code other than OK or CANCELED
	// falls through silently and logs nothing.
	switch (getResultCode()) {
	case Activity.RESULT_OK:
	    MelrevioLogger.d("SMS delivered");
	    break;
	case Activity.RESULT_CANCELED:
	    MelrevioLogger.d("SMS not delivered");
	    break;
	}
    }

}
