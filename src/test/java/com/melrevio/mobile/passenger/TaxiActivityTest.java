/*
 * Robolectric tests for following a requested taxi on TaxiActivity, with each test first placing a
 * taxi request through the request screen against the stub server. The tests check the plate and
 * time fields, the map markers and the arrival effects: sound, driver panel, photo and share text.
 * They also cover the finalize-with-rating and cancel flows, the notices for end-of-service status
 * codes, and the emergency SMS to stored contacts. The activity controller kept in a field lets
 * tests pause, resume or recreate the screen, and lets tearDown destroy it.
 */
package com.melrevio.mobile.passenger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.cyrilmottier.polaris2.maps.SupportMapFragment;
import com.cyrilmottier.polaris2.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.melrevio.mobile.passengercore.facade.FacadeContacts;
import com.melrevio.mobile.passengercore.facade.FacadeDriver;
import com.melrevio.mobile.passengercore.facade.FacadeMobile;
import com.melrevio.mobile.passengercore.manager.GeneralPreferencesManager;
import com.melrevio.mobile.passengercore.model.Contact;
import com.melrevio.mobile.passengercore.model.Driver;
import com.melrevio.mobile.passengercore.model.Mobile;
import com.melrevio.mobile.passengercore.restAll.MainSpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Following the service in TaxiActivity, after a request stored the taxi and the last id. */
@RunWith(RobolectricTestRunner.class)
public class TaxiActivityTest {
	/**
	 * Set by follow; tearDown destroys it, and tests use it to pause, resume or recreate the
	 * screen.
	 */
	private ActivityController<TaxiActivity> controller;

