/*
 * Keeps the mobiles assigned to services in the mobile table, opening the database at the start of
 * each call and closing it at the end. Reads share one private query ordered by rowid, so results
 * come in insertion order; the public reads pick rows by id_service or take the ten newest rows.
 * Update rewrites the rows of a service and returns their count, while delete returns whether any
 * row went.
 */
package com.melrevio.mobile.passengercore.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melrevio.mobile.passengercore.datastore.MiTaxiAppAdapterDatabase;
import com.melrevio.mobile.passengercore.db.MobileTable;
import com.melrevio.mobile.passengercore.model.Mobile;

import java.util.ArrayList;

/**
 * Mobile rows are keyed by id_service; the mobile number is kept in the description column. Reads
 * map columns by position, in MobileTable.fieldsMobile order.
 */
public class DataAccessMobile implements DataAccess {

	private MiTaxiAppAdapterDatabase database;

	public DataAccessMobile(Context context) {
		database = new MiTaxiAppAdapterDatabase(context);
	}

	@Override
	public <T> long create(T obj) {
		database.open();

		long status = database.getDataBase().insert(MobileTable.TABLE_NAME_MOBILE, null,
				createContentValuesMobile((Mobile) obj));

		database.close();

		return status;
	}

	private ContentValues createContentValuesMobile(Mobile mobile) {
		ContentValues valuesMobile = new ContentValues();

		// Seven columns are written; read() expects them back in fieldsMobile order at positions 0
		// to 6.
		valuesMobile.put(MobileTable.MOBILE_ID_SERVICE, mobile.getId_service());
		valuesMobile.put(MobileTable.MOBILE_NUMBER_PLATE, mobile.getPlate());
		valuesMobile.put(MobileTable.MOBILE_DESC, mobile.getMobile());
		valuesMobile.put(MobileTable.MOBILE_ID_POSITION, mobile.getId_position());
		valuesMobile.put(MobileTable.MOBILE_STATUS, mobile.getStatus());
		valuesMobile.put(MobileTable.MOBILE_TIME, mobile.getTime());
		valuesMobile.put(MobileTable.MOBILE_PRICE, mobile.getPrice());

		return valuesMobile;
	}

	@Override
	public <T> T read(T obj) {
		return null;
	}

	@Override
	public <T> void delete(T obj) {

	}

	/**
	 * Rows in insertion order (rowid), at most limit of them when limit is not null.
	 */
	private ArrayList<Mobile> read(String selection, String[] selectionArgs, String limit) {
		ArrayList<Mobile> mobiles = new ArrayList<Mobile>();

		database.open();

		// A null limit means no limit; "rowid asc" gives oldest first.
		Cursor mCursor = database.getDataBase().query(MobileTable.TABLE_NAME_MOBILE,
				MobileTable.fieldsMobile, selection, selectionArgs, null, null,
				"rowid asc", limit);

		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				do {
					Mobile mobile = new Mobile();
					// id_service and status are read as ints, the other five columns as strings.
					mobile.setId_service(mCursor.getInt(0));
					mobile.setPlate(mCursor.getString(1));
					mobile.setMobile(mCursor.getString(2));
					mobile.setId_position(mCursor.getString(3));
					mobile.setStatus(mCursor.getInt(4));
					mobile.setTime(mCursor.getString(5));
					mobile.setPrice(mCursor.getString(6));
					mobiles.add(mobile);
				} while (mCursor.moveToNext());
			}
			mCursor.close();
		}

		database.close();

		return mobiles;
	}

	public ArrayList<Mobile> readMobilesForIdService(int id_service) {
		// Several rows may share one id_service, so this can return more than one mobile.
		return read("id_service=?", new String[] { String.valueOf(id_service) }, null);
	}

	/**
	 * The ten newest rows, in stored order.
	 */
	public ArrayList<Mobile> readMobileByLastService() {
		// The subquery takes the ten largest rowids and the outer order puts them oldest first;
		// with rows 1 to 15 the result is rows 6 to 15. It names the table with the literal
		// mobile, not the constant.
		return read("rowid in (select rowid from mobile order by rowid desc limit 10)", null, null);
	}

	/**
	 * Returns the number of rows changed, all rows of the mobile's id_service.
	 */
	public long update(Mobile mobile) {
		database.open();

		// Every row of that id_service gets the same values; two matching rows give a result of 2.
		long status = database.getDataBase().update(MobileTable.TABLE_NAME_MOBILE,
				createContentValuesMobile(mobile), "id_service=?",
				new String[] { String.valueOf(mobile.getId_service()) });

		database.close();

		return status;
	}

	public boolean delete(int id_service) {
		database.open();

		// Removes every row of the service; false means none was found.
		boolean status = database.getDataBase().delete(MobileTable.TABLE_NAME_MOBILE,
				"id_service=?", new String[] { String.valueOf(id_service) }) > 0;

		database.close();
		return status;
	}
}
