package com.melrevio.mobile.passengercore.xml;

/**
 * Lee la respuesta del servicio de cancelacion del taxi.
 */
public class XmlFetcherCancelTaxi extends XmlFetcher {

	public XmlFetcherCancelTaxi(String response) {
		super(response);
	}

	/**
	 * @return el texto de result: "OK" si se cancelo
	 */
	public String getResultData() {
		return result;
	}
}
