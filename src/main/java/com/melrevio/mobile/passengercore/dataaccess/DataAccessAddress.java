/*
 * Stores favorite addresses in the address table through MiTaxiAppAdapterDatabase. Each public
 * operation opens the database, runs one statement and closes it, so no connection is held between
 * calls. Writes build ContentValues from an Address, reads share one private query that turns each
 * row into an Address, and update and delete match on the description column and report whether
 * any row changed.
 */
package com.melrevio.mobile.passengercore.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melrevio.mobile.passengercore.datastore.MiTaxiAppAdapterDatabase;
import com.melrevio.mobile.passengercore.db.AddressTable;
import com.melrevio.mobile.passengercore.model.Address;

import java.util.ArrayList;

/**
 * Favorite addresses are keyed by their description (the address text). Reads map columns by
 * position, in AddressTable.fieldsAddress order, which is the Address constructor's order.
 */
public class DataAccessAddress implements DataAccess {

	/**
	 * One adapter per instance; each method opens and closes it around its own statement.
	 */
	private MiTaxiAppAdapterDatabase database;

	public DataAccessAddress(Context context) {
		database = new MiTaxiAppAdapterDatabase(context);
	}

	@Override
	public <T> long create(T obj) {
		database.open();

		// Returns the new row id, or -1 on failure (e.g. the same description already stored).
		long status = database.getDataBase().insert(AddressTable.TABLE_NAME_ADDRESS, null,
				createContentValuesAddress((Address) obj));

		database.close();

		return status;
	}

	/**
	 * Keys here are column names, so their order is free; only the read side depends on the
	 * fieldsAddress order.
	 */
	private ContentValues createContentValuesAddress(Address address) {
		ContentValues valuesAddress = new ContentValues();

		valuesAddress.put(AddressTable.ADDRESS_DESC, address.getAdreess());
		valuesAddress.put(AddressTable.ADDRESS_NEIGHBORHOOD, address.getNeighborhood());
		valuesAddress.put(AddressTable.ADDRESS_NOTE, address.getNote());
		valuesAddress.put(AddressTable.ADDRESS_PET, address.getPet());
		valuesAddress.put(AddressTable.ADDRESS_BABY_SEAT, address.getBaby_seat());
		valuesAddress.put(AddressTable.ADDRESS_N_PASAJEROS, address.getN_pasajeros());
		valuesAddress.put(AddressTable.ADDRESS_TIPO_PAGO, address.getTipo_pago());
		valuesAddress.put(AddressTable.ADDRESS_N_MALETAS, address.getN_maletas());

		return valuesAddress;
	}

	@Override
	public <T> T read(T obj) {
		return null;
	}

	@Override
	public <T> void delete(T obj) {

	}

	/**
	 * A null selection returns every row; the result is an empty list, never null, when nothing
	 * matches.
	 */
	private ArrayList<Address> read(String selection, String[] selectionArgs) {
		ArrayList<Address> addresses = new ArrayList<Address>();

		database.open();

		// No orderBy is given, so the row order is whatever SQLite returns.
		Cursor mCursor = database.getDataBase().query(AddressTable.TABLE_NAME_ADDRESS,
				AddressTable.fieldsAddress, selection, selectionArgs, null, null, null);

		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				do {
					// Columns 0 to 7 are passed in fieldsAddress order, which must match the
					// Address constructor's parameters.
					addresses.add(new Address(mCursor.getString(0),
							mCursor.getString(1), mCursor.getString(2),
							mCursor.getString(3), mCursor.getString(4),
							mCursor.getString(5), mCursor.getString(6),
							mCursor.getString(7)));
				} while (mCursor.moveToNext());
			}
			mCursor.close();
		}

		database.close();

		return addresses;
	}

	public ArrayList<Address> readAll() {
		return read(null, null);
	}

	/**
	 * The address stored under that description, or null.
	 */
	public Address findFirst(String description) {
		// String.valueOf of a null description gives the text "null", so that literal text is what
		// gets searched.
		ArrayList<Address> addresses = read("description=?",
				new String[] { String.valueOf(description) });
		// If several rows share the description, only the first one returned is kept.
		return addresses.isEmpty() ? null : addresses.get(0);
	}

	/**
	 * The row is matched by the description of oldAddress and overwritten with every field of
	 * newAddress.
	 */
	public boolean update(Address oldAddress, Address newAddress) {
		database.open();

		// The new description is written too, so when it differs from the old one, later lookups
		// must use the new text; the row count becomes true when at least one row changed.
		boolean status = database.getDataBase().update(AddressTable.TABLE_NAME_ADDRESS,
				createContentValuesAddress(newAddress), "description=?",
				new String[] { String.valueOf(oldAddress.getAdreess()) }) > 0;

		database.close();
		return status;
	}

	public boolean delete(String description) {
		database.open();

		// Every row with that description is removed; false means none matched.
		boolean status = database.getDataBase().delete(AddressTable.TABLE_NAME_ADDRESS,
				"description=?", new String[] { String.valueOf(description) }) > 0;

		database.close();
		return status;
	}
}
