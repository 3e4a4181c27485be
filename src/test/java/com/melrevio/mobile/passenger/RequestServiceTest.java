/*
 * Tests RequestServiceActivity against the server that ServerReplacement runs. A full request
 * saves the pickup as a favourite and opens TaxiActivity once the mobile and driver for the
 * service are stored. The form's field checks are tested, as are reply codes 508 and 509 passed to
 * onSendScoreRestF, which keep waiting or offer more time, and cancelling on the server. The
 * search also ends on timeout, on an early cancel, and on back after an offline extension. The
 * last id in GeneralPreferencesManager is shared state: tests reset it to 0 and take a change as
 * the sign that the server gave the service an id. prepare, open and request have package
 * visibility.
 */
package com.melrevio.mobile.passenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.melrevio.mobile.passenger.application.PaisaTaxiApplication;
import com.melrevio.mobile.passengercore.facade.FacadeAddress;
import com.melrevio.mobile.passengercore.facade.FacadeDriver;
import com.melrevio.mobile.passengercore.facade.FacadeUser;
import com.melrevio.mobile.passengercore.facade.FacadeMobile;
import com.melrevio.mobile.passengercore.manager.GeneralPreferencesManager;
import com.melrevio.mobile.passengercore.model.Address;
import com.melrevio.mobile.passengercore.model.Driver;
import com.melrevio.mobile.passengercore.model.Mobile;
import com.melrevio.mobile.passengercore.model.User;
import com.melrevio.mobile.passengercore.restAll.MainSpResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import retrofit.RestAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requesting a taxi from RequestServiceActivity, as the map opens it. */
@RunWith(RobolectricTestRunner.class)
public class RequestServiceTest {
	/**
	 * The pickup address and district; the nearest taxi checked in the first test depends on this
	 * address.
	 */
	static final String PICKUP = "Avenida Libertador 12-40", DISTRICT = "El Prado";

	@Before
	public void setUp() throws Exception {
		// Each test starts with the server up and a passenger stored.
		prepare();
	}

	/** The server running and a registered passenger. */
	static void prepare() throws Exception {
		ServerReplacement.ensureRunning();
		// The user is created only if none is stored, so repeated runs keep one passenger.
		if (FacadeUser.read() == null) {
			FacadeUser.createUser(new User("Ana", "3001234567", "ana@mail.co", "", "", "", "Gomez", "F"));
		}
	}

