/*
 * Names the mobile table's columns, lists them, and builds its CREATE statement, which
 * MiTaxiAppSQLiteHelper.onCreate runs.
 */
package com.melrevio.mobile.passengercore.db;

public class MobileTable {
    public static final String TABLE_NAME_MOBILE = "mobile";
    public static final String MOBILE_ID_SERVICE = "id_service";
    public static final String MOBILE_NUMBER_PLATE = "number_plate";
    public static final String MOBILE_DESC = "description";
    public static final String MOBILE_ID_POSITION = "id_position";
    public static final String MOBILE_STATUS = "status";
    public static final String MOBILE_TIME = "time";
    public static final String MOBILE_PRICE = "price";

    /**
     * Lists the seven names in the same order as the CREATE statement.
     */
    public static final String[] fieldsMobile = {
            MOBILE_ID_SERVICE,
            MOBILE_NUMBER_PLATE,
            MOBILE_DESC,
            MOBILE_ID_POSITION,
            MOBILE_STATUS,
            MOBILE_TIME,
            MOBILE_PRICE
    };

    /**
     * There is no primary key, so repeated inserts for one id_service add more rows. id_service
     * and status are INTEGER, but position, time and price are TEXT, so comparing or sorting them
     * compares strings: '10' sorts before '9'.
     */
    public static final String SQL_CREATE_TABLE_MOBILES =
            "CREATE TABLE " + TABLE_NAME_MOBILE +
                    "(" + MOBILE_ID_SERVICE + " INTEGER NOT NULL, " +
                    MOBILE_NUMBER_PLATE + " TEXT NOT NULL, " +
                    MOBILE_DESC + " TEXT NOT NULL, " +
                    MOBILE_ID_POSITION + " TEXT NOT NULL, " +
                    MOBILE_STATUS + " INTEGER NOT NULL, " +
                    MOBILE_TIME + " TEXT NOT NULL," +
                    MOBILE_PRICE + " TEXT NOT NULL" + ")";
}
