package com.melrevio.mobile.passengercore.service;

import android.app.Application;
import android.content.Intent;

import com.melrevio.mobile.android.http.RequestServer;
import com.melrevio.mobile.passenger.RequestServiceActivity;
import com.melrevio.mobile.passenger.ServerReplacement;
import com.melrevio.mobile.passengercore.manager.GeneralPreferencesManager;
import com.melrevio.mobile.passengercore.model.User;
import com.melrevio.mobile.passengercore.task.CancelServiceTask;
import com.melrevio.mobile.passengercore.task.RequestServiceTask;
import com.melrevio.mobile.passengercore.util.Util;
import com.melrevio.mobile.passengercore.xml.XmlFetcherMobile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's started service shows the waiting screen and asks the server for a taxi. */
@RunWith(RobolectricTestRunner.class)
public class FindTaxiServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void opensTheWaitingScreenPollsUntilATaxiIsAssignedAndStopCancelsIt() throws Exception {
		ServerReplacement.ensureRunning();
		FindTaxiService service = start(new User("Ana", "3001234567", "ana@mail.co", "Calle 5", "Centro", "Porteria", "Gomez", "F"));
		Intent waiting = shadowOf(app).getNextStartedActivity();
		assertEquals(RequestServiceActivity.class.getName(), waiting.getComponent().getClassName());
		assertTrue((waiting.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		assertTrue(this.<RequestServiceTask>field(service, "mRequestServiceTask").get(15, TimeUnit.SECONDS));
		String id = String.valueOf(GeneralPreferencesManager.getInstance(app).getLastId());
		assertEquals(0, serverStatus(id));

		// Stopping sends cancel_service for this id, which also gives the taxi back to the server's fleet
		service.cancelServiceRequestTaxi(true);
		assertTrue(this.<CancelServiceTask>field(service, "mCancelServiceTask").get(15, TimeUnit.SECONDS));
		assertEquals(-1, serverStatus(id));
	}

	private static int serverStatus(String id) throws Exception {
		String reply = RequestServer.makeHttpRequest(Util.getURLGetService(), "POST", Util.createParametersGetService(id, "custom", "user", "pass"));
		return new XmlFetcherMobile(reply, id).getResultData();
	}

	/** Once the request is cancelled, a closed waiting screen is no longer brought back. */
	@Test
	public void cancelStopsTheRequestAndTheService() throws Exception {
		// Without an address the server makes no service, so no taxi of its fleet is held
		FindTaxiService service = start(new User("Ana", "3001234567", "ana@mail.co", "", "", "", "Gomez", "F"));
		shadowOf(app).getNextStartedActivity();
		service.setCloseActivity(true);
		assertEquals(RequestServiceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		RequestServiceTask task = field(service, "mRequestServiceTask");
		service.cancelServiceRequestTaxi(true);
		assertTrue(task.isCancelled());
		assertEquals(FindTaxiService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.setCloseActivity(true);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Starts the service as a client of the library does: credentials and user as extras, the waiting screen as selector. */
	private FindTaxiService start(User user) {
		Intent intent = new Intent(app, FindTaxiService.class)
				.putExtra(FindTaxiService.EXTRA_USER_SERVICE, "user").putExtra(FindTaxiService.EXTRA_PASS_SERVICE, "pass")
				.putExtra(FindTaxiService.EXTRA_CUSTOM_ID, "custom").putExtra(FindTaxiService.EXTRA_USER_MELREVIO, "user")
				.putExtra(FindTaxiService.EXTRA_PASS_MELREVIO, "pass").putExtra(FindTaxiService.EXTRA_USER, user);
		intent.setSelector(new Intent(app, RequestServiceActivity.class));
		return Robolectric.buildService(FindTaxiService.class, intent).create().startCommand(0, 1).get();
	}

	@SuppressWarnings("unchecked")
	private <T> T field(FindTaxiService service, String name) throws Exception {
		Field field = FindTaxiService.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(service);
	}
}
