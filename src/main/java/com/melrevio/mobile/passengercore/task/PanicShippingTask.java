package com.melrevio.mobile.passengercore.task;

import android.os.AsyncTask;

import com.melrevio.mobile.android.http.RequestServer;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Clase manejadora del envio de un servicio de panico al servidor en un
 * hilo separado
 * 
 * 
 */
public class PanicShippingTask 
	extends AsyncTask<Void, String, Boolean> {

    /**
     * Instancia de la clase que se encargara de recibir las notificaciones de
     * inicio, cancelacion o envio
     */
    private PanicShippingResponder responder;

    /**
     * Parametros enviados al servicio
     */
    private List<NameValuePair> parameters;

    /**
     * Dirección URL a la cual se enviará las solicitudes
     */
    private String URL;

    /**
     * Constructor de la clase
     * @param url direccion donde se enviará el panico
     * @param parameters parametros adicionales del hilo
     * @param responder referencia a quien recibirá las notificaciones sobre el estado del hilo
     */
    public PanicShippingTask(String url,
	    List<NameValuePair> parameters,
	    PanicShippingResponder responder) {
	this.parameters = parameters;
	this.URL = url;
	this.responder = responder;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

    	// Any non-null response counts as success, even if it reports an error. Only a null
    	// response or an exception gives false.
    	boolean status = true;
    	
    	MelrevioLogger.d("Url envio de panico: "+URL);
    	    
    	try {
    	    // realiza la peticion al servidor webservice
    	    String response = RequestServer.makeHttpRequest(URL, "POST", parameters);
    	    MelrevioLogger.d("resultado del stream: " + response);
    	    
    	    if (response == null)
    		status = false;
    	    else 
    	    {
    		status = true;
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
	// Cancellation reports through panicShippingCancelled, and panicShippingSend is then skipped.
	responder.panicShippingCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
	super.onPostExecute(result);
	responder.panicShippingSend(result);
    }

    @Override
    protected void onPreExecute() {
	super.onPreExecute();
	// Notifies the responder on the UI thread before the request starts.
	responder.panicShippingSending();
    }


    /**
     * Interfaces que implementadas recibiran las notificaciones sobre el
     * estado del hilo.
     * 
     * 
     */
    public interface PanicShippingResponder {

	/**
	 * Se ejecuta cuando se ejecuta el metodo onPreExecute
	 */
	public void panicShippingSending();

	/**
	 * Se ejecuta cuando se cancela el hilo
	 */
	public void panicShippingCancelled();

	/**
	 * Se ejecuta cuando se ejecuta el metodo onPostExecute
	 * 
	 * @param status resultado enviado desde el hilo
	 */
	public void panicShippingSend(Boolean status);
}

}
