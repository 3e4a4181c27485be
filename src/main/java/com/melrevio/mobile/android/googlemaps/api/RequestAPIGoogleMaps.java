package com.melrevio.mobile.android.googlemaps.api;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lectura de las respuestas del geocodificador.
 */
public class RequestAPIGoogleMaps {

	/**
	 * Convierte cada resultado de la respuesta en una direccion: linea 0 con
	 * formatted_address, codigo postal de address_components, latitud y
	 * longitud de geometry.location.
	 * 
	 * @param response respuesta JSON del geocodificador
	 * @return la lista de direcciones
	 */
	public static List<Address> getAddrByWeb(JSONObject response)
			throws JSONException {
		List<Address> addresses = new ArrayList<Address>();
		JSONArray results = response.getJSONArray("results");
		for (int i = 0; i < results.length(); i++) {
			JSONObject result = results.getJSONObject(i);
			Address address = new Address(Locale.getDefault());
			address.setAddressLine(0, result.getString("formatted_address"));
			JSONArray components = result.getJSONArray("address_components");
			for (int j = 0; j < components.length(); j++) {
				JSONObject component = components.getJSONObject(j);
				if ("postal_code".equals(component.getJSONArray("types").optString(0)))
					address.setPostalCode(component.getString("long_name"));
			}
			JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
			address.setLatitude(location.getDouble("lat"));
			address.setLongitude(location.getDouble("lng"));
			addresses.add(address);
		}
		return addresses;
	}
}