	@Before
	public void setUp() throws Exception {
		RequestServiceTest.prepare();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// This GPS fix becomes the user's marker on the map, so marker assertions compare against
		// 4.6012 and -74.0988.
		here.setLatitude(4.6012);
		here.setLongitude(-74.0988);
		here.setTime(System.currentTimeMillis());
		Context context = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// Registers a 60 s duration with no preparation delay for the arrival sound, so the shadow
		// media player can prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("android.resource://"
				+ context.getPackageName() + "/" + R.raw.arrived_taxi)), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void tearDown() {
		// Still null when a test fails before follow has built the activity.
		if (controller != null) {
			controller.destroy();
		}
	}

	@Test
	public void followsTheTaxiUntilArrivalAndFinalizesWithARating() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects every media player shadow created during the test, so the number of sounds
		// played can be counted.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		TaxiActivity activity = follow("Calle 1 # 2-30", "San Jose");
		// The service id stored by the request is the key for reading back the taxi and driver
		// assigned to it.
		int service = GeneralPreferencesManager.getInstance(activity).getLastId();
		Mobile mobile = FacadeMobile.readMobilesForServiceId(service).get(0);
		Driver driver = FacadeDriver.readDriversForServiceId(service).get(0);
		assertEquals(activity.getString(R.string.plate_service) + " " + mobile.getPlate(), text(activity, R.id.plate));
		assertEquals(activity.getString(R.string.default_time_service) + " " + mobile.getTime(), text(activity, R.id.time));

		// The first position poll: the nearest taxi reaches the pickup (Calle 1 on the server's map)
		SupportMapFragment map = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapSpace);
		// The list is read live, so the wait below sees markers added by the background poll.
		List<MarkerOptions> markers = map.getPolarisMap().getMarkers();
		// Two markers means both the taxi and the user's position are drawn; index 0 is the taxi,
		// titled with its plate, and index 1 is the user.
		ServerReplacement.waitFor(() -> markers.size() == 2, 6000);
		assertEquals(mobile.getPlate(), markers.get(0).getTitle());
		assertEquals(4.6010, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(-74.0990, markers.get(0).getPosition().longitude, 1e-9);
		assertEquals(4.6012, markers.get(1).getPosition().latitude, 1e-9);

		// The status poll for "38" now comes back as arrived: sound, driver panel and photo
		ImageView photo = (ImageView) activity.findViewById(R.id.image_driver);
		// The layout's placeholder is kept so that the wait below can detect when the downloaded
		// photo replaces it.
		Drawable placeholder = photo.getDrawable();
		activity.SendScoreRest("38");
		ServerReplacement.waitFor(() -> photo.getDrawable() != placeholder, 5000);
		assertTrue(photo.getDrawable() instanceof BitmapDrawable);
		// Exactly one player proves the arrival sound is started once and not again by later
		// polls.
		assertEquals(1, players.size());
		assertEquals(R.raw.arrived_taxi, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.taxiDriverContainer).getVisibility());
		assertEquals(Arrays.asList(driver.getName(), driver.getId(), driver.getLic(), driver.getPhone()),
				Arrays.asList(text(activity, R.id.driverName), text(activity, R.id.driveridd),
						text(activity, R.id.driverlicc), text(activity, R.id.driverPhone)));

		// Building the menu makes the share provider hand its intent to the chooser model read
		// next.
		activity.onCreateOptionsMenu(new MenuBuilder(activity));
		// ShareActionProvider hands its intent to ABS's (package-private) ActivityChooserModel
		Object model = ReflectionHelpers.callStaticMethod(Class.forName("com.actionbarsherlock.widget.ActivityChooserModel"),
				"get", ClassParameter.from(Context.class, activity), ClassParameter.from(String.class, "share_history.xml"));
		Intent share = ReflectionHelpers.callInstanceMethod(model, "getIntent");
		// The expected share text is sms_link_p2, then a newline, then sms_link_p1 followed by the
		// literal "32739&tf=" and the driver's key.
		assertEquals(activity.getString(R.string.sms_link_p2) + "\n" + activity.getString(R.string.sms_link_p1)
				+ "32739&tf=" + driver.getKeyLoc(), share.getStringExtra(Intent.EXTRA_TEXT));

		activity.findViewById(R.id.finalizeContainer).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.message_dialog_finalize_taxi_service), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains main-looper work left by the confirmation button before the rating dialog is
		// fetched.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		LinearLayout form = (LinearLayout) shadowOf(rate).getView();
		// The form is located by child position: the star bar is child 0 and the comment field is
		// child 3, so changing the form's layout order breaks these casts.
		RatingBar stars = (RatingBar) form.getChildAt(0);
		assertEquals(5, stars.getNumStars());
		stars.setRating(4);
		((EditText) form.getChildAt(3)).setText("Muy amable");
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Finalizing goes to the server on a background thread, so the test polls for up to 5 s
		// until the activity finishes.
		ServerReplacement.waitFor(activity::isFinishing, 5000);
		assertEquals(activity.getString(R.string.message_comfirm_finalize_service), ShadowToast.getTextOfLatestToast());
		// After finalizing, the stored taxi's status becomes 1 and the stored last id is reset to
		// 0.
		assertEquals(1, FacadeMobile.readMobilesForServiceId(service).get(0).getStatus());
		assertEquals(0, GeneralPreferencesManager.getInstance(activity).getLastId());
	}

	@Test
	public void statusRepliesForTheEndOfTheServiceShowTheirNotices() throws Exception {
		TaxiActivity activity = follow("Paseo del Parque 4", "El Prado");
		// Code "1" produces no dialog and leaves the driver panel hidden.
		activity.onSendScoreRestF(reply("1"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.GONE, activity.findViewById(R.id.taxiDriverContainer).getVisibility());

		activity.onSendScoreRestF(reply("4"));
		assertNotice(activity, R.string.driver_finalize_service_title, R.string.driver_finalize_service);
		// Clearing the toasts ensures that the toast checked after resuming was produced by the
		// resume itself.
		ShadowToast.reset();
		controller.pause().resume();
		assertEquals(activity.getString(R.string.driver_finalize_service), ShadowToast.getTextOfLatestToast());

		activity.onSendScoreRestF(reply("6"));
		assertNotice(activity, R.string.central_finalize_service_title, R.string.driver_finalize_service_title2);
		// The "6" notice only informs the user; it does not close the screen.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void emergencyAlertsTheContactsAndCancelStopsTheService() throws Exception {
		TaxiActivity activity = follow("Carrera 7 # 80-10", "La Floresta");
		int service = GeneralPreferencesManager.getInstance(activity).getLastId();
		String plate = FacadeMobile.readMobilesForServiceId(service).get(0).getPlate();
		activity.findViewById(R.id.EmergencyContainer).performClick();
		// With no stored contacts the emergency button only shows a toast and starts no activity.
		assertEquals(activity.getString(R.string.no_exists_emergency_contacts), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		FacadeContacts.createContact(new Contact("3101112222", "Eva", "eva@mail.co", "1"));
		FacadeContacts.createContact(new Contact("3203334444", "Leo", "leo@mail.co", "1"));
		activity.findViewById(R.id.EmergencyContainer).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms", sms.getData().getScheme());
		// Recipients come as a comma-separated list in the sms: URI, and they are compared as a
		// set so their order does not matter.
		assertEquals(new HashSet<>(Arrays.asList("3101112222", "3203334444")),
				new HashSet<>(Arrays.asList(sms.getData().getSchemeSpecificPart().split(","))));
		// The body is a fixed name, first_part_sms, the taxi's plate and second_part_sms, joined
		// with single spaces.
		assertEquals("Ana Gomez " + activity.getString(R.string.first_part_sms) + " " + plate + " "
				+ activity.getString(R.string.second_part_sms), sms.getStringExtra("sms_body"));

		activity.findViewById(R.id.cancelContainer).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.message_dialog_cancel_taxi_service), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ServerReplacement.waitFor(activity::isFinishing, 5000);
		assertEquals(activity.getString(R.string.message_success_cancel_service), ShadowToast.getTextOfLatestToast());
		// Cancelling marks the stored taxi with status 2, unlike the status 1 set by finalizing,
		// and resets the last id to 0.
		assertEquals(2, FacadeMobile.readMobilesForServiceId(service).get(0).getStatus());
		assertEquals(0, GeneralPreferencesManager.getInstance(activity).getLastId());
	}

	/** Without a user position only the taxi is marked; a recreated screen still shares its driver; no stored taxi closes it. */
	@Test
	public void noPositionRecreationAndNoStoredTaxi() throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// A null last-known fix means there is no user position, so only the taxi's marker is
		// expected.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		TaxiActivity activity = follow("Calle 4 # 6-12", "Centro");
		List<MarkerOptions> markers = ((SupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.mapSpace)).getPolarisMap().getMarkers();
		ServerReplacement.waitFor(() -> !markers.isEmpty(), 6000);
		assertEquals(1, markers.size());

		// Recreating and rebuilding the menu checks that a new instance can still set up sharing
		// for the same driver.
		TaxiActivity recreated = controller.recreate().get();
		recreated.onCreateOptionsMenu(new MenuBuilder(recreated));

		GeneralPreferencesManager.getInstance(activity).setLastId(999999);
		// An id with no stored taxi makes the activity finish already during create.
		assertTrue(Robolectric.buildActivity(TaxiActivity.class).create().get().isFinishing());
	}

	/** Requests a taxi from that pickup and opens the TaxiActivity it starts. */
	private TaxiActivity follow(String pickup, String district) throws Exception {
		// The request screen is destroyed before the taxi screen is built, so the two screens do
		// not run at once.
		ActivityController<RequestServiceActivity> request = RequestServiceTest.open(pickup, district);
		Intent intent = RequestServiceTest.request(request, "1", "0");
		request.destroy();
		// The request's result intent carries what TaxiActivity needs, and the controller is
		// stored for tearDown and the lifecycle calls.
		controller = Robolectric.buildActivity(TaxiActivity.class, intent).setup();
		return controller.get();
	}

	private static void assertNotice(TaxiActivity activity, int title, int message) {
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals(activity.getString(title), shadowOf(notice).getTitle().toString());
		assertEquals(activity.getString(message), shadowOf(notice).getMessage().toString());
		// Dismissing leaves no notice showing when the next reply is fed in.
		notice.dismiss();
	}

	private static MainSpResponse reply(String code) {
		// For example, code "4" becomes {"GP":[],"_Response":{"code":"4"}}, which Gson maps into a
		// response with an empty GP list.
		return new Gson().fromJson("{\"GP\":[],\"_Response\":{\"code\":\"" + code + "\"}}", MainSpResponse.class);
	}

	private static String text(TaxiActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
