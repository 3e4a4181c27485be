package com.melrevio.mobile.passengercore.facade;

import com.melrevio.mobile.passengercore.PassengerCore;
import com.melrevio.mobile.passengercore.dataaccess.DataAccessCCard;
import com.melrevio.mobile.passengercore.datastore.Factory;
import com.melrevio.mobile.passengercore.model.CCard;

import java.util.Vector;

/**
 * Facade para manejo de tabla ccard
 */
public class FacadeCCard {
	/**
	 * The data access object is resolved once, when the class loads, so PassengerCore must already
	 * be built with a context before any method here is first called.
	 */
	protected static DataAccessCCard DacCCard = (DataAccessCCard) Factory.getInstanceFactory()
			.getDataAccess(Factory.DAC.DAC_CCARD, PassengerCore.Builder.getCore().getContext());


	/**
	 * Crear nueva tarjeta de credito
	 * @param cCard Obtejo CCard
	 * @return Long Id del registro
     */
	static public long createCCard(final CCard cCard){
		return DacCCard.create(cCard);

	}

	/**
	 * Leer un registro de ccard a partir de su id
	 * @param id key del ccard en db
	 * @return Long
     */
	static public Long read(final Long id){
		// The result of read is cast to Long, not CCard, so a caller gets back whatever the data
		// access returns for that id and a different type fails here with ClassCastException.
		return (Long) DacCCard.read(id);
	}

	/**
	 * Leer todo las tarjetas guardadas
	 * @return Vector<CCard> List de tarjetas persistidas
     */
	static public Vector<CCard> readAll(){
		return DacCCard.readAll();
	}

	/**
	 * Leer todo los registros de ccard para un ID
	 * @param id
	 * @return Vector<CCard>
	 */
	static public Vector<CCard> readCCardForId(final Long id){
		return DacCCard.readCCardForId(id);
	}

	/**
	 * Actualizar CCard
	 * @return Long Id del registro
	 */
	static public long updateCCard(final CCard cCard){
		return DacCCard.update(cCard);
	}

	/**
	 * Eliminar CCard
	 * @param id key del ccard en db
	 * @return boolean status si fue o no eliminado
	 */
	static public boolean deleteCCard(final Long id){
		return DacCCard.delete(id);
	}


}
