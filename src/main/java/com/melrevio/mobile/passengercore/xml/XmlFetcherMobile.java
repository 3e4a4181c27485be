package com.melrevio.mobile.passengercore.xml;

/**
 * Lee la respuesta del servicio que consulta si hay un movil para el servicio.
 */
public class XmlFetcherMobile extends XmlFetcher {

	/**
	 * Id del servicio consultado.
	 */
	private String idService;

	public XmlFetcherMobile(String response, String idService) {
		super(response);
		this.idService = idService;
	}

	/**
	 * @return 0 si hay un movil asignado, -1 si no hay moviles, 1 mientras se
	 *         busca o si la respuesta es de otro servicio
	 */
	public int getResultData() {
		return idService.equals(value) ? Integer.parseInt(result) : 1;
	}
}
