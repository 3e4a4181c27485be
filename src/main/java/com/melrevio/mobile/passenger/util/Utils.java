package com.melrevio.mobile.passenger.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.cyrilmottier.polaris2.maps.model.LatLng;
import com.melrevio.mobile.passenger.R;

/**
 * Utilerias de la interfaz: mensajes, vistas y ubicacion del dispositivo
 */
public class Utils {

	/**
	 * Muestra un mensaje al usuario, en el hilo de la interfaz de la actividad
	 */
	public static void displayMessage(final String message, final Context context,
			Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Muestra (show true) u oculta el panel; al ocultarlo el mapa ocupa su lugar
	 */
	public static void hideComponent(boolean show, View panel, View map,
			Context context) {
		panel.startAnimation(AnimationUtils.loadAnimation(context,
				show ? R.anim.push_up_in : R.anim.push_up_out));
		panel.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * show true oculta la vista de datos y muestra la vista vacia; false lo contrario
	 */
	public static void showViewEmptyData(boolean show, View data, View empty,
			Context context) {
		data.setVisibility(show ? View.GONE : View.VISIBLE);
		empty.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Ultima ubicacion conocida del dispositivo (la mas reciente de los proveedores activos)
	 * @return LatLng o null si no hay ninguna
	 */
	public static LatLng getlocation(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		for (String provider : manager.getProviders(true)) {
			Location last = manager.getLastKnownLocation(provider);
			if (last != null && (location == null || last.getTime() > location.getTime())) {
				location = last;
			}
		}
		return location == null ? null : new LatLng(location.getLatitude(),
				location.getLongitude());
	}
}
