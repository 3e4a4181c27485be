package com.melrevio.mobile.passengercore.xml;

/**
 * Lee la respuesta del servicio de solicitud de servicio.
 */
public class XmlFetcherIdService extends XmlFetcher {

	public XmlFetcherIdService(String response) {
		super(response);
	}

	/**
	 * @return el texto de result: el id del servicio, "-1" si no se creo
	 */
	public String getResultData() {
		return result;
	}
}
