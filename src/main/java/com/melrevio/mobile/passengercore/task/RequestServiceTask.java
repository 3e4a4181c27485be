/*
 * Requests a taxi service in the background and reports whether a mobile was assigned. It POSTs
 * the request parameters and reads a service id from the XML reply. It saves that id as the last
 * id, then polls a second URL with the id and the credentials until the reply reports 0, the sixth
 * -1, or the time budget runs out. The Boolean outcome goes to RequestServiceResponer through the
 * AsyncTask callbacks. A Timer may re-parse the poll reply every 40 seconds, and both finishing
 * callbacks cancel it.
 */
package com.melrevio.mobile.passengercore.task;

import android.os.AsyncTask;

import com.melrevio.mobile.android.http.RequestServer;
import com.melrevio.mobile.passengercore.PassengerCore;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.manager.GeneralPreferencesManager;
import com.melrevio.mobile.passengercore.util.Util;
import com.melrevio.mobile.passengercore.xml.XmlFetcherIdService;
import com.melrevio.mobile.passengercore.xml.XmlFetcherMobile;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

public class RequestServiceTask extends AsyncTask<Void, Void, Boolean> {

	private String URL;
	private List<NameValuePair> parameters;
	private RequestServiceResponer responder;
	private String statusResponse;
	/**
	 * Created with the task and cancelled in onCancelled and onPostExecute, so anything scheduled
	 * on it stops once the task ends.
	 */
	private Timer timer=new Timer();
	/**
	 * Count of -1 poll results, read and written by both the polling loop and the timer thread;
	 * the loop ends the search when it reaches exactly 6.
	 */
	private int intentos_taxi=0;
    /**
     * Last parsed poll status: 0 means a mobile was found, -1 counts toward the retry limit, and
     * any other value means keep waiting.
     */
    private int statusResponseGetMobile;
    /**
     * Chooses between a timer-driven 40-second re-parse with 120-second sleeps (true) and a single
     * parse per round with 20-second sleeps (false).
     */
    private boolean intentar_servicio=false;
    private String responseGetMobile;
    private String customTaxi;
    private String MelreVioUser;
    private String MelreVioPass;
	
