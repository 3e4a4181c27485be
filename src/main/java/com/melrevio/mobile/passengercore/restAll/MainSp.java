package com.melrevio.mobile.passengercore.restAll;

/**
 * Par nombre/valor de las peticiones y respuestas REST.
 */
public class MainSp {

	String name;

	String value;

	public MainSp(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
