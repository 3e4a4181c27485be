package com.melrevio.mobile.passengercore.task;

import android.os.AsyncTask;

import com.melrevio.mobile.android.http.RequestServer;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.util.Constant;
import com.melrevio.mobile.passengercore.xml.XmlFetcherRegisterUser;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Clase encargada de registrar al usuario en la plataforma de taxis en un
 * hilo separado del principal.
 * 
 *
 */
public class RegisterUserTask extends AsyncTask<Void, String, Boolean> {


	/**
	 * instancia de la interfaz que se encargara de manejar los eventos
	 * del registro del usuario.
	 */
	private RegisterUserResponder responder;

	/**
	 * URL a la cual se realizara la peticion
	 */
	private String URL;

	/**
	 * Lista que contiene los parametros que seran enviados
	 */
	private List<NameValuePair> parameters;

	/**
	 * Constructor con parametros de la clase registerUser
	 * 
	 * @param url direccion donde se enviara la peticion
	 * @param parameters parametros que se enviaran con la peticion
	 * @param responder referencia del listener de la interfaz
	 */
	public RegisterUserTask(String url,
			List<NameValuePair> parameters,
			RegisterUserResponder responder) {
		this.URL = url;
		this.parameters = parameters;
		this.responder = responder;
	}

	/**
	 * Se encarga de ejecutar la peticion al servidor
	 */
	@Override
	protected Boolean doInBackground(Void... params) {

		// Only the parameter names are logged; the values carry the user's data.
		for (int i=0; i<parameters.size(); i++) 
		{
			MelrevioLogger.d("parametro: "+parameters.get(i).getName());
		}	

		MelrevioLogger.d("Url del registro del usuario en la plataforma de taxis: "+URL);

		// realiza la peticion al servidor webservice
		String response = RequestServer.makeHttpRequest(URL, "POST", parameters);

		MelrevioLogger.d("resultado del stream: " + response);

		boolean status;

		if (response == null)
			status = false;
		else 
		{
			try {

				// tratar aqui la respuesta
				String statusResponse = new XmlFetcherRegisterUser(response).getResultData();

				// The == "" check compares references, so an empty string that is not the same
				// instance reaches the next check and then fails the OK test.
				if(statusResponse ==null ||statusResponse =="")
				{
					//si no recibio la respuesta se envia el estado como ERROR al responder
					status = false;
				}	
				else
				{
					// Matches "OK" in any case, for example "ok" or "Ok". Every other value is
					// false.
					if(statusResponse.equalsIgnoreCase(Constant.SUCCESS_REGISTER))
					{
						//el estado es OK y se envia como status verdadero
						status =true;
					}
					else
					{
						//se recibe cualquier otro valor de respuesta y se toma como error
						status = false;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				status = false;
			}
		} 

		return status;
	}

	/**
	 * Ejecuta el responder escuchando el evento de que la peticion 
	 * al servidor ha iniciado
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		responder.registerUserSending();
	}

	/**
	 * Ejecuta el responder escuchando el evento de que la peticion al
	 * servidor ha sido cancelada
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		responder.registerUserCancelled();
	}

	/**
	 * Ejecuta el responder escuchando el evento de que la peticion al
	 * servidor ha sido enviada
	 */
	@Override
	protected void onPostExecute(Boolean status) {
		super.onPostExecute(status);
		// Runs on the UI thread with the result from doInBackground. It is skipped when the task
		// is cancelled.
		responder.registerUserSend(status);
	}

	/**
	 * Interfaz para manejar el envio de la peticion de registro del usuario
	 * en la plataforma de taxis.
	 */
	public  interface RegisterUserResponder {

		/**
		 * Se ejecuta cuando la peticion de registro del usuario se inicia.
		 */
		public void registerUserSending();

		/**
		 * Se ejecuta cuando la peticion de registro del usuario se cancelo.
		 */
		public void registerUserCancelled();

		/**
		 * Se ejecuta cuando la peticion de registro del usuario se finaliza.
		 * 
		 * @param status estado que indica en que estado termino esta peticion.
		 */
		public void registerUserSend(Boolean status);
	}

}
