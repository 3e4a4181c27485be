/*
 * Asks the server once whether the taxi has arrived and passes on the raw string found under the
 * JSON key "arrived". The request runs on a background thread. The responder is called before
 * sending, then with the result, or on cancellation instead of the result.
 */
package com.melrevio.mobile.passengercore.task;

import android.os.AsyncTask;

import com.melrevio.mobile.android.http.RequestServer;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceArrivedNewTask extends AsyncTask<Void, String, String> {
	private static final String TAG_ARRIVED_TAXI = "arrived";

	private List<NameValuePair> params;
	private String url;
	private ServiceArrivedNewResponder responder;

	public ServiceArrivedNewTask(List<NameValuePair> params, String url,
			ServiceArrivedNewResponder responder) {
		this.params = params;
		this.url = url;
		this.responder = responder;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		responder.serviceArrivedSending();
	}

	@Override
	protected String doInBackground(Void... params) {
		// Stays empty when the reply is null, is not valid JSON, or lacks the "arrived" key, or
		// when the request throws, so callers see "" for every failure.
		String arrived_taxi="";
		try {
				MelrevioLogger.d("Url status taxi: " + url);
				String response = RequestServer.makeHttpRequest(url, "POST", this.params);
				MelrevioLogger.d("resultado del stream: " + response);
				if (response == null) {
					arrived_taxi="";
				} else {
					try {
						JSONObject json = new JSONObject(response);
						if (json.has(TAG_ARRIVED_TAXI)) {
							// getString also coerces a non-string value, such as a JSON boolean,
							// to its text form.
							arrived_taxi= json.getString(TAG_ARRIVED_TAXI);
							System.out.println("TAGARRIVED " +arrived_taxi);
						}
					} catch (JSONException e) {
						MelrevioLogger.e("Error en la lectura del json", e);
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
			arrived_taxi="";
		}
		return arrived_taxi;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		responder.serviceArrivedCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		responder.serviceArrivedSend(result);
	}

	public interface ServiceArrivedNewResponder {
		void serviceArrivedSending();

		void serviceArrivedSend(String arrived);

		void serviceArrivedCancelled();
	}
}
