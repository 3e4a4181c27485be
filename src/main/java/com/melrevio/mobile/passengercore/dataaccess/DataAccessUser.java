/*
 * Keeps user profiles in a local user table. Create inserts one User, read returns the first row,
 * readAll returns every row, and deleteAll empties the table. Each data method opens the shared
 * database around its single statement and closes it before returning. Stored fields are name,
 * phone, email, address, neighborhood, reference, last name and gender.
 */
package com.melrevio.mobile.passengercore.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melrevio.mobile.passengercore.datastore.MiTaxiAppAdapterDatabase;
import com.melrevio.mobile.passengercore.db.UserTable;
import com.melrevio.mobile.passengercore.model.User;

import java.util.ArrayList;

public class DataAccessUser implements DataAccess {

	private MiTaxiAppAdapterDatabase database;

	public DataAccessUser(Context context) {

		database = new MiTaxiAppAdapterDatabase(context);
	}

	@Override
	public <T> long create(T obj) {
		User user = (User) obj;

		database.open();

		ContentValues valuesUser = getContentValueUser(user);

		// Returns the new row id, or -1 when the Android database insert fails.
		long status = database.getDataBase().insert(UserTable.TABLE_NAME_USER, null,
				valuesUser);

		database.close();

		return status;
	}

	@Override
	public <T> T read(T obj) {

		return null;
	}

	@SuppressWarnings("unchecked")
	public <T> T readAll() {

		ArrayList<User> users = null;
		database.open();

		Cursor mCursor = database.getDataBase().query(UserTable.TABLE_NAME_USER,
				UserTable.fieldsUser, null, null, null, null, null);

		if (mCursor != null) {
			// The list is made as soon as the cursor exists, so an empty table gives an empty list
			// rather than null.
			users = new ArrayList<User>();
			if (mCursor.moveToFirst()) {
				do {
					// The eight strings are passed to the User constructor in UserTable.fieldsUser
					// order.
					User user = new User(mCursor.getString(0),
							mCursor.getString(1), mCursor.getString(2),
							mCursor.getString(3), mCursor.getString(4),
							mCursor.getString(5), mCursor.getString(6),
							mCursor.getString(7));
					users.add(user);
				} while (mCursor.moveToNext());
			}
		}

		if (mCursor != null) {
			mCursor.close();
		}

		database.close();
		return (T) users;
	}

	private ContentValues getContentValueUser(User user) {

		ContentValues valuesUser = new ContentValues();

		valuesUser.put(UserTable.USER_NAME, user.getName());
		valuesUser.put(UserTable.USER_PHONE, user.getPhone());
		valuesUser.put(UserTable.USER_EMAIL, user.getEmail());
		valuesUser.put(UserTable.USER_ADDRESS, user.getAddress());
		valuesUser.put(UserTable.USER_NEIGHBORHOOD, user.getNeighborhood());
		valuesUser.put(UserTable.USER_REFERENCE, user.getReference());
		valuesUser.put(UserTable.USER_LAST_NAME, user.getLastName());
		valuesUser.put(UserTable.USER_DRIVER_GENDER, user.getGender());

		return valuesUser;

	}

	@Override
	public <T> void delete(T obj) {


	}

	public void deleteAll() {

		database.open();

		// Removes every user row in one statement and reports nothing about how many rows went.
		database.getDataBase().execSQL("DELETE FROM user");

		database.close();
	}

	@SuppressWarnings("unchecked")
	public <T> T read() {

		User user = null;

		database.open();

		// SELECT * reads columns in table order: 0 name, 1 phone, 2 email, 3 address, 4
		// neighborhood, 5 reference, 6 last name, 7 gender. The result stays null when the table
		// holds no rows.
		Cursor mCursor = database.getDataBase().rawQuery(
				"SELECT * FROM user LIMIT 1", null);

		if (mCursor != null) {
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				user = new User();
				user.setPhone(mCursor.getString(1));
				user.setName(mCursor.getString(0));
				user.setEmail(mCursor.getString(2));
				user.setAddress(mCursor.getString(3));
				user.setNeighborhood(mCursor.getString(4));
				user.setReference(mCursor.getString(5));
				user.setLastName(mCursor.getString(6));
				user.setGender(mCursor.getString(7));
			}
		}

		if (mCursor != null) {
			mCursor.close();
		}

		database.close();

		return (T) user;
	}

}
