/*
 * Posts the caller's parameters to the given URL in the background and tells a responder whether
 * the reply carried an "arrived" field. onPreExecute signals sending, then onPostExecute passes
 * the Boolean result, or onCancelled signals a cancel instead.
 */
package com.melrevio.mobile.android.task;

import android.os.AsyncTask;

import com.melrevio.mobile.android.http.RequestServer;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceArrivedTask extends  AsyncTask<Void, String, Boolean > {
    private static final String TAG_ARRIVED_TAXI = "arrived";
    private List<NameValuePair> params = null;
    private String url;
    /**
     * Must be non-null, because every callback calls it without a check.
     */
    private ServiceArrivedResponder responder = null;
  
    public ServiceArrivedTask(List<NameValuePair> params, String url, 
    						  ServiceArrivedResponder responder) {
    	this.params = params;
    	this.url = url;
        this.responder = responder;
    }
    
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    	this.responder.serviceArrivedSending();
    }

	@Override
	protected Boolean doInBackground(Void... params) {
		// Starts false, so a reply that parses but lacks the arrived key, or fails to parse,
		// yields false.
		Boolean status = false;
        try {
            JSONObject response = null;
            String res = RequestServer.makeHttpRequest(url, "POST", this.params);
            // A null reply is a failed request.
            if (res == null) {
            	status = false;
            } else {
	            try {
	        	    response = new JSONObject(res);
	        	    if (response.has(TAG_ARRIVED_TAXI)) {
	        	    	// Both values of arrived set status to true, so the result only tells
	        	    	// whether the key was present with a boolean value; a non-boolean value
	        	    	// throws and leaves the result false.
	        	    	boolean arrived = response.getBoolean(TAG_ARRIVED_TAXI);
	        	    	if (arrived) {
	        	    		status = true;
	        	    	} else {
	        	    		status = true;
	        	    	}
	        	    }
	            } catch (JSONException e) { 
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
    	this.responder.serviceArrivedCancelled();
    }

    @Override
    protected void onPostExecute(Boolean statusRequest) {
    	super.onPostExecute(statusRequest);
    	this.responder.serviceArrivedSend(statusRequest);
    }
    
	public interface ServiceArrivedResponder {
		public void serviceArrivedSending();
		public void serviceArrivedCancelled();
		public void serviceArrivedSend(Boolean success);
	}
    
}
