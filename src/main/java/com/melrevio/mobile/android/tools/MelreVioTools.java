package com.melrevio.mobile.android.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Datos del dispositivo.
 */
public class MelreVioTools {

	/**
	 * @return el id del dispositivo (IMEI) segun el TelephonyManager
	 */
	public static String getImeiPhone(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}

	/**
	 * @return el idioma del dispositivo, como "es"
	 */
	public static String getLanguageDevice() {
		return Locale.getDefault().getLanguage();
	}
}
