/*
 * Drives the map fragment against ServerReplacement, with Robolectric's AsyncTask executor swapped
 * for one background thread that counts unfinished tasks, so settle can wait for geocoding to end.
 * Simulated GPS fixes move the map centre; the address field must show the first fix's street
 * after opening and after each zoom, and the second fix's street after locate-me. Find taxi
 * refuses an empty address with a field error and otherwise starts RequestServiceActivity with
 * address, district and zip extras. A plain Address fed straight to requestGeoReverseEncoderSend
 * yields empty district and zip.
 */
package com.melrevio.mobile.passenger.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.melrevio.mobile.passenger.MainActivity;
import com.melrevio.mobile.passenger.MainScreen;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.RequestServiceActivity;
import com.melrevio.mobile.passenger.ServerReplacement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The pickup is the street the geocoder gives for the map's centre; Find taxi hands it on. */
@RunWith(RobolectricTestRunner.class)
public class MapRequestServiceTest {

	/** Geocoding tasks not yet answered (run one by one, as AsyncTask.execute does). */
	private final AtomicInteger pending = new AtomicInteger();

	@Test
	public void cameraMovesGeocodeTheCentreAndFindTaxiOpensTheRequest() throws Exception {
		ServerReplacement.ensureRunning();
		ExecutorService serial = Executors.newSingleThreadExecutor();
		// The count rises before queueing and falls in finally, so it returns to zero even when a
		// task throws; the single thread runs tasks in submission order.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			pending.incrementAndGet();
			serial.execute(() -> {
				try {
					task.run();
				} finally {
					pending.decrementAndGet();
				}
			});
		});
		locate(4.6100, -74.0900);
		MainActivity activity = MainScreen.open();
		Fragment map = MainScreen.shown(activity);
		EditText address = (EditText) MainScreen.find(map, R.id.address_user);
		// The first geocode runs on the background thread, so the field is read only once nothing
		// is pending.
		settle();
		assertEquals("Calle 5", address.getText().toString());

		for (int button : new int[] { R.id.zoomin_button, R.id.zoomout_button }) {
			// Clearing the field first makes the assertion prove each zoom geocoded again rather
			// than leaving the old text in place.
			address.setText("");
			MainScreen.click(map, button);
			settle();
			assertEquals("Calle 5", address.getText().toString());
		}
		// A second fix, which the test expects to geocode to Calle 10 once locate-me recentres the
		// map.
		locate(4.6190, -74.0860);
		MainScreen.click(map, R.id.locateme_button);
		settle();
		assertEquals("Calle 10", address.getText().toString());

		address.setText("");
		MainScreen.click(map, R.id.bottom);
		// getError returns a CharSequence; String.valueOf turns a missing error into "null", so
		// the comparison fails instead of throwing.
		assertEquals(activity.getString(R.string.empty_error_field), String.valueOf(address.getError()));
		// An empty address must not start any activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		address.setText("Calle 10 # 45-20");
		MainScreen.click(map, R.id.bottom);
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(RequestServiceActivity.class.getName(), request.getComponent().getClassName());
		assertEquals("Calle 10 # 45-20", request.getStringExtra("address_service"));
		// District and zip are not typed; they come from the fragment's last geocoded result for
		// the Calle 10 fix, and the district is trimmed before comparing.
		assertEquals("El Prado", request.getStringExtra("district_service").trim());
		assertEquals("110151", request.getStringExtra("zip_service"));

		// A first line without a comma and no postal code: no district and no zip
		android.location.Address plain = new android.location.Address(Locale.getDefault());
		// One address line, no comma and no postal code, so the test expects both district and zip
		// extras to be empty strings.
		plain.setAddressLine(0, "Avenida del Rio");
		((MapRequestServiceFragment) map).requestGeoReverseEncoderSend(Arrays.asList(plain));
		assertEquals("Avenida del Rio", address.getText().toString());
		MainScreen.click(map, R.id.bottom);
		request = shadowOf(activity).getNextStartedActivity();
		assertEquals("", request.getStringExtra("district_service"));
		assertEquals("", request.getStringExtra("zip_service"));
		serial.shutdown();
	}

	/** The device's last known position, as the GPS reports it. */
	private static void locate(double latitude, double longitude) {
		// Enables the GPS provider on the shadow LocationManager and reports the fix, stamped with
		// the current time, as the device position.
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(location);
	}

	private void settle() throws InterruptedException {
		// Polls for up to 10000 ms until the executor's count of unfinished tasks is zero.
		ServerReplacement.waitFor(() -> pending.get() == 0, 10000);
	}
}
