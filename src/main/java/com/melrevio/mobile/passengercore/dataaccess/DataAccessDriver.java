/*
 * Saves Driver records in a local driver table and loads them back as lists, a Vector or a single
 * object. Each data method opens the shared database, runs one statement, copies rows into Driver
 * objects by column position, and closes the database before returning. Several drivers can share
 * one id_service. Update matches a driver by id_service plus its id, and delete(int) removes every
 * driver of a service. The listing methods return an empty collection when nothing matches, while
 * read(int) returns null.
 */
package com.melrevio.mobile.passengercore.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melrevio.mobile.passengercore.datastore.MiTaxiAppAdapterDatabase;
import com.melrevio.mobile.passengercore.db.DriverTable;
import com.melrevio.mobile.passengercore.model.Driver;

import java.util.ArrayList;
import java.util.Vector;

public class DataAccessDriver implements DataAccess {

	private MiTaxiAppAdapterDatabase database;

	public DataAccessDriver(Context context) {
		database = new MiTaxiAppAdapterDatabase(context);
	}

	@Override
	public <T> long create(T obj) {
		Driver driver = (Driver) obj;

		database.open();

		ContentValues valuesDriver = createContentValuesDriver(
				driver.getId_service(), driver.getName(), driver.getId(),
				driver.getLic(), driver.getPhone(), driver.getKeyLoc());
		// Returns the new row id, or -1 when the Android database insert fails.
		long status = database.getDataBase().insert(
				DriverTable.TABLE_NAME_DRIVER, null,
				valuesDriver);

		database.close();

		return status;
	}

	/**
	 * Writes all six driver columns, so update replaces every field, including id_service and id,
	 * with the values held by the passed Driver.
	 */
	private ContentValues createContentValuesDriver(int id_service,
			String name, String id, String lic, String phone, String keyloc) {
		ContentValues valuesDriver = new ContentValues();

		valuesDriver.put(
				DriverTable.MOBILE_ID_SERVICE,
				id_service);
		valuesDriver.put(
				DriverTable.DRIVER_NAME,
				name);
		valuesDriver.put(
				DriverTable.DRIVER_ID,
				id);
		valuesDriver.put(
				DriverTable.DRIVER_LIC,
				lic);
		valuesDriver.put(
				DriverTable.DRIVER_PHONE,
				phone);
		valuesDriver.put(
				DriverTable.DRIVER_KEYLOC,
				keyloc);

		return valuesDriver;
	}

	public <T> T read() {

		return null;
	}

