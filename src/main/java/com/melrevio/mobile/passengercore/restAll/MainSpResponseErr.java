package com.melrevio.mobile.passengercore.restAll;

/**
 * Codigo de la respuesta REST (_Response en el JSON).
 */
public class MainSpResponseErr {

	String code;

	public String getCode() {
		return code;
	}
}
