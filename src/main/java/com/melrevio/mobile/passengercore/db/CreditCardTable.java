/*
 * Names the ccard table's columns, lists them, and builds its CREATE statement, which
 * MiTaxiAppSQLiteHelper.onCreate runs.
 */
package com.melrevio.mobile.passengercore.db;

public class CreditCardTable {
    public static final String TABLE_NAME_CCARD = "ccard";

    public static final String ID_CCARD = "id_ccard";
    public static final String EXPIRATION_DATE = "expiration_date";
    /**
     * The constant is named CVV, but the column it names is spelled ccv, so SQL should go through
     * the constant.
     */
    public static final String CVV = "ccv";
    public static final String CARD_TYPE = "card_type";
    public static final String POSTAL_CODE = "postal_code";

    public static final String[] fieldsCCard = {
            ID_CCARD,
            EXPIRATION_DATE,
            CVV,
            CARD_TYPE,
            POSTAL_CODE};

    /**
     * id_ccard is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid. Besides it, only
     * expiration_date is NOT NULL; cvv, card type and postal code may be null.
     */
    public static final String SQL_CREATE_TABLE_CCARD =
            "CREATE TABLE " + TABLE_NAME_CCARD +
                    "(" +
                    ID_CCARD + " INTEGER NOT NULL PRIMARY KEY, " +
                    EXPIRATION_DATE + " TEXT NOT NULL, " +
                    CVV + " TEXT, " +
                    CARD_TYPE + " TEXT, " +
                    POSTAL_CODE + " TEXT" +
                    ")";
}
