package com.melrevio.mobile.passengercore.restAll;

import java.util.List;

/**
 * Cuerpo de la peticion REST; gson lo escribe como {"GP":[{"name":..,"value":..},...]}.
 */
public class GP {

	List<MainSp> GP;

	public void setGp(List<MainSp> gp) {
		this.GP = gp;
	}
}
