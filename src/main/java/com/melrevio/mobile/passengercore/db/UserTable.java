/*
 * Describes the user table and keeps ready-made SQL for it: the CREATE statement, an ALTER prefix,
 * a statement that empties the table and a one-row select. Only the CREATE statement is run here,
 * by MiTaxiAppSQLiteHelper.onCreate.
 */
package com.melrevio.mobile.passengercore.db;

public class UserTable {
    public static final String TABLE_NAME_USER = "user";

    public static final String USER_NAME = "name";
    public static final String USER_PHONE = "phone";
    public static final String USER_EMAIL = "email";
    public static final String USER_ADDRESS = "address";
    public static final String USER_NEIGHBORHOOD = "neighborhood";
    public static final String USER_REFERENCE = "reference";
    public static final String USER_LAST_NAME = "lastname";
    public static final String USER_DRIVER_GENDER = "gender";

    public static final String[] fieldsUser = {
            USER_NAME,
            USER_PHONE,
            USER_EMAIL,
            USER_ADDRESS,
            USER_NEIGHBORHOOD,
            USER_REFERENCE,
            USER_LAST_NAME,
            USER_DRIVER_GENDER};


    /**
     * phone is the primary key, so inserting a second user with the same phone fails. All eight
     * columns are NOT NULL.
     */
    public static final String SQL_CREATE_TABLE_USER =
            "CREATE TABLE " + TABLE_NAME_USER + "(" + USER_NAME + " TEXT NOT NULL, "
                    + USER_PHONE + " TEXT NOT NULL PRIMARY KEY, "
                    + USER_EMAIL + " TEXT NOT NULL, "
                    + USER_ADDRESS + " TEXT NOT NULL, "
                    + USER_NEIGHBORHOOD + " TEXT NOT NULL, "
                    + USER_REFERENCE + " TEXT NOT NULL, "
                    + USER_LAST_NAME + " TEXT NOT NULL,"
                    + USER_DRIVER_GENDER + " TEXT NOT NULL  "
                    + ")";
    /**
     * This is only a prefix. A column definition must be appended, for example ALTER_TABLE_USER +
     * "age INTEGER".
     */
    public static final String ALTER_TABLE_USER = "ALTER TABLE "+TABLE_NAME_USER+" ADD COLUMN ";
    /**
     * Despite the DROP name, it deletes every row and keeps the table itself.
     */
    public static final String DROP_TABLE_USER = "DELETE FROM "+TABLE_NAME_USER;
    /**
     * Returns at most one row with all columns. With no ORDER BY, which row comes back when
     * several exist is not fixed.
     */
    public static final String SQL_QUERY_USER = "SELECT * FROM user" + " LIMIT 1";
}
