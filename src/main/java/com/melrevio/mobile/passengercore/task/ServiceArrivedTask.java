/*
 * Checks once whether the taxi has arrived by POSTing the parameters and reading the boolean under
 * the JSON key "arrived". The outcome reaches ServiceArrivedResponder as a Boolean, with the
 * sending and cancelled callbacks on either side of the request.
 */
package com.melrevio.mobile.passengercore.task;

import android.os.AsyncTask;

import com.melrevio.mobile.android.http.RequestServer;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceArrivedTask extends AsyncTask<Void, String, Boolean> {
	private static final String TAG_ARRIVED_TAXI = "arrived";

	private List<NameValuePair> params;
	private String url;
	private ServiceArrivedResponder responder;

	public ServiceArrivedTask(List<NameValuePair> params, String url,
			ServiceArrivedResponder responder) {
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
	protected Boolean doInBackground(Void... params) {
		// Defaults to false, so each of these reports not arrived: a null reply, a reply without
		// the key, malformed JSON, or any thrown exception.
		boolean status=false;
		try {
			boolean status_servicio=false;
				MelrevioLogger.d("Url status taxi: " + url);
				String response = RequestServer.makeHttpRequest(url, "POST", this.params);
				MelrevioLogger.d("resultado del stream: " + response);
				if (response == null) {
					status=false;
				} else {
					try {
						JSONObject json = new JSONObject(response);
						if (json.has(TAG_ARRIVED_TAXI)) {
							// getBoolean accepts a boolean or the text "true" or "false" and
							// throws JSONException otherwise; that exception is logged and status
							// stays false.
							status_servicio = json.getBoolean(TAG_ARRIVED_TAXI);
							if (status_servicio == true) {
								status = true;
							} else {
								status = false;
								}	
						}
					} catch (JSONException e) {
						MelrevioLogger.e("Error en la lectura del json", e);
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
			status = false;
		}
		return status;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		responder.serviceArrivedCancelled();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		responder.serviceArrivedSend(result);
	}

	/**
	 * serviceArrivedSend receives true only when the server reported arrived as true.
	 */
	public interface ServiceArrivedResponder {
		void serviceArrivedSending();

		void serviceArrivedSend(Boolean arrived);

		void serviceArrivedCancelled();
	}
}
