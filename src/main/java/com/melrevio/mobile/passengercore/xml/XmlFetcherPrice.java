package com.melrevio.mobile.passengercore.xml;

/**
 * Lee la respuesta del servicio de precio del servicio.
 */
public class XmlFetcherPrice extends XmlFetcher {

	public XmlFetcherPrice(String response) {
		super(response);
	}

	/**
	 * @return el texto de result: el precio
	 */
	public String getResultData() {
		return result;
	}
}
