/*
 * Sends a text that may be longer than one SMS. The message is split into parts, and each part
 * gets a sent and a delivered PendingIntent carrying the actions that SendMessageReceiver and
 * DeliveredMessageReceiver log.
 */
package com.melrevio.mobile.passengercore.sms;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import com.melrevio.mobile.passengercore.PassengerCore;
import com.melrevio.mobile.passengercore.receiver.DeliveredMessageReceiver;
import com.melrevio.mobile.passengercore.receiver.SendMessageReceiver;

import java.util.ArrayList;

/**
 * Clase manejadora para los mensajes de texto
 * 
 *
 */
public class SMSManager {
	
	
	/**
	 * Metodo usado para enviar un mensaje de texto
	 * @param phone numero de telefono
	 * @param message mensaje que se enviará
	 */
	public static void multipleSMS(String phone, String message) {
		SmsManager sms = SmsManager.getDefault();
		// The parts list sets the loop count. A short message gives one part, so each
		// PendingIntent list holds one entry.
		ArrayList<String> arrayOfMessages = sms.divideMessage(message);
		PendingIntent sentPI;
		PendingIntent deliveredPI;
		ArrayList<PendingIntent> sentPIS = new ArrayList<PendingIntent>();
		ArrayList<PendingIntent> deliveredPIS = new ArrayList<PendingIntent>();
		for(int i = 0; i < arrayOfMessages.size(); i++){
		  // Each pass uses request code 0 with an equal Intent, so getBroadcast yields the same
		  // PendingIntent every time. The lists repeat one entry per part.
		  sentPI = PendingIntent.getBroadcast(PassengerCore.Builder.getCore().getContext(), 0, new Intent(SendMessageReceiver.TAG_FILTER_SMS_SEND), 0);
		  deliveredPI = PendingIntent.getBroadcast(PassengerCore.Builder.getCore().getContext(), 0, new Intent(DeliveredMessageReceiver.TAG_FILTER_SMS_DELIVERED), 0);
		  sentPIS.add(sentPI);
		  deliveredPIS.add(deliveredPI);
		}
		// A null service center address makes the platform use the default SMS center.
		sms.sendMultipartTextMessage(phone, null, arrayOfMessages, sentPIS, deliveredPIS); 
	}
	

}
