package com.melrevio.mobile.passengercore.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melrevio.mobile.passengercore.datastore.MiTaxiAppAdapterDatabase;
import com.melrevio.mobile.passengercore.db.DriverTable;
import com.melrevio.mobile.passengercore.model.Driver;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Driver rows are keyed by id_service, with id narrowing the match on update. Reads map columns by
 * position, in DriverTable.fieldsDriver order.
 */
public class DataAccessDriver implements DataAccess {

	private MiTaxiAppAdapterDatabase database;

	public DataAccessDriver(Context context) {
		database = new MiTaxiAppAdapterDatabase(context);
	}

	@Override
	public <T> long create(T obj) {
		Driver object = (Driver) obj;

		database.open();

		// The same column builder serves both insert and update, so both always write all six
		// columns.
		ContentValues valuesSesion = createContentValuesDriver(
				object.getId_service(), object.getName(), object.getId(),
				object.getLic(), object.getPhone(), object.getKeyLoc());
		long status = database.getDataBase().insert(
				"driver", null,
				valuesSesion);

		database.close();

		return status;
	}

	private ContentValues createContentValuesDriver(int id_service,
			String name, String id, String lic, String phone, String keyloc) {
		ContentValues valuesSesion = new ContentValues();

		valuesSesion.put(
				"id_service",
				id_service);
		valuesSesion.put(
				"name",
				name);
		valuesSesion.put(
				"id",
				id);
		valuesSesion.put(
				"lic",
				lic);
		valuesSesion.put(
				"phone",
				phone);
		valuesSesion.put(
				"keyloc",
				keyloc);

		return valuesSesion;
	}

	public <T> T read() {

		return null;
	}

	public ArrayList<Driver> readAllDrivers() {

		ArrayList<Driver> drivers = new ArrayList<Driver>();
		database.open();
		Cursor mCursor = database.getDataBase().query(
				"driver",
				DriverTable.fieldsDriver, null, null, null, null, null);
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
			// The id_service value is concatenated into the SQL. That is an int, so the text is
			// always a plain number.
			mCursor = database
					.getDataBase()
					.query("driver",
							DriverTable.fieldsDriver,
							"id_service"
									+ "=" + id_service, null, null, null, null);
		} catch (Exception ex) {
			// A failing query leaves mCursor null, so the method returns null just as it would for
			// no match.
			ex.getMessage();
		}

		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				driver = new Driver();
				// The index order must match fieldsDriver: id_service, name, id, lic, phone,
				// keyloc.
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

		long status = 0;

		// Returns the number of rows changed. 0 means no row had both this id_service and this id.
		status = database.getDataBase().update(
				"driver",
				valuesDriverUpdate,
				"id_service=" + driver.getId_service() + " AND id=?",
				new String[] { String.valueOf(driver.getId()) });

		database.close();

		return status;
	}

	public boolean delete(int id_service) {
		database.open();
		boolean status = false;

		// Removes every driver row with this service id, not just one.
		if (database.getDataBase().delete(
				"driver",
				"id_service" + "="
						+ id_service, null) > 0) {
			status = true;
		}

		database.close();
		return status;
	}

	public ArrayList<Driver> readDriversForIdService(int id_service) {

		// Always non-null; it is empty when no driver has this service id.
		ArrayList<Driver> services = new ArrayList<Driver>();

		database.open();

		Cursor mCursor = database
				.getDataBase()
				.query("driver",
						DriverTable.fieldsDriver,
						"id_service"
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
					services.add(driver);
				} while (mCursor.moveToNext());
			}
		}

		if (mCursor != null) {
			mCursor.close();
		}

		database.close();

		return services;
	}

	public Vector<Driver> readAll() {
		Vector<Driver> services = new Vector<Driver>();

		database.open();

		Cursor mCursor = database.getDataBase().query(
				"driver", DriverTable.fieldsDriver,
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
					services.add(driver);
				} while (mCursor.moveToNext());
			}
		}

		if (mCursor != null) {
			mCursor.close();
		}

		database.close();

		return services;
	}

	public ArrayList<Driver> readDriverByLastService() {
		ArrayList<Driver> services = new ArrayList<Driver>();

		database.open();

		// SELECT * relies on the table's own column order matching the indexes below. It returns
		// the ten newest rows by rowid, in the order they were stored.
		Cursor mCursor = database.getDataBase().rawQuery(
				"SELECT * FROM driver"
						+ " where rowid in (select rowid from driver order by rowid desc limit 10)"
						+ " order by rowid asc", null);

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
					services.add(driver);
				} while (mCursor.moveToNext());
			}
		}

		if (mCursor != null) {
			mCursor.close();
		}

		database.close();

		return services;
	}

}
