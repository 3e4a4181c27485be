package com.melrevio.mobile.passengercore.xml;

/**
 * Lee la respuesta del servicio de registro del usuario.
 */
public class XmlFetcherRegisterUser extends XmlFetcher {

	public XmlFetcherRegisterUser(String response) {
		super(response);
	}

	/**
	 * @return el texto de result: "OK" si se registro
	 */
	public String getResultData() {
		return result;
	}
}