	public RequestServiceTask(String url, List<NameValuePair> parameters,
			RequestServiceResponer responder, String customTaxi, String MelreVioUser, String MelreVioPass) {
		URL = url;
		this.parameters = parameters;
		this.responder = responder;
		this.customTaxi = customTaxi;
		this.MelreVioUser = MelreVioUser;
		this.MelreVioPass = MelreVioPass;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean status = true;
		int time=0;
		boolean servicios = true;
		// Checked before each network call. When cancelled, the method returns true, but AsyncTask
		// then calls onCancelled instead of onPostExecute, so that value never reaches
		// requestServiceSend.
		if (isCancelled()) {
			return isCancelled();
		}
		String response = RequestServer.makeHttpRequest(URL, "POST", parameters);
		
		MelrevioLogger.d("resultado del stream: " + response);
		if (response == null) {
			status = false;
		} else {
			try {
				final String statusResponse = new XmlFetcherIdService(response).getResultData();
				
				if (statusResponse==null || statusResponse.isEmpty()) {
					status = false;
					if (isCancelled()) {
						servicios = false;
						return isCancelled();
					}
				} else {
						// A reply of -1 from the id service ends the task with false before any
						// polling.
						if (statusResponse.compareTo("-1")==0)
						{
							status=false;
						}else{
							
							GeneralPreferencesManager manager = GeneralPreferencesManager.getInstance(PassengerCore.Builder.getCore().getContext());
							// A non-numeric id throws NumberFormatException here, and the outer
							// catch turns it into false.
							manager.setLastId(Integer.parseInt(statusResponse));
							
						List<NameValuePair> requestlist = Util.createParametersGetService(statusResponse, customTaxi, MelreVioUser, MelreVioPass);
						for (NameValuePair valuePair : requestlist) {
							// values are left out because the list carries the credentials
							MelrevioLogger.d("name: " + valuePair.getName());
						}
						String urlServiceGetMobile = Util.getURLGetService();		
						// Each round POSTs the id and decides the outcome: 0 ends with true, the
						// sixth -1 ends with false, and anything else adds 20 to time and sleeps.
						// With a steady status of 5, time reaches 180 on the ninth round, so the
						// search ends false after eight 20-second sleeps. With a steady -1, the
						// sixth round ends it first, at time 100.
						while (servicios) {
							if (isCancelled()) {
								return servicios;
							} else {
								MelrevioLogger.d("se detiene en: " + servicios);
								try {	
									if (isCancelled()) {
										servicios = false;
										return isCancelled();
									}
									 final String responseGetMobile = RequestServer.makeHttpRequest(urlServiceGetMobile, "POST", requestlist);	
									
									MelrevioLogger.d("resultado del stream: " + responseGetMobile);
									// A null reply ends polling with false at once rather than
									// retrying.
									if (responseGetMobile == null) {
										status = false;
										servicios = false;
										if (isCancelled()) {
											servicios = false;
											return isCancelled();
										}
									} else {
				
										if (intentar_servicio) {
											statusResponseGetMobile=new XmlFetcherMobile(responseGetMobile,statusResponse).getResultData();
											MelrevioLogger.d("Status del response de los moviles: "
													+ statusResponseGetMobile);		
											// Runs immediately and then every 40000 ms. While the
											// status stays -1 and the shared count, after its
											// increment, is at most 4, it re-parses the captured
											// reply. Cancellation forces the count to 5 so the
											// re-parsing stops.
											timer.scheduleAtFixedRate(new TimerTask() {

								                @Override
								                public void run() {
													intentos_taxi++;
							
													try{
														if(isCancelled()){
															intentos_taxi=5;
														}
														if (statusResponseGetMobile==-1&&intentos_taxi<=4) {
															statusResponseGetMobile=new XmlFetcherMobile(responseGetMobile,statusResponse).getResultData();
															}										
														}catch(Exception e) {
															MelrevioLogger.e("Error al solicitar el arribo del taxi", e);

														    }			                
												}
								            }, 0, 40000 );
										}else if (!intentar_servicio) {
											statusResponseGetMobile=new XmlFetcherMobile(responseGetMobile,statusResponse).getResultData();
										}
									if(statusResponseGetMobile==-1){
										intentos_taxi++;
									}
									// Exact comparison with 6 holds because the count rises by one
									// on each -1 round just above.
									if (statusResponseGetMobile==-1 && intentos_taxi==6) {
										servicios = false;
										status = false;
										if (isCancelled()) {
											servicios = false;
											return isCancelled();
										}
											MelrevioLogger.d("no encontro servicios");
										} else{		
											if (statusResponseGetMobile==0) {
												servicios = false;
												MelrevioLogger.d("encontro servicios");
												status = true;
										}else{
											MelrevioLogger.d("esperando servicios");							
											time=time+20;							
											// Equality with 180 works because time only grows in
											// steps of 20 from 0.
											if (time==180) {
												servicios = false;
												status = false;
												if (isCancelled()) {
													servicios = false;	
													return isCancelled();
												}
											}else{
												if (isCancelled()) {
													servicios = false;
													return isCancelled();
												} else {
													if (!intentar_servicio) {
														System.out.println("FALSE SLEEP");
														// An interrupt during the sleep throws
														// InterruptedException, which the catch below turns
														// into false and the end of the loop.
														Thread.sleep(20000);
													}else if (intentar_servicio) {
														System.out.println("TRUE SLEEP");
														////////////// configuración en la función sleep para los segundos el parametro debe ser en miliseg debe ser*120000 mseg
														Thread.sleep(120000);
													}
												}
											}	
										MelrevioLogger.d("tiempo "+time);
										}
									}
								}
								} catch (Exception e) {
									e.printStackTrace();
									// An exception ends the search with false.
									servicios = false;
									status = false;
								}
							}						
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = false;
			}
		}
		return status;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground starts.
		responder.requestServiceSending();
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		timer.cancel();
		responder.requestServiceCancelled();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		timer.cancel();
		// result is true only when a poll returned 0; every other exit path sets false.
		responder.requestServiceSend(result);
	}
	
	/**
	 * Callbacks come on the UI thread: requestServiceSending before the work, then either
	 * requestServiceSend with the outcome or requestServiceCancelled in its place.
	 */
	public interface RequestServiceResponer {
		
		void requestServiceSending();
		void requestServiceSend(Boolean status);
		void requestServiceCancelled();
	}
}
