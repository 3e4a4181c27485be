/*
 * Retrofit interface with the same path and signature as MainService: it POSTs a GP body and
 * returns a MainSpResponse through the callback.
 */
package com.melrevio.mobile.passengercore.restAll;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface RequestService {

	@Headers("Accept:Application/json")
	@POST("/rest/CabAdvancedRequestRest")
	public void login(@Body GP gp, Callback<MainSpResponse> callback);
}
