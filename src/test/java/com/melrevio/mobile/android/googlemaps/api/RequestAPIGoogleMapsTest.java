package com.melrevio.mobile.android.googlemaps.api;

import android.location.Address;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The geocoder's JSON turned into addresses, on good and broken replies. */
@RunWith(RobolectricTestRunner.class)
public class RequestAPIGoogleMapsTest {

	@Test
	public void turnsEachResultIntoAnAddress() throws Exception {
		List<Address> found = RequestAPIGoogleMaps.getAddrByWeb(new JSONObject("{\"status\":\"OK\",\"results\":["
				+ "{\"formatted_address\":\"Calle 10, El Poblado\",\"address_components\":["
				+ "{\"long_name\":\"Calle 10\",\"types\":[\"route\"]},{\"long_name\":\"050021\",\"types\":[\"postal_code\"]}],"
				+ "\"geometry\":{\"location\":{\"lat\":6.2087,\"lng\":-75.5671}}},"
				+ "{\"formatted_address\":\"Carrera 43A, El Poblado\",\"address_components\":[],"
				+ "\"geometry\":{\"location\":{\"lat\":6.21,\"lng\":-75.57}}}]}"));
		// The two entries of results give two addresses, kept in the order of the reply.
		assertEquals(2, found.size());
		assertEquals("Calle 10, El Poblado", found.get(0).getAddressLine(0));
		assertEquals("050021", found.get(0).getPostalCode());
		assertEquals(6.2087, found.get(0).getLatitude(), 1e-9);
		assertEquals(-75.5671, found.get(0).getLongitude(), 1e-9);
		// The second entry has an empty address_components array, so no postal code is set and it
		// reads back null instead of failing.
		assertNull(found.get(1).getPostalCode());

		// A ZERO_RESULTS status with an empty results array yields an empty list, not an
		// exception.
		assertTrue(RequestAPIGoogleMaps.getAddrByWeb(new JSONObject("{\"status\":\"ZERO_RESULTS\",\"results\":[]}")).isEmpty());
		// One broken reply has no results array and the other has an entry without geometry;
		// fail(broken) names whichever one parsed without a JSONException.
		for (String broken : new String[] { "{\"status\":\"OK\"}",
				"{\"results\":[{\"formatted_address\":\"Calle 10, El Poblado\",\"address_components\":[]}]}" }) {
			try {
				RequestAPIGoogleMaps.getAddrByWeb(new JSONObject(broken));
				fail(broken);
			} catch (JSONException expected) {
			}
		}
	}
}
