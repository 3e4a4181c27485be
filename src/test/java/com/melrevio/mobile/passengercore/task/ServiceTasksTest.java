package com.melrevio.mobile.passengercore.task;

import android.location.Address;
import android.os.AsyncTask;

import com.melrevio.mobile.android.http.RequestServer;
import com.melrevio.mobile.passenger.ServerReplacement;
import com.melrevio.mobile.passengercore.model.User;
import com.melrevio.mobile.passengercore.util.Util;
import com.melrevio.mobile.passengercore.xml.XmlFetcherIdService;
import com.melrevio.mobile.passengercore.xml.XmlFetcherPositionTaxi;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Jobs 15 and 16: the price of a service and whether its taxi has arrived, as the tasks hand them over. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTasksTest implements RequestPriceTask.ServicePriceResponder, ServiceArrivedTask.ServiceArrivedResponder,
		ServiceArrivedNewTask.ServiceArrivedNewResponder, com.melrevio.mobile.android.task.ServiceArrivedTask.ServiceArrivedResponder {

	private final List<Object> answers = new ArrayList<Object>();

	@Test
	public void priceOfTheServiceOrNullTextOnFailure() throws Exception {
		ServerReplacement.ensureRunning();
		int id = newService();
		// No destination yet: the starting fare
		price(Util.getURLPriceTaxi(), id);
		price(refused("price_taxi"), id);
		assertEquals(List.of("3600", "null"), answers);
		cancel(id);
	}

	@Test
	public void arrivalAsEachTaskReducesTheServerReply() throws Exception {
		ServerReplacement.ensureRunning();
		int id = newService();
		String url = Util.getURLArrivedTaxi();
		arrived(url, id);
		// The taxi moves toward the pickup on each position request until it is there (Calle 5)
		Address taxi = null;
		for (int i = 0; i < 20 && (taxi == null || taxi.getLatitude() != 4.61 || taxi.getLongitude() != -74.09); i++) {
			taxi = new XmlFetcherPositionTaxi(RequestServer.makeHttpRequest(Util.getURLTaxiPosition(), "POST",
					Util.createParametersTaxiPosition("user", "pass", "custom", String.valueOf(id)))).getResultData();
		}
		arrived(url, id);
		arrived(refused("status_taxi"), id);
		// Before arrival, after it, and without a reply; android.task's task reports every reply as true, and none as false
		assertEquals(List.of(false, "false", true, true, "true", true, false, "", false), answers);
		cancel(id);
	}

	/** A service asked with get_id_service, its taxi assigned by the first poll. */
	private static int newService() {
		User user = new User("Ana", "3001234567", "ana@mail.co", "Calle 5", "Centro", "", "Gomez", "F");
		int id = Integer.parseInt(new XmlFetcherIdService(RequestServer.makeHttpRequest(Util.getURLRequestService(), "POST",
				Util.createParametersRequestService(user, 1, "user", "pass", "10", "imei", "custom"))).getResultData());
		RequestServer.makeHttpRequest(Util.getURLGetService(), "POST", Util.createParametersGetService(String.valueOf(id), "custom", "user", "pass"));
		return id;
	}

	/** Gives the taxi back to the server's fleet. */
	private static void cancel(int id) {
		RequestServer.makeHttpRequest(Util.getURLCancelService(), "POST", Util.createParametersCancelService(id, "", "user", "pass", "custom"));
	}

	private static String refused(String method) throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			return "http://127.0.0.1:" + free.getLocalPort() + "/taxis/" + method;
		}
	}

	private void price(String url, int id) throws InterruptedException {
		run(new RequestPriceTask(Util.createParametersPriceTaxi("user", "pass", "custom", id), url, this));
	}

	/** Runs the three arrival tasks one after the other on the same request. */
	private void arrived(String url, int id) throws InterruptedException {
		List<NameValuePair> params = Util.createParametersArrivedTaxi("user", "pass", "custom", "38", id);
		run(new ServiceArrivedTask(params, url, this));
		run(new ServiceArrivedNewTask(params, url, this));
		run(new com.melrevio.mobile.android.task.ServiceArrivedTask(params, url, this));
	}

	private void run(AsyncTask<Void, ?, ?> task) throws InterruptedException {
		int before = answers.size();
		task.execute();
		ServerReplacement.waitFor(() -> answers.size() > before, 10000);
	}

	public void servicePriceSend(String price) {
		answers.add(price);
	}

	public void serviceArrivedSend(Boolean arrived) {
		answers.add(arrived);
	}

	public void serviceArrivedSend(String arrived) {
		answers.add(arrived);
	}

	public void servicePriceSending() {
	}

	public void servicePriceCancelled() {
	}

	public void serviceArrivedSending() {
	}

	public void serviceArrivedCancelled() {
	}
}
