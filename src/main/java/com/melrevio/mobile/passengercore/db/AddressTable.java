/*
 * Holds the column names, the column list and the CREATE TABLE statement for the address table.
 * MiTaxiAppSQLiteHelper.onCreate runs that statement.
 */
package com.melrevio.mobile.passengercore.db;

public class AddressTable {

    public static final String TABLE_NAME_ADDRESS = "address";

    public static final String ADDRESS_DESC = "description";
    public static final String ADDRESS_NEIGHBORHOOD = "neighborhood";
    public static final String ADDRESS_NOTE = "note";

    public static final String ADDRESS_PET = "pet";
    public static final String ADDRESS_BABY_SEAT = "baby_seat";
    public static final String ADDRESS_N_PASAJEROS = "n_pasajeros";
    public static final String ADDRESS_TIPO_PAGO = "tipo_pago";
    public static final String ADDRESS_N_MALETAS = "n_maletas";

    /**
     * Lists the same eight columns in the same order as the CREATE statement, so it can serve as a
     * query projection.
     */
    public static final String[] fieldsAddress = {
            ADDRESS_DESC,
            ADDRESS_NEIGHBORHOOD,
            ADDRESS_NOTE,
            ADDRESS_PET,
            ADDRESS_BABY_SEAT,
            ADDRESS_N_PASAJEROS,
            ADDRESS_TIPO_PAGO,
            ADDRESS_N_MALETAS};

    /**
     * description is the primary key, so two addresses with identical description text cannot both
     * be stored. Every column is TEXT NOT NULL, so an insert must supply all eight values.
     */
    public static final String SQL_CREATE_TABLE_ADDRESS = "CREATE TABLE " + TABLE_NAME_ADDRESS
            + "(" +
            ADDRESS_DESC + " TEXT NOT NULL PRIMARY KEY, " +
            ADDRESS_NEIGHBORHOOD + " TEXT NOT NULL, " +
            ADDRESS_NOTE + " TEXT NOT NULL," +
            ADDRESS_PET + " TEXT NOT NULL," +
            ADDRESS_BABY_SEAT + " TEXT NOT NULL," +
            ADDRESS_N_PASAJEROS + " TEXT NOT NULL," +
            ADDRESS_TIPO_PAGO + " TEXT NOT NULL," +
            ADDRESS_N_MALETAS + " TEXT NOT NULL" + ")";
}
