/*
 * Reverse-geocodes in the background. doInBackground sends the caller's parameters as a GET to the
 * Google geocoding JSON endpoint and reads the reply's status field. When the status is not one of
 * the listed error values, it hands the parsed reply to RequestAPIGoogleMaps.getAddrByWeb to build
 * the address list. The responder is told of each stage in order: sending before the request, then
 * either the result or a cancellation. Every failure reaches the responder as a null list, so it
 * cannot tell a failed request from an empty answer.
 */
package com.melrevio.mobile.android.task;

import android.location.Address;
import android.os.AsyncTask;

import com.melrevio.mobile.android.googlemaps.api.RequestAPIGoogleMaps;
import com.melrevio.mobile.android.http.RequestServer;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestGeoReverseEncondeTask extends AsyncTask<Void, String, List<Address> > {
    public static final String DEFAULT_URL_API_GOOGLE = "http://maps.googleapis.com/maps/api/geocode/json";
    /**
     * Passed unchanged to RequestServer.makeHttpRequest as the query parameters; the task adds
     * none of its own.
     */
    private List<NameValuePair> parameters = null;
    /**
     * Must be non-null, because every callback method calls it without a check.
     */
    private RequestGeoReverseEncodeResponder responder = null;
  
    public RequestGeoReverseEncondeTask(List<NameValuePair> parameters,
                                        RequestGeoReverseEncodeResponder responder) {
        this.parameters = parameters;
        this.responder = responder;
    }

    @Override
    protected List<Address> doInBackground(Void... params) {
    	List<Address> addr = null; 
        String jsonStatus = RequestServer.makeHttpRequest(DEFAULT_URL_API_GOOGLE, "GET", this.parameters);
        if (jsonStatus != null) {
            try {
				JSONObject response = new JSONObject(jsonStatus);
				// getString throws JSONException when the key is absent, and the catch below turns
				// that into a null result.
				String status = response.getString("status");				
				if ("ZERO_RESULTS".equals(status)) {
					addr = null;
				} else if ("OVER_QUERY_LIMIT".equals(status)) {
					addr = null;
	            } else if ("REQUEST_DENIED".equals(status)) {
	            	addr = null;
	            } else if ("INVALID_REQUEST".equals(status)) {
	            	addr = null;
	            } else if ("UNKNOWN_ERROR".equals(status)) {
	            	addr = null;
	            } else {
					addr = RequestAPIGoogleMaps.getAddrByWeb(response);
	            }
            } catch (JSONException json) {
            	json.printStackTrace();
            	addr = null;
            }
        }
        return addr;
    }
    
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    	this.responder.requestGeoReverseEncodeSending();
    }
    
    @Override
    protected void onCancelled() {
    	super.onCancelled();
    	this.responder.requestGeoReverseEncoderCancelled();
    }

    @Override
    protected void onPostExecute(List<Address> addr) {
    	super.onPostExecute(addr);
    	this.responder.requestGeoReverseEncoderSend(addr);
    }
    
	public interface RequestGeoReverseEncodeResponder {
		public void requestGeoReverseEncodeSending();
		public void requestGeoReverseEncoderCancelled();
		public void requestGeoReverseEncoderSend(List<Address> addr);
	}
    
}
