package com.melrevio.mobile.android.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Peticiones HTTP a los servicios externos. Usa HttpURLConnection, que respeta
 * la configuracion de proxy de Java (http.proxyHost / http.proxyPort).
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
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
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
			try (OutputStream out = connection.getOutputStream()) {
				out.write(query.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		return connection;
	}
}
