/*
 * Retrofit interface: login POSTs a GP object as the body to the cab request path and passes the
 * parsed MainSpResponse to the callback.
 */
package com.melrevio.mobile.passengercore.restAll;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface MainService {
	
	@Headers("Accept:Application/json")
	@POST("/rest/CabAdvancedRequestRest")
	public void login(@Body GP gp, Callback<MainSpResponse> callback);
	
}
