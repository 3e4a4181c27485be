package com.melrevio.mobile.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Peticiones HTTP a los servicios externos. Usa HttpURLConnection, que respeta
 * la configuracion de proxy de Java (http.proxyHost / http.proxyPort), y solo
 * APIs presentes desde el minSdkVersion 16 del manifiesto.
 */
public class RequestServer {

	/**
	 * Realiza la peticion y retorna el cuerpo de la respuesta.
	 * 
	 * @param url direccion del servicio
	 * @param method "GET" envia los parametros en la url, "POST" en el cuerpo
	 * @param params parametros de la peticion
	 * @return el cuerpo de la respuesta, o null si la peticion falla
	 */
	public static String makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			HttpURLConnection connection = connect(url, method, params);
			InputStream in = null;
			try {
				in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;)
					body.write(buffer, 0, n);
				return body.toString("UTF-8");
			} finally {
				if (in != null)
					in.close();
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Realiza la peticion y retorna el codigo HTTP de la respuesta.
	 */
	public static int makeHttpRequestgetResponseCode(String url, String method,
			List<NameValuePair> params) throws IOException {
		HttpURLConnection connection = connect(url, method, params);
		try {
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Abre la conexion y envia los parametros codificados como formulario UTF-8.
	 */
	private static HttpURLConnection connect(String url, String method,
			List<NameValuePair> params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (NameValuePair pair : params) {
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		boolean get = "GET".equals(method);
		HttpURLConnection connection = (HttpURLConnection) new URL(get ? url
				+ "?" + query : url).openConnection();
		connection.setRequestMethod(method);
		if (!get) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(query.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
		return connection;
	}
}
