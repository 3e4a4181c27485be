package com.melrevio.mobile.passengercore.task;

import android.os.AsyncTask;

import com.melrevio.mobile.android.http.RequestServer;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.xml.XmlFetcherPrice;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Clase que se ejecuta en un hilo separado al principal para la 
 * solicitud del valor del viaje.
 * 
 *
 */
public class RequestPriceTask 
extends AsyncTask<Void, String, String> {

	/**
	 * Etiqueta del precio del taxi.
	 */
	private static final String TAG_TAXI_PRICE = "Price";


	/**
	 * instancia donde se deberan escuchar todos los eventos de la clase RequestPriceTask
	 */
	private ServicePriceResponder responder;

	/**
	 * Lista de parametros adicionales a la peticion
	 */
	private List<NameValuePair> params;

	/**
	 * Dirección URL a la cual se enviará la solicitud
	 */
	private String url;

	/**
	 * constructor de la clase RequestPriceTask
	 * @param params lista de parametros adicionales que se enviaran para la solicitud
	 * @param url direccion donde se enviara la solicitud
	 * @param responder referencia de la instancia que escuchara todos los eventos.
	 */
	public RequestPriceTask(List<NameValuePair> params,
	String url, ServicePriceResponder responder) {
		this.params = params;
		this.url = url;
		this.responder = responder;
	}

	/**
	 * Se notifica al responder que se iniciara la peticion.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		responder.servicePriceSending();
	}

	/**
	 * Abre la conexion y espera por respuesta del servidor para luego enviar
	 * esta al responder.
	 */
	@Override
	protected String doInBackground(Void... params) {

	// The literal text "null" marks a failure. It is returned when the response is null or an
	// exception occurs, so responders must compare against "null" and not against a null
	// reference.
	String status = "null";
	try {

	 MelrevioLogger.d("Url status taxi: "+url);
		 
	// realiza la peticion al servidor webservice
	String response = RequestServer.makeHttpRequest(url,"POST", this.params);

	MelrevioLogger.d("resultado del stream: " + response);

	if (response == null)
		status = "null";
	else
	{
		try{

		// tratar aqui la respuesta
		// This may be null or empty if the parser finds no price. That value is passed on as it
		// is, unlike the "null" text used for failures.
		status = new XmlFetcherPrice(response).getResultData();

		}catch (Exception e) {
			e.printStackTrace();

		}
	}

	}
	catch (Exception e) {
	e.printStackTrace();

	}
	return status;
	}

	/**
	 * Se notifica al responder que se cancelo el request del hilo.
	 */
	@Override
	protected void onCancelled() {
	super.onCancelled();
	responder.servicePriceCancelled();
	}

	@Override
	protected void onPostExecute(String status) {
	super.onPostExecute(status);
	// Receives either the parsed price, the text "null", or whatever the parser returned. It is
	// not called when the task is cancelled.
	responder.servicePriceSend(status);
	}


	/**
	 * Callbacks for the price request. All three run on the UI thread, and a responder gets either
	 * servicePriceCancelled or servicePriceSend, never both.
	 */
	public  interface ServicePriceResponder {

	public void servicePriceSending();

	public void servicePriceCancelled();

	public void servicePriceSend(String status);

	}

}
