/*
 * Fetches the taxi's current position once by POSTing the parameters and parsing the XML reply
 * into an Address. The responder gets TaxiPositionSending before the request, then
 * TaxiPositionSend with the position, or TaxiPositionCancelled if the task is cancelled.
 */
package com.melrevio.mobile.passengercore.task;

import android.location.Address;
import android.os.AsyncTask;

import com.melrevio.mobile.android.http.RequestServer;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.xml.XmlFetcherPositionTaxi;

import java.util.List;

import org.apache.http.NameValuePair;

public class TaxiPositionTask extends AsyncTask<Void, String, Address> {
	private String URL;
	private List<NameValuePair> parameters;
	private TaxiPositionResponder responder;

	public TaxiPositionTask(String url, List<NameValuePair> parameters,
			TaxiPositionResponder responder) {
		URL = url;
		this.parameters = parameters;
		this.responder = responder;
	}

	@Override
	protected Address doInBackground(Void... params) {
		Address position=null;
		String response = RequestServer.makeHttpRequest(URL, "POST", parameters);
		MelrevioLogger.d("resultado posicion actual del taxi: " + response);
		// A null reply yields a null position, so TaxiPositionSend must handle null.
		if (response==null) {
			position=null;
		}else{
			// Whatever XmlFetcherPositionTaxi returns, null included, is passed on unchanged.
			position = new XmlFetcherPositionTaxi(response).getResultData();
		}
		return position;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		responder.TaxiPositionCancelled();
	}

	@Override
	protected void onPostExecute(Address result) {
		super.onPostExecute(result);
		responder.TaxiPositionSend(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		responder.TaxiPositionSending();
	}

	public interface TaxiPositionResponder {

		void TaxiPositionSending();

		void TaxiPositionSend(Address position);

		void TaxiPositionCancelled();
	}
}
