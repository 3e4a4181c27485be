package com.melrevio.mobile.passengercore.facade;

import com.melrevio.mobile.passengercore.PassengerCore;
import com.melrevio.mobile.passengercore.dataaccess.DataAccessDriver;
import com.melrevio.mobile.passengercore.datastore.Factory;
import com.melrevio.mobile.passengercore.model.Driver;

import java.util.ArrayList;
import java.util.Vector;

public class FacadeDriver {
	/**
	 * Resolved once at class load, so PassengerCore must be built with a context before any driver
	 * method runs.
	 */
	protected static DataAccessDriver DacDriver = (DataAccessDriver) Factory.getInstanceFactory()
			.getDataAccess(Factory.DAC.DAC_DRIVER, PassengerCore.Builder.getCore().getContext());

	/**
	 * Crear driver
	 * @param driver Objeto driver
     * @return long Id del registro
     */
	static public long createDriver(final Driver driver){
		return DacDriver.create(driver);

	}

	/**
	 * Leer un driver apartir de su serviceId
	 * @param serviceId
	 * @return Driver
     */
	static public Driver read(final int serviceId){
		// The object returned by read is cast to Driver, so a different type from the data access
		// fails here with ClassCastException.
		return (Driver) DacDriver.read(serviceId);
	}

	/**
	 * Leer todo los drivers guardados
	 * @return Vector<Driver> List con todos los drivers
     */
	static public Vector<Driver> readAll(){
		return DacDriver.readAll();
	}

	/**
	 * Leer todo los drivers para un id_servicio
	 * @param serviceId
	 * @return ArrayList<Driver>
     */
	static public ArrayList<Driver> readDriversForServiceId(final int serviceId){
		// Drivers are filtered by the service id, an int, unlike readAll which returns every
		// stored driver.
		return DacDriver.readDriversForIdService(serviceId);
	}

	/**
	 * Actualizar Driver
	 * @return long Id del registro
     */
	static public long updateDriver(final Driver driver){
		return DacDriver.update(driver);
	}

	/**
	 * Leer los drivers por ultimo servicio
	 * @return ArrayList<Driver>
     */
	static public ArrayList<Driver> readDriverByLastService(){
		return DacDriver.readDriverByLastService();
	}

	/**
	 * Eliminar Driver
	 * @param serviceId
	 * @return boolean status si fue o no eliminado
     */
	static public boolean deleteDriver(final int serviceId){
		return DacDriver.delete(serviceId);
	}

}