	@Test
	public void requestSavesTheFavouriteAndOpensTaxiActivityWhenATaxiIsAssigned() throws Exception {
		// After setup the activity is resumed and its address and district fields are filled from
		// the extras.
		ActivityController<RequestServiceActivity> controller = open(PICKUP, DISTRICT);
		RequestServiceActivity activity = controller.get();
		assertEquals(PICKUP, text(activity, R.id.request_service_address));
		assertEquals(DISTRICT, text(activity, R.id.request_service_district));
		// With favourites ticked, the request stores the pickup address with its counts and
		// destination.
		activity.findViewById(R.id.checkBoxFavorites).performClick();
		Intent taxi = request(controller, "2", "1");

		Address favourite = FacadeAddress.findDataForAddress(PICKUP);
		// The district is saved as the neighbourhood, and only the street part of the destination
		// "Carrera 8, San Jose" is saved as the note.
		assertEquals(Arrays.asList(DISTRICT, "Carrera 8"), Arrays.asList(favourite.getNeighborhood(), favourite.getNote()));
		assertEquals("2", favourite.getN_pasajeros());
		assertEquals("1", favourite.getN_maletas());
		assertEquals(TaxiActivity.class.getName(), taxi.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The last id holds the service id from the server; the mobile and driver records are
		// stored under it.
		int service = GeneralPreferencesManager.getInstance(activity).getLastId();
		Mobile mobile = FacadeMobile.readMobilesForServiceId(service).get(0);
		Driver driver = FacadeDriver.readDriversForServiceId(service).get(0);
		// the server's nearest taxi to Avenida Libertador (stubs/taxis.csv; TaxiActivityTest uses others), read from GP by position
		assertEquals(Arrays.asList("DEF456", "104", 0), Arrays.asList(mobile.getPlate(), mobile.getMobile(), mobile.getStatus()));
		// The driver's keyLoc is the plate, a dash and the mobile's position id, which ties the
		// driver to that mobile record.
		assertEquals(Arrays.asList("Ana Torres", "41456789", "LC-4504", "3034567890", "DEF456-" + mobile.getId_position()),
				Arrays.asList(driver.getName(), driver.getId(), driver.getLic(), driver.getPhone(), driver.getKeyLoc()));
		// Destroying the activity ends it before the next test opens another.
		controller.destroy();
	}

	@Test
	public void formShowsFieldErrorsAndAsksForADestination() {
		// With an empty district extra, the district field shows the ZIP extra 110151, so the test
		// clears it before checking errors.
		RequestServiceActivity activity = open("", "").get();
		assertEquals("110151", text(activity, R.id.request_service_district));
		field(activity, R.id.request_service_district).setText("");
		// Out-of-range counts are clamped to 10 and flagged: 11 bags show as 10 with
		// empty_error_big, and 12 passengers show as 10 with empty_error_big2. Zero passengers
		// stay "0" but carry empty_error_field, and the address and district stay flagged in every
		// case.
		Object[][] cases = {
				// passengers, bags, then the errors and texts expected in address, district, passengers, bags
				{ "", "", R.string.empty_error_field, R.string.empty_error_field, "", R.string.empty_error_field, "", R.string.empty_error_field },
				{ "0", "11", R.string.empty_error_field, R.string.empty_error_field, "0", R.string.empty_error_field, "10", R.string.empty_error_big },
				{ "12", "", R.string.empty_error_field, R.string.empty_error_field, "10", R.string.empty_error_big2, "", R.string.empty_error_field } };
		for (Object[] c : cases) {
			field(activity, R.id.request_service_n_passenger).setText((String) c[0]);
			field(activity, R.id.request_service_n_maletas).setText((String) c[1]);
			activity.findViewById(R.id.btn_continue).performClick();
			assertEquals(activity.getString((Integer) c[2]), field(activity, R.id.request_service_address).getError().toString());
			assertEquals(activity.getString((Integer) c[3]), field(activity, R.id.request_service_district).getError().toString());
			assertEquals(c[4], text(activity, R.id.request_service_n_passenger));
			assertEquals(activity.getString((Integer) c[5]), field(activity, R.id.request_service_n_passenger).getError().toString());
			assertEquals(c[6], text(activity, R.id.request_service_n_maletas));
			assertEquals(activity.getString((Integer) c[7]), field(activity, R.id.request_service_n_maletas).getError().toString());
		}
		field(activity, R.id.request_service_address).setText(PICKUP);
		field(activity, R.id.request_service_district).setText(DISTRICT);
		field(activity, R.id.request_service_n_passenger).setText("10");
		field(activity, R.id.request_service_n_maletas).setText("0");
		// With valid fields but no destination yet, only the empty_error_field3 toast appears; 10
		// passengers and 0 bags pass, and waitService stays GONE, so no search starts.
		activity.findViewById(R.id.btn_continue).performClick();
		assertNull(field(activity, R.id.request_service_address).getError());
		assertEquals(activity.getString(R.string.empty_error_field3), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.waitService).getVisibility());
	}

