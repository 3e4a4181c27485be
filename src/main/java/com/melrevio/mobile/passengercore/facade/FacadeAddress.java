package com.melrevio.mobile.passengercore.facade;

import com.melrevio.mobile.passengercore.PassengerCore;
import com.melrevio.mobile.passengercore.dataaccess.DataAccessAddress;
import com.melrevio.mobile.passengercore.datastore.Factory;
import com.melrevio.mobile.passengercore.model.Address;

import java.util.ArrayList;

/**
 * Facade para manejo de tabla direcciones favoritas
 */
public class FacadeAddress {
	/**
	 * Resolved once at class load, so PassengerCore must be built with a context before the first
	 * call to any method here.
	 */
	protected static DataAccessAddress DacAddress = (DataAccessAddress) Factory.getInstanceFactory()
			.getDataAccess(Factory.DAC.DAC_ADDRESS, PassengerCore.Builder.getCore().getContext());

	/**
	 * Crear nueva direccion favorita
	 * @param address Objeto Address
	 * @return long Id del registro, -1 si falla
	 */
	static public long create(final Address address){
		return DacAddress.create(address);
	}

	/**
	 * Obtener la direccion guardada con ese texto
	 * @param address key de la direccion en db
	 * @return Address o null
	 */
	static public Address findDataForAddress(final String address){
		return DacAddress.findFirst(address);
	}

	/**
	 * Leer todas las direcciones guardadas
	 * @return ArrayList<Address>
	 */
	static public ArrayList<Address> readAllAddress(){
		return DacAddress.readAll();
	}

	/**
	 * Actualizar direccion
	 * @return boolean status si fue o no actualizada
	 */
	static public boolean updateAddress(final Address oldAddress, final Address newAddress){
		return DacAddress.update(oldAddress, newAddress);
	}

	/**
	 * Eliminar direccion
	 * @param address key de la direccion en db
	 * @return boolean status si fue o no eliminada
	 */
	static public boolean deleteAddress(final String address){
		return DacAddress.delete(address);
	}

}
