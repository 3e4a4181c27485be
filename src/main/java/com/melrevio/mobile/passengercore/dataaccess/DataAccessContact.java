/*
 * Stores phone contacts in a local contact table and reads them back as Contact objects. Each
 * method that touches data opens the shared MiTaxiAppAdapterDatabase, runs one insert, query,
 * update or delete, and closes it before returning. Rows are keyed by phone: delete, update, find
 * and findFirst all match on the phone column. One helper builds the stored columns, so inserts
 * and updates write the same fields.
 */
package com.melrevio.mobile.passengercore.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melrevio.mobile.passengercore.datastore.MiTaxiAppAdapterDatabase;
import com.melrevio.mobile.passengercore.db.ContactTable;
import com.melrevio.mobile.passengercore.model.Contact;
import com.melrevio.mobile.passengercore.util.Constant;

import java.util.ArrayList;

public class DataAccessContact implements DataAccess {

	private MiTaxiAppAdapterDatabase database;

	public DataAccessContact(Context context) {
		database = new MiTaxiAppAdapterDatabase(context);
	}

	@Override
	public <T> long create(T obj) {

		Contact contact = (Contact) obj;

		database.open();

		ContentValues valuesContact = createContentValuesContact(contact);
		// The result is the new row id from the Android database insert, which reports -1 when the
		// row could not be written.
		long status = database.getDataBase().insert(
				ContactTable.TABLE_NAME_CONTACT, null,
				valuesContact);

		database.close();

		return status;
	}

	/**
	 * Phone, name and email are the only columns written. The status given to each Contact on read
	 * is not stored.
	 */
	private ContentValues createContentValuesContact(Contact contact) {
		ContentValues valuesContact = new ContentValues();

		valuesContact.put(ContactTable.CONTACT_PHONE,
				contact.getPhone());
		valuesContact.put(ContactTable.CONTACT_NAME,
				contact.getName());
		valuesContact.put(ContactTable.CONTACT_EMAIL,
				contact.getEmail());

		return valuesContact;
	}

	@SuppressWarnings("unchecked")
	public <T> T read() {

		// Stays null when the table is empty, so callers get null rather than an empty list.
		ArrayList<Contact> contacts = null;

		database.open();

		Cursor mCursor = database.getDataBase().query(
				ContactTable.TABLE_NAME_CONTACT,
				ContactTable.fieldsContacts, null, null, null, null, null);

		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				contacts = new ArrayList<Contact>();
				do {
					// Columns are read by position in the order of ContactTable.fieldsContacts.
					// Every loaded contact is marked Constant.CONTACT_ACTIVE, whatever status it
					// was created with.
					Contact contact = new Contact(mCursor.getString(0),
							mCursor.getString(1), mCursor.getString(2), Constant.CONTACT_ACTIVE);
					contacts.add(contact);
				} while (mCursor.moveToNext());
			}

		}

		if (mCursor != null) {
			mCursor.close();
		}

		database.close();

		return (T) contacts;
	}

	@Override
	public <T> T read(T obj) {

		return null;
	}

	public void delete() {

	}

	public boolean delete(String phone) { 

		database.open();
		boolean status = false;

		// True when at least one row with that phone was removed. All rows sharing the phone are
		// removed together.
		if (database.getDataBase().delete(
				ContactTable.TABLE_NAME_CONTACT,
				"phone=?", new String[] { String.valueOf(phone) }) > 0) {
			status = true;
		}

		database.close();
		return status;

	}

	@Override
	public <T> void delete(T obj) {

	}

	public <T> boolean update(T t1, T t2) {

		database.open();

		Contact oldContact = (Contact) t1;

		Contact newContact = (Contact) t2;

		boolean status = false;

		// Matches on the old phone and writes all three fields of the new contact, so a contact
		// can move to a new phone number. Every row sharing the old phone is changed.
		if (database.getDataBase().update(
				ContactTable.TABLE_NAME_CONTACT,
				createContentValuesContact(newContact),
				"phone=?",
				new String[] { String.valueOf(oldContact.getPhone()) }) > 0) {
			status = true;
		}

		database.close();
		return status;
	}

	public int count() {
		database.open();

		Cursor mCursor = database.getDataBase().query(
				ContactTable.TABLE_NAME_CONTACT,
				ContactTable.fieldsContacts, null, null, null, null, null);

		int count = mCursor.getCount();

		mCursor.close();

		database.close();

		return count;

	}

	public void delete(int id) {


	}

	public boolean find(String key) {

		boolean find = false;

		database.open();

		// Only checks whether some row has this phone and builds no Contact.
		Cursor mCursor = database.getDataBase().query(
				ContactTable.TABLE_NAME_CONTACT,
				ContactTable.fieldsContacts,
				"phone=?", new String[] { String.valueOf(key) }, null,
				null, null, null);

		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				find = true;
			}
		}

		mCursor.close();

		database.close();

		return find;
	}

	public Contact findFirst(String key) {

		Contact contact = null;

		database.open();

		Cursor mCursor = database.getDataBase().query(
				ContactTable.TABLE_NAME_CONTACT,
				ContactTable.fieldsContacts,
				"phone=?", new String[] { String.valueOf(key) }, null,
				null, null);

		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				// Only the first matching row is used; later rows with the same phone are ignored.
				// The result is null when nothing matches.
				contact = new Contact(mCursor.getString(0),
						mCursor.getString(1), mCursor.getString(2), Constant.CONTACT_ACTIVE);

			}
		}

		database.close();

		if (mCursor != null) {
			mCursor.close();
		}

		return contact;
	}
	
	

}