	@Test
	public void replyCodesKeepWaitingOfferMoreTimeAndCancelOnTheServer() throws Exception {
		// a favourite with the baby seat ticked
		FacadeAddress.create(new Address("Calle 5 # 2-10", DISTRICT, "", "0", "1", "1", "0", "0"));
		ActivityController<RequestServiceActivity> controller = open("Calle 5 # 2-10", DISTRICT);
		RequestServiceActivity activity = controller.get();
		// At FULL level Retrofit logs the request bodies, which are read below through ShadowLog.
		PaisaTaxiApplication.getRestAdapter().setLogLevel(RestAdapter.LogLevel.FULL);
		GeneralPreferencesManager preferences = GeneralPreferencesManager.getInstance(activity);
		// Resetting to 0 lets the wait detect the id the server returns.
		preferences.setLastId(0);
		submit(activity, "1", "0");
		ServerReplacement.waitFor(() -> preferences.getLastId() != 0, 5000);
		int first = preferences.getLastId();
		assertNotEquals(0, first);
		// The SETSERVICE body carries the favourite's baby seat as the GP pair BABY = 1.
		assertTrue(ShadowLog.getLogsForTag("Retrofit").stream().anyMatch(sent -> sent.msg.contains("SETSERVICE")
				&& sent.msg.contains("{\"name\":\"BABY\",\"value\":\"1\"}")));

		// Code 508 keeps waiting: nothing is started, the wait view stays visible and no dialog
		// opens.
		activity.onSendScoreRestF(reply("508", first));
		assertNull(shadowOf(activity).peekNextStartedActivity());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.waitService).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Code 509 opens the time_rqt4 dialog, and a second 509 while it is open does not open
		// another.
		activity.onSendScoreRestF(reply("509", first));
		AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.time_rqt4), shadowOf(more).getTitle().toString());
		activity.onSendScoreRestF(reply("509", first));
		assertSame(more, ShadowAlertDialog.getLatestAlertDialog());
		// Accepting more time sends a new request, and its id replaces the first one in the
		// preferences.
		more.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ServerReplacement.waitFor(() -> preferences.getLastId() != first, 5000);
		assertNotEquals(first, preferences.getLastId());
		assertNull(shadowOf(activity).peekNextStartedActivity());

		// Cancel asks for confirmation; confirming cancels on the server, resets the last id to 0,
		// shows solicitude_service_canceled and finishes the activity.
		activity.findViewById(R.id.cancelTaxiSolicitude).performClick();
		AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.message_dialog_cancel_taxi_solicitude), shadowOf(cancel).getMessage().toString());
		cancel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ServerReplacement.waitFor(activity::isFinishing, 5000);
		assertEquals(0, preferences.getLastId());
		assertEquals(activity.getString(R.string.solicitude_service_canceled), ShadowToast.getTextOfLatestToast());
		controller.destroy();
	}

	/** The search ends when its window runs out, when cancelled before the server's id, and on back after an offline extension. */
	@Test
	public void searchEndsOnTimeoutEarlyCancelAndBackOffline() throws Exception {
		RequestServiceActivity timedOut = open(PICKUP, DISTRICT).get();
		submit(timedOut, "1", "0");
		// Setting startedAt to 0 makes the search's window run out at its next check, so the
		// activity finishes with the no_found_services toast.
		timedOut.startedAt = 0;
		ServerReplacement.waitFor(timedOut::isFinishing, 5000);
		assertEquals(timedOut.getString(R.string.no_found_services), ShadowToast.getTextOfLatestToast());

		RequestServiceActivity early = open(PICKUP, DISTRICT).get();
		GeneralPreferencesManager preferences = GeneralPreferencesManager.getInstance(early);
		// The last id is 0 and cancel is confirmed right after the submit, before the server has
		// sent an id; the activity still finishes within a second.
		preferences.setLastId(0);
		submit(early, "1", "0");
		early.findViewById(R.id.cancelTaxiSolicitude).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ServerReplacement.waitFor(early::isFinishing, 1000);
		assertTrue(early.isFinishing());

		RequestServiceActivity offline = open(PICKUP, DISTRICT).get();
		submit(offline, "1", "0");
		ServerReplacement.waitFor(() -> preferences.getLastId() != 0, 5000);
		// A 509 for the current id opens the more-time dialog. The network is then removed, so the
		// extension is accepted offline.
		offline.onSendScoreRestF(reply("509", preferences.getLastId()));
		// Passing null leaves the ConnectivityManager with no active network.
		shadowOf((ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Back after the offline extension still finishes the activity.
		offline.onBackPressed();
		assertTrue(offline.isFinishing());
	}

	/** RequestServiceActivity with the extras MapRequestServiceFragment sends. */
	static ActivityController<RequestServiceActivity> open(String address, String district) {
		// The ZIP extra is always 110151, which is what the district field shows when the district
		// extra is empty.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestServiceActivity.class)
				.putExtra(RequestServiceActivity.ADDRESS_SERVICE_EXTRA, address)
				.putExtra(RequestServiceActivity.DISTRICT_SERVICE_EXTRA, district)
				.putExtra(RequestServiceActivity.ZIP_SERVICE_EXTRA, "110151");
		// setup takes the activity through create, start and resume, and the controller is
		// returned so callers can pause, resume or destroy it.
		return Robolectric.buildActivity(RequestServiceActivity.class, intent).setup();
	}

	/**
	 * Fills the counts, picks a destination (DestinationActivity's result submits at once), lets the
	 * first tick send SETSERVICE, then resumes the screen so the next tick sends GETSERVICE; returns
	 * the TaxiActivity intent once the server assigned a taxi.
	 */
	static Intent request(ActivityController<RequestServiceActivity> controller, String passengers, String bags)
			throws Exception {
		RequestServiceActivity activity = controller.get();
		GeneralPreferencesManager preferences = GeneralPreferencesManager.getInstance(activity);
		// Resetting the last id to 0 is what lets the later wait see the server's new id.
		preferences.setLastId(0);
		submit(activity, passengers, bags);
		// The wait view becomes visible as soon as the destination result is received.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.waitService).getVisibility());
		// The server's id for SETSERVICE arrives off the main thread, so the test waits up to 5 s
		// for it.
		ServerReplacement.waitFor(() -> preferences.getLastId() != 0, 5000);
		controller.pause().resume();
		// Waits for any started activity; the caller checks that it is TaxiActivity.
		ServerReplacement.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Sets the counts and presses references, which must start DestinationActivity with the
	 * current address as ORIGIN; that request is then answered with RESULT_OK and a destination.
	 */
	private static void submit(RequestServiceActivity activity, String passengers, String bags) {
		field(activity, R.id.request_service_n_passenger).setText(passengers);
		field(activity, R.id.request_service_n_maletas).setText(bags);
		activity.findViewById(R.id.request_service_references).performClick();
		Intent destination = shadowOf(activity).getNextStartedActivity();
		assertEquals(DestinationActivity.class.getName(), destination.getComponent().getClassName());
		assertEquals(text(activity, R.id.request_service_address), destination.getStringExtra("ORIGIN"));
		shadowOf(activity).receiveResult(destination, Activity.RESULT_OK,
				new Intent().putExtra("addressActivity", "Carrera 8, San Jose"));
	}

	/**
	 * Builds a reply in the server's shape, with one GP pair SERMOID holding the service id and
	 * the code under _Response. For example, reply("509", 42) parses
	 * {"GP":[{"name":"SERMOID","value":"42"}],"_Response":{"code":"509"}}.
	 */
	private static MainSpResponse reply(String code, int service) {
		return new Gson().fromJson("{\"GP\":[{\"name\":\"SERMOID\",\"value\":\"" + service
				+ "\"}],\"_Response\":{\"code\":\"" + code + "\"}}", MainSpResponse.class);
	}

	/**
	 * The cast assumes the id belongs to an EditText, as all the form fields used here do.
	 */
	private static EditText field(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	private static String text(Activity activity, int id) {
		return field(activity, id).getText().toString();
	}
}
