package com.melrevio.mobile.passengercore.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.melrevio.mobile.android.http.RequestServer;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.util.Constant;
import com.melrevio.mobile.passengercore.xml.XmlFetcherCancelTaxi;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Clase que se encarga de enviar la solicitud de cancelar un servicio al
 * servidor en un hilo separado del principal
 * 
 * 
 */
public class CancelServiceTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Instancia de la clase que se encargara de recibir las notificaciones
     * de inicio, cancelacion o envio
     */
    private CancelServiceResponder responder;

    /**
     * URL donde se enviara el metodo HTTP para cancelar el servicio de taxi
     */
    private String URL;

    /**
     * Parametros adicionales a la peticion
     */
    private List<NameValuePair> parameters;

    /**
     * Metodo contructor de la clase
     * @param URL donde se recibira la peticion
     * @param params parametros adicionales del metodo
     * @param responder referencia de quien recibira las notificaciones sobre
     * el estado del hilo
     */
    public CancelServiceTask(String URL, List<NameValuePair> params,
	    CancelServiceResponder responder) {
	this.URL = URL;
	this.parameters = params;
	this.responder = responder;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

	// Returns true only when a response arrives and its parsed result is exactly "OK". A null
	// response, an empty result, any other value or an exception all give false.
	boolean status = true;

	try {

	    // realiza la peticion al servidor webservice
	    MelrevioLogger.d("Url cancelacion de taxi: " + URL);
	    String response = RequestServer.makeHttpRequest(URL, "POST",
		    parameters);

	    MelrevioLogger.d("resultado del stream: " + response);

	    if (response == null)
		status = false;
	    else {
		// tratar aqui la respuesta
		String statusResponse = new XmlFetcherCancelTaxi(response)
		.getResultData(); 

		if (TextUtils.isEmpty(statusResponse))
		    status = false;
		else {
		    MelrevioLogger.d("status de la cancelaci\ufffdn del taxi: " +
			    statusResponse);
		    // The comparison is case-sensitive, so "ok" counts as a failure here. RegisterUserTask
		    // accepts any case.
		    if (!Constant.SUCCESS_CANCEL.contentEquals(statusResponse)) {
			status = false;
		    }
		}
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	    status = false;
	}

	return status;
    }

    @Override
    protected void onPreExecute() {
	super.onPreExecute();
	// Runs on the UI thread before doInBackground, so the responder must be non-null at
	// construction.
	responder.cancelServiceSending();
    }

    @Override
    protected void onCancelled() {
	super.onCancelled();
	// Called instead of onPostExecute when the task is cancelled, so cancelServiceSend is not
	// called in that case.
	responder.cancelServiceCancelled();
    }

    @Override
    protected void onPostExecute(Boolean status) {
	super.onPostExecute(status);
	responder.cancelServiceSend(status);
    }

    /**
     * Interfaces que implementadas recibiran las notificaciones sobre
     * el estado del hilo.
     *
     */
    public interface CancelServiceResponder {

	/**
	 * Se ejecuta cuando se ejecuta el metodo onPreExecute
	 */
	public void cancelServiceSending();

	/**
	 * Se ejecuta cuando se cancela el hilo
	 */
	public void cancelServiceCancelled();

	/**
	 * Se ejecuta cuando se ejecuta el metodo onPostExecute
	 * @param status resultado enviado desde el hilo
	 */
	public void cancelServiceSend(Boolean status);
    }

}
