package com.melrevio.mobile.passengercore.task;

import android.os.AsyncTask;

import com.melrevio.mobile.android.http.RequestServer;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Clase examinadora del servicio a confirmar al servidor
 * 
 *
 */
public class ConfirmServiceTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Instancia de la clase que se encargara de recibir las notificaciones de
     * inicio, cancelacionn o envio
     */
    private ConfirmServiceResponder responder;

    /**
     * URL donde se enviara el metodo HTTP
     */
    private String URL;

    /**
     * Parametros adicionales a la peticion
     */
    private List<NameValuePair> parameters;

    /**
     * Metodo constructor de la clase
     * instanciando los parametros
     * 
     * @param url donde se recibira la peticion
     * @param params parametros adicionales del metodo
     * @param responder referencia de quien recibira las notificaciones sobre el estado del hilo
     */
    public ConfirmServiceTask(String url, List<NameValuePair> params,
    	ConfirmServiceResponder responder) {
	this.parameters = params;
	this.URL = url;
	this.responder = responder;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

	// Success means the server answered with HTTP 200. The response body is ignored.
	boolean status = true;

	/**
	 * se declara una variable que se encargará de almacenar el estado de la
	 * respuesta
	 */
	int response;

	// Only the parameter names are logged; the values carry the credentials.
	for (int i=0; i<parameters.size(); i++) 
	{
	    MelrevioLogger.d("parametro: "+parameters.get(i).getName());
	}	
	
	MelrevioLogger.d("Url confirmacion de taxi: "+URL);

	/**
	 * se le asigna a la variable el codigo de respuesta HTTP de
	 * la petición de confirmación del taxi
	 */
	try {

	response = RequestServer.makeHttpRequestgetResponseCode(URL, "POST", parameters);

	    MelrevioLogger.d("resultado del stream: " + response);

	    // Any other status, including other 2xx codes such as 201 or 204, is treated as failure.
	    if (response != 200)
		status = false;

	} catch (Exception e) {
	    e.printStackTrace();
	    status = false;
	} 

	return status;
    }

    @Override
    protected void onPreExecute() {
	super.onPreExecute();
	responder.confirmServiceSending();
    }

    @Override
    protected void onCancelled() {
	super.onCancelled();
	// When cancelled, this callback replaces confirmServiceSend, so the responder sees exactly one
	// of the two.
	responder.confirmServiceCancelled();
    }

    @Override
    protected void onPostExecute(Boolean status) {
	super.onPostExecute(status);
	responder.confirmServiceSend(status);
    }

    /**
     * Interfaces que implementadas recibiran las notificaciones sobre el
     * estado del hilo.
     * 
     * 
     */
    public interface ConfirmServiceResponder {

	/**
	 * Se ejecuta cuando se ejecuta el metodo onPreExecute
	 */
	public void confirmServiceSending();

	/**
	 * Se ejecuta cuando se cancela el hilo
	 */
	public void confirmServiceCancelled();

	/**
	 * Se ejecuta cuando se ejecuta el metodo onPostExecute
	 * 
	 * @param status resultado enviado desde el hilo
	 */
	public void confirmServiceSend(Boolean status);
    }

}
