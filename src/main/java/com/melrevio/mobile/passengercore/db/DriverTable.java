/*
 * Names the driver table's columns, lists them in table order, and builds its CREATE statement,
 * which MiTaxiAppSQLiteHelper.onCreate runs.
 */
package com.melrevio.mobile.passengercore.db;

public class DriverTable {
    public static final String TABLE_NAME_DRIVER = "driver";
    /**
     * Uses the same id_service column name as MobileTable.MOBILE_ID_SERVICE. Rows in the two
     * tables match only by value, since no foreign key is declared.
     */
    public static final String MOBILE_ID_SERVICE = "id_service";
    public static final String DRIVER_NAME = "name";
    public static final String DRIVER_ID = "id";
    public static final String DRIVER_LIC = "lic";
    public static final String DRIVER_PHONE = "phone";
    public static final String DRIVER_KEYLOC = "keyloc";

    public static final String[] fieldsDriver = {MOBILE_ID_SERVICE, DRIVER_NAME, DRIVER_ID, DRIVER_LIC, DRIVER_PHONE, DRIVER_KEYLOC};

    /**
     * No primary key is declared, so identical driver rows can be inserted more than once. All six
     * columns are NOT NULL.
     */
    public static final String SQL_CREATE_TABLE_DRIVER =
            "CREATE TABLE " + TABLE_NAME_DRIVER +
                    "(" +
                    MOBILE_ID_SERVICE + " INTEGER NOT NULL, " +
                    DRIVER_NAME + " TEXT NOT NULL, " +
                    DRIVER_ID + " TEXT NOT NULL, " +
                    DRIVER_LIC + " TEXT NOT NULL, " +
                    DRIVER_PHONE + " TEXT NOT NULL," +
                    DRIVER_KEYLOC + " TEXT NOT NULL" + ")";
}
