package com.melrevio.mobile.passengercore.facade;

import com.melrevio.mobile.passengercore.PassengerCore;
import com.melrevio.mobile.passengercore.dataaccess.DataAccessUser;
import com.melrevio.mobile.passengercore.datastore.Factory;
import com.melrevio.mobile.passengercore.model.User;

import java.util.ArrayList;

/**
 * Facade para manejo de tabla usuarios
 */
public class FacadeUser {
	/**
	 * Resolved once at class load, so PassengerCore must be built with a context before any user
	 * method runs.
	 */
	protected static DataAccessUser DacUser = (DataAccessUser) Factory.getInstanceFactory()
			.getDataAccess(Factory.DAC.DAC_USER, PassengerCore.Builder.getCore().getContext());
	/**
	 * Crear nuevo usuario
	 * @param user Objeto user
	 * @return long Id del registro
	 */
	static public long createUser(final User user){
		return DacUser.create(user);

	}

	/**
	 * Eliminar todos los usuarios
	 */
	static public void deleteAllUsers(){
		DacUser.deleteAll();
	}

	/**
	 * Leer todo los usuarios guardados
	 * @return List<User>
	 */
	static public ArrayList<User> readAllUsers(){
		// The cast assumes readAll returns an ArrayList; another list type fails with
		// ClassCastException.
		return (ArrayList<User>) DacUser.readAll();
	}

	/**
	 * Leer el user guardados
	 * @return User
	 */
	static public User read(){
		// Takes no id, so it returns whichever single user the data access reads; the cast to User
		// fails if it returns another type.
		return (User) DacUser.read();
	}
}
