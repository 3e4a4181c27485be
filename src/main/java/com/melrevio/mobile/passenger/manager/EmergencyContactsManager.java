/*
 * Loads the stored contacts and keeps a checked flag for each one, in a boolean array aligned by
 * index with the contacts list, with every flag starting as true. getInstance builds a new manager
 * on each call, so contacts are read again and checked states are not shared between instances.
 */
package com.melrevio.mobile.passenger.manager;

import com.melrevio.mobile.passengercore.facade.FacadeContacts;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactsManager {
	
	private List<Contact>      contacts          = new ArrayList<Contact>();
	/**
	 * Index i holds the state of contacts.get(i); the array stays null if loading throws.
	 */
	private boolean[] 		   contactItemChecked=null;
	
	private EmergencyContactsManager() {
		try {
			contacts = FacadeContacts.readAllContacts();
			if(contacts==null){
				contacts = new ArrayList<Contact>();
			}
			// Sized after the null check, so an empty or missing result gives a zero-length array.
			contactItemChecked = new boolean[contacts.size()];
			initializeCheckeds();
		} catch (Exception e) {
			// After an exception, contacts may still be the initial empty list and
			// contactItemChecked remains null.
			MelrevioLogger.e("Error al cargar los contactos",e);
		}
	}
	
	public static EmergencyContactsManager getInstance(){
		return new EmergencyContactsManager();
	}
	
	public List<Contact> getContactsChecked(){
		List<Contact> contactChecked = new ArrayList<Contact>();
		for(int i=0;i<contactItemChecked.length;i++){
			if(contactItemChecked[i])
				contactChecked.add(contacts.get(i));
		}
		return contactChecked;
	}

	public CharSequence[] getArrayContactName() {
		CharSequence[] names = new CharSequence[contacts.size()];
		int i = 0;
		for(Contact contact : contacts){
			names[i] = contact.getName();
			i++;
		}
		return names;
	}
	
	public boolean[] getContactCheckedStatus(){
		// Returns the array itself, so writes by the caller change this manager's state.
		return contactItemChecked;
	}

	public void updateStatusCheckedContact(int position, boolean checked) {
		// position must be between 0 and the contact count minus one.
		contactItemChecked[position] = checked;
	}
	
	private void initializeCheckeds(){
		for(int i=0;i<contactItemChecked.length;i++){
			contactItemChecked[i] = true;
		}
	}

	public boolean contactsIsEmpty() {
		boolean b = false;
		if(contacts.isEmpty())
			b = true;
		return b;
	}
}
