package com.melrevio.mobile.passengercore.xml;

import android.location.Address;

import java.util.Locale;

/**
 * Lee la respuesta del servicio de posicion del taxi: result es la latitud y
 * value la longitud.
 */
public class XmlFetcherPositionTaxi extends XmlFetcher {

	public XmlFetcherPositionTaxi(String response) {
		super(response);
	}

	/**
	 * @return la posicion del taxi, o null si el servidor no la conoce (sin value)
	 */
	public Address getResultData() {
		if (value == null)
			return null;
		Address position = new Address(Locale.getDefault());
		position.setLatitude(Double.parseDouble(result));
		position.setLongitude(Double.parseDouble(value));
		return position;
	}
}