	public ArrayList<Driver> readAllDrivers() {

		// Created before the query, so an empty table yields an empty list rather than null.
		ArrayList<Driver> drivers = new ArrayList<Driver>();
		database.open();
		Cursor mCursor = database.getDataBase().query(
				DriverTable.TABLE_NAME_DRIVER,
				DriverTable.fieldsDriver, null, null, null, null, null);
		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				do {
					Driver driver = new Driver();
					// Positions 0 to 5 follow DriverTable.fieldsDriver: id_service as an int, then
					// name, id, lic, phone and keyLoc as strings. Every reader below repeats this
					// mapping, so a change to fieldsDriver must be made in each of them.
					driver.setId_service(mCursor.getInt(0));
					driver.setName(mCursor.getString(1));
					driver.setId(mCursor.getString(2));
					driver.setLic(mCursor.getString(3));
					driver.setPhone(mCursor.getString(4));
					driver.setKeyLoc(mCursor.getString(5));
					drivers.add(driver);
				} while (mCursor.moveToNext());
			}
		}
		if (mCursor != null) {
			mCursor.close();
		}
		database.close();
		return drivers;

	}

	@Override
	public <T> T read(T obj) {
		return null;
	}

	public void delete() {

	}

	@Override
	public <T> void delete(T obj) {

	}

	@SuppressWarnings("unchecked")
	public <T> T read(int id_service) {

		Driver driver = null;

		database.open();
		Cursor mCursor = null;
		try {
			// The int id_service is placed straight into the selection text rather than bound as
			// an argument. If the query throws, the exception is swallowed and mCursor stays null,
			// so the method returns null just as it does for no match.
			mCursor = database
					.getDataBase()
					.query(DriverTable.TABLE_NAME_DRIVER,
							DriverTable.fieldsDriver,
							DriverTable.MOBILE_ID_SERVICE
									+ "=" + id_service, null, null, null, null);
		} catch (Exception ex) {
			ex.getMessage();
		}

		if (mCursor != null) {
			// Only the first driver of the service is returned, although readDriversForIdService
			// shows that one id_service can hold several rows.
			if (mCursor.moveToFirst()) {
				driver = new Driver();
				driver.setId_service(mCursor.getInt(0));
				driver.setName(mCursor.getString(1));
				driver.setId(mCursor.getString(2));
				driver.setLic(mCursor.getString(3));
				driver.setPhone(mCursor.getString(4));
				driver.setKeyLoc(mCursor.getString(5));
			}
		}

		if (mCursor != null) {
			mCursor.close();
		}

		database.close();

		return (T) driver;
	}

	public <T> long update(T t) {
		Driver driver = (Driver) t;

		database.open();

		ContentValues valuesDriverUpdate = createContentValuesDriver(
				driver.getId_service(), driver.getName(), driver.getId(),
				driver.getLic(), driver.getPhone(), driver.getKeyLoc());

		// The row must match both the driver's id_service and its id. The result is the number of
		// rows changed, 0 when no such pair exists. For example, a driver with id_service 7 and id
		// "A1" changes only the row holding 7 and A1.
		long status = database.getDataBase().update(
				DriverTable.TABLE_NAME_DRIVER,
				valuesDriverUpdate,
				"id_service=" + driver.getId_service() + " AND id=?",
				new String[] { String.valueOf(driver.getId()) });

		database.close();

		return status;
	}

	public boolean delete(int id_service) {
		database.open();
		boolean status = false;

		// Removes every driver of that service and returns true when at least one row was deleted.
		if (database.getDataBase().delete(
				DriverTable.TABLE_NAME_DRIVER,
				DriverTable.MOBILE_ID_SERVICE + "="
						+ id_service, null) > 0) {
			status = true;
		}

		database.close();
		return status;
	}

	public ArrayList<Driver> readDriversForIdService(int id_service) {

		ArrayList<Driver> drivers = new ArrayList<Driver>();

		database.open();

		// Unlike read(int), this returns all drivers of the service rather than the first.
		Cursor mCursor = database
				.getDataBase()
				.query(DriverTable.TABLE_NAME_DRIVER,
						DriverTable.fieldsDriver,
						DriverTable.MOBILE_ID_SERVICE
								+ "=" + id_service, null, null, null, null);

		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				do {
					Driver driver = new Driver();
					driver.setId_service(mCursor.getInt(0));
					driver.setName(mCursor.getString(1));
					driver.setId(mCursor.getString(2));
					driver.setLic(mCursor.getString(3));
					driver.setPhone(mCursor.getString(4));
					driver.setKeyLoc(mCursor.getString(5));
					drivers.add(driver);
				} while (mCursor.moveToNext());
			}
		}

		if (mCursor != null) {
			mCursor.close();
		}

		database.close();

		return drivers;
	}

	/**
	 * Returns the same rows as readAllDrivers, collected in a Vector.
	 */
	public Vector<Driver> readAll() {
		Vector<Driver> drivers = new Vector<Driver>();

		database.open();

		Cursor mCursor = database.getDataBase().query(
				DriverTable.TABLE_NAME_DRIVER, DriverTable.fieldsDriver,
				null, null, null, null, null);

		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				do {
					Driver driver = new Driver();
					driver.setId_service(mCursor.getInt(0));
					driver.setName(mCursor.getString(1));
					driver.setId(mCursor.getString(2));
					driver.setLic(mCursor.getString(3));
					driver.setPhone(mCursor.getString(4));
					driver.setKeyLoc(mCursor.getString(5));
					drivers.add(driver);
				} while (mCursor.moveToNext());
			}
		}

		if (mCursor != null) {
			mCursor.close();
		}

		database.close();

		return drivers;
	}

	public ArrayList<Driver> readDriverByLastService() {
		ArrayList<Driver> drivers = new ArrayList<Driver>();

		database.open();

		// SELECT * relies on the table's own column order matching the indexes below. It returns
		// the ten newest rows by rowid, in the order they were stored.
		Cursor mCursor = database.getDataBase().rawQuery(
				"SELECT * FROM driver"
						+ " where rowid in (select rowid from driver order by rowid desc limit 10)"
						+ " order by rowid asc", null);

		// With rowids 1 to 25, the subquery keeps 16 to 25 and the rows come back starting at 16.
		// With fewer than ten rows, all of them are returned.
		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				do {
					Driver driver = new Driver();
					driver.setId_service(mCursor.getInt(0));
					driver.setName(mCursor.getString(1));
					driver.setId(mCursor.getString(2));
					driver.setLic(mCursor.getString(3));
					driver.setPhone(mCursor.getString(4));
					driver.setKeyLoc(mCursor.getString(5));
					drivers.add(driver);
				} while (mCursor.moveToNext());
			}
		}

		if (mCursor != null) {
			mCursor.close();
		}

		database.close();

		return drivers;
	}

}
