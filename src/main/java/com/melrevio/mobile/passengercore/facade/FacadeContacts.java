package com.melrevio.mobile.passengercore.facade;

import com.melrevio.mobile.passengercore.PassengerCore;
import com.melrevio.mobile.passengercore.dataaccess.DataAccessContact;
import com.melrevio.mobile.passengercore.datastore.Factory;
import com.melrevio.mobile.passengercore.model.Contact;

import java.util.ArrayList;

/**
 * Facade para manejo de tabla contactos
 */
public class FacadeContacts {
	/**
	 * Resolved once at class load, so PassengerCore must be built with a context before the first
	 * call to any method here.
	 */
	protected static DataAccessContact DacContact = (DataAccessContact) Factory.getInstanceFactory()
			.getDataAccess(Factory.DAC.DAC_CONTACT, PassengerCore.Builder.getCore().getContext());
/**
 * Crear nuevo contacto
 * @param contact Obtejo contacto
 * @return long Id del registro
 */
	static public long createContact(final Contact contact){
		return DacContact.create(contact);

	}
	/**
	 * Does not touch the data store and always returns 0, whatever contact is passed.
	 */
	static public long editContact(final Contact contact){
		return 0;
	}

	/**
	 * Leer todo los contactos guardados
	 * @return List<Contactos>
	 */
	static public ArrayList<Contact> readAllContacts(){
		// The cast assumes read returns an ArrayList; any other list type fails here with
		// ClassCastException.
		return (ArrayList<Contact>) DacContact.read();
	}

	/**
	 * Obtener cantidad de contacto guardados
	 * @return int
	 */
	static public int totalContacts(){
		return DacContact.count();
	}

	/**
	 * Actualizar contacto
	 * @return boolean status si fue o no actualizado
	 */
	static public boolean updateContact(final Contact oldContact, final Contact newContact){
		// Both the stored and the replacement contact are passed so the data access can locate the
		// existing row by the old values.
		return DacContact.update(oldContact,newContact);
	}

	/**
	 * Eliminar contacto
	 * @param phone key del contacto en db
	 * @return boolean status si fue o no eliminado
	 */
	static public boolean deleteContact(final String phone){
		// Contacts are keyed by phone number, so deletion and lookup take the phone string rather
		// than a numeric id.
		return DacContact.delete(phone);
	}

	/**
	 * Determina que si existe el telefono en db
	 * @param phone
	 * @return boolean
     */
	static public boolean isExist(final String phone){
		return DacContact.find(phone);
	}

	/**
	 * Obtener primer numero encontrado
	 * @param phone
	 * @return Contact
	 */
	static public Contact findFirst(final String phone){
		return DacContact.findFirst(phone);
	}

}
