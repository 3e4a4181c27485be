/*
 * Tests DestinationActivity against the server that ServerReplacement starts. A search with an
 * empty field is flagged on the field. Searching a name lists street and district rows, and
 * picking a row writes "street,district" into the field. Accept asks the server for time and price
 * and shows them in a dialog: the positive button returns the chosen address, the negative returns
 * "0", and both finish the activity. The helpers wait for the background replies with
 * ServerReplacement.waitFor, then idle the main looper so posted UI work runs before the checks.
 */
package com.melrevio.mobile.passenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The destination found by name on the server, its price and time, and the answer to the caller. */
@RunWith(RobolectricTestRunner.class)
public class DestinationActivityTest {

	@Test
	public void findsTheDestinationShowsThePriceAndAnswersTheCaller() throws Exception {
		// Makes sure the server that the activity's requests go to is up.
		ServerReplacement.ensureRunning();
		DestinationActivity activity = open();
		EditText search = (EditText) activity.findViewById(R.id.request_service_address);
		activity.findViewById(R.id.searchaddress).performClick();
		// An empty search sets empty_error_field on the field itself rather than showing a toast.
		assertEquals(activity.getString(R.string.empty_error_field), String.valueOf(search.getError()));

		ListView found = search(activity, "calle 1");
		// The server's reply for "calle 1" holds two places, Calle 1 in San Jose and Calle 10 in
		// El Prado.
		assertEquals(2, found.getAdapter().getCount());
		assertRow(found, 0, "Calle 1", "San Jose");
		assertRow(found, 1, "Calle 10", "El Prado");
		found.performItemClick(null, 1, 1);
		// Picking a row joins street and district with a comma and no space.
		assertEquals("Calle 10,El Prado", search.getText().toString());

		// From Calle 5 (Centro) to Calle 10: about 1.1 km, under 50 units
		AlertDialog price = accept(activity);
		// The dialog message has three lines: the rest_value text, the time followed by " 3 min",
		// and the price 3600.
		assertEquals(activity.getString(R.string.rest_value) + "\n" + activity.getString(R.string.rest_value_time) + " 3 min\n"
				+ activity.getString(R.string.rest_value_price) + " 3600", shadowOf(price).getMessage().toString());
		// The positive button returns RESULT_OK with the chosen address under addressActivity and
		// finishes the activity.
		price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the button click posted, so the result and finish are in place
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Calle 10,El Prado", shadowOf(activity).getResultIntent().getStringExtra("addressActivity"));
		assertTrue(activity.isFinishing());

		// A fresh activity with the same origin covers the decline path.
		activity = open();
		found = search(activity, "carrera 5");
		// Accept before any row is picked only shows the empty_error_field2 toast.
		activity.findViewById(R.id.searchaddressacept).performClick();
		assertEquals(activity.getString(R.string.empty_error_field2), ShadowToast.getTextOfLatestToast());
		found.performItemClick(null, 0, 0);
		// The negative button also returns RESULT_OK, but with "0" in place of an address, which
		// the caller can tell apart from a real destination.
		accept(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("addressActivity"));
		assertTrue(activity.isFinishing());
	}

	/**
	 * ORIGIN and ORIGIN_SECTOR give the starting point that the price and time are worked out
	 * from.
	 */
	private static DestinationActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DestinationActivity.class)
				.putExtra("ORIGIN", "Calle 5").putExtra("ORIGIN_SECTOR", "Centro");
		return Robolectric.buildActivity(DestinationActivity.class, intent).setup().get();
	}

	/**
	 * Types the key, presses search, and waits up to 10 s for the list's adapter, which is only
	 * set once the server's reply has arrived.
	 */
	private static ListView search(DestinationActivity activity, String key) throws InterruptedException {
		((EditText) activity.findViewById(R.id.request_service_address)).setText(key);
		activity.findViewById(R.id.searchaddress).performClick();
		ListView found = (ListView) activity.findViewById(R.id.found_address);
		ServerReplacement.waitFor(() -> found.getAdapter() != null, 10000);
		return found;
	}

	/**
	 * The latest dialog is remembered before the click, so the wait can spot the new price dialog;
	 * the main looper is then idled so the dialog is fully shown before it is returned.
	 */
	private static AlertDialog accept(DestinationActivity activity) throws InterruptedException {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.searchaddressacept).performClick();
		ServerReplacement.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The row is built from the adapter rather than read from the ListView's children, so it works
	 * even if the list was never laid out.
	 */
	private static void assertRow(ListView list, int position, String street, String district) {
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(street, ((TextView) row.findViewById(R.id.text1)).getText().toString());
		assertEquals(district, ((TextView) row.findViewById(R.id.text2)).getText().toString());
	}
}
