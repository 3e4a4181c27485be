/*
 * Downloads one image over HTTP on a background thread and reports to a responder. The responder
 * is told when the download starts, then gets either the decoded Bitmap or a cancellation notice.
 */
package com.melrevio.mobile.passengercore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Clase encargada de descargar una imagen desde una url.
 */
public class RequestImageLoadUrl extends AsyncTask<String, Void, Bitmap> {
	
	private String url;
	
	ServiceImageLoadResponder responder;

	/**
	 * Notifica al responder el avance de la descarga.
	 * @param urlPath
	 * @param responder
	 */
	public RequestImageLoadUrl(String urlPath, ServiceImageLoadResponder responder) {
		this.responder = responder;
		
		url = urlPath;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Arguments passed to execute are ignored; only the URL from the constructor is fetched.
		return descargarImagen(url);
	}
	
	private Bitmap descargarImagen (String imageHttpAddress){
		URL imageUrl = null;
		 Bitmap imagen = null;
		 HttpURLConnection conn = null;
		 try{
		  imageUrl = new URL(imageHttpAddress);
		  conn = (HttpURLConnection)imageUrl.openConnection();
		  conn.connect();
		  // The result is null when the stream is not a decodable image or an IOException occurs,
		  // so responders must handle null.
		  imagen = BitmapFactory.decodeStream(conn.getInputStream());
		 }catch(IOException ex){
			 ex.printStackTrace();
		 }finally{
			 // Disconnecting also closes the stream.
			 if (conn != null)
				 conn.disconnect();
		 }
		 return imagen;
		}

	@Override
	protected void onPreExecute() {
		responder.serviceImageLoadSending();
	} 
	
	@Override
	protected void onPostExecute (Bitmap bitmap) {
		responder.serviceImageLoadSend(bitmap);
    }
	
	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute, so a cancelled task never reaches
		// serviceImageLoadSend.
		responder.serviceImageLoadCancelled();
    }
	
	public interface ServiceImageLoadResponder {
		public void serviceImageLoadSending();
		public void serviceImageLoadSend(Bitmap bitmap);
		public void serviceImageLoadCancelled();
  	}
}
