package com.melrevio.mobile.passengercore.facade;

import com.melrevio.mobile.passengercore.PassengerCore;
import com.melrevio.mobile.passengercore.dataaccess.DataAccessMobile;
import com.melrevio.mobile.passengercore.datastore.Factory;
import com.melrevio.mobile.passengercore.model.Mobile;

import java.util.ArrayList;

/**
 * Facade para manejo de tabla mobile (servicios)
 */
public class FacadeMobile {
	/**
	 * Resolved once at class load, so PassengerCore must be built with a context before any mobile
	 * method runs.
	 */
	protected static DataAccessMobile DacMobile = (DataAccessMobile) Factory.getInstanceFactory()
			.getDataAccess(Factory.DAC.DAC_MOBILE, PassengerCore.Builder.getCore().getContext());

	/**
	 * Crear mobile
	 * @param mobile Objeto mobile
	 * @return long Id del registro
	 */
	static public long createMobile(final Mobile mobile){
		return DacMobile.create(mobile);
	}

	/**
	 * Leer todo los mobiles para un id_servicio
	 * @param serviceId
	 * @return ArrayList<Mobile>
	 */
	static public ArrayList<Mobile> readMobilesForServiceId(final int serviceId){
		return DacMobile.readMobilesForIdService(serviceId);
	}

	/**
	 * Leer los mobiles por ultimo servicio
	 * @return ArrayList<Mobile>
	 */
	static public ArrayList<Mobile> readMobileByLastService(){
		return DacMobile.readMobileByLastService();
	}

	/**
	 * Actualizar Mobile
	 * @return long registros actualizados
	 */
	static public long updateMobile(final Mobile mobile){
		return DacMobile.update(mobile);
	}

	/**
	 * Eliminar Mobile
	 * @param id_service
	 * @return boolean status si fue o no eliminado
	 */
	static public boolean deleteMobile(final int id_service){
		return DacMobile.delete(id_service);
	}

}
