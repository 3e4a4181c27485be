/*
 * Sends name/value pairs to the backend through a Retrofit service and passes the outcome to one
 * registered listener. SendScoreRestF checks connectivity, zips the two arrays into a GP request
 * body and calls the service's login method asynchronously. Success goes to onSendScoreRestF and
 * failure goes to error. The listener is shared state, so setListener has to be called before any
 * reply arrives.
 */
package com.melrevio.mobile.paisataxi.passenger.bl;

import android.content.res.Resources;

import com.melrevio.mobile.android.tools.ConnectionDetector;
import com.melrevio.mobile.passenger.application.PaisaTaxiApplication;
import com.melrevio.mobile.passengercore.restAll.GP;
import com.melrevio.mobile.passengercore.restAll.MainService;
import com.melrevio.mobile.passengercore.restAll.MainSp;
import com.melrevio.mobile.passengercore.restAll.MainSpResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainBL {
	/**
	 * Resolved once when the class loads, so the application context must already exist by the
	 * first use of MainBL.
	 */
	private static Resources resources = PaisaTaxiApplication.getContext().getResources();
	private ConnectionDetector mConnection;

	private MainBListener listener;
	
	/*
	 * Funcionamiento RestF Paisa Taxi, pasos a seguir
	 * 
	 * 1. Se inicializa el objeto MainBL, 
	 *  
	 * 2. MainBL.setListener(reference)
	 * 
	 * 3. Enviar post MainBL.SendScoreRestF(String[] name, String[] value), los array deben estar igualados.
	 * 
	 * 4. Las respuestas vienen en implemetnaciones de la interface MainBListener
	 * 
	  */
	private GP getMainRequest(String[] names, String[] values) {
		GP request = new GP();
		List<MainSp> params = new ArrayList<MainSp>();
		// Runs over names only: a shorter values array throws ArrayIndexOutOfBoundsException, and
		// extra values are ignored.
		for (int i = 0; i < names.length; i++) {
			params.add(new MainSp(names[i], values[i]));
		}
		request.setGp(params);
		return request;
	}

	public void SendScoreRestF(String[] names,String[] values) {
		mConnection = new ConnectionDetector(PaisaTaxiApplication.getContext());
		// With no connection the method returns without calling the listener, so callers get no
		// reply at all.
		if (mConnection.isConnectingToInternet()) {
			MainService service = PaisaTaxiApplication.getRestAdapter().create(MainService.class);
			GP gp = getMainRequest(names,values);
			service.login(gp, new Callback<MainSpResponse>() {

				public void failure(RetrofitError e) {
					System.out.println("error " + e);
					listener.error("no responde");
				}

				public void success(MainSpResponse mainSpResponse, Response response) {
					System.out.println("MainSpResponse " + mainSpResponse+ " Response " + response);
					synchronizationSpace(mainSpResponse, response);
					listener.onSendScoreRestF(mainSpResponse);
				}

			});

		}
	}

	private void synchronizationSpace(MainSpResponse response, Response response2) {
		
	}

	public interface MainBListener{
		public void onSendScoreRestF(MainSpResponse response);
		public void requestServiceSendBool(Boolean arrived,MainSpResponse response);
		public void error(String error);
	}

	public void setListener(MainBListener l){
		listener = l;
	}
}
