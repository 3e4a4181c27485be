/*
 * Names the contact table's columns and builds its CREATE statement, which uses the phone number
 * as the key.
 */
package com.melrevio.mobile.passengercore.db;

public class ContactTable {
    public static final String TABLE_NAME_CONTACT = "contact";

    public static final String CONTACT_PHONE = "phone";
    public static final String CONTACT_NAME = "name";
    public static final String CONTACT_EMAIL = "email";
    public static final String CONTACT_STATUS = "status";

    public static final String[] fieldsContacts = {CONTACT_PHONE, CONTACT_NAME, CONTACT_EMAIL};

    /**
     * Unlike the other tables here, it uses IF NOT EXISTS, so running it on a database that
     * already has the table does nothing instead of failing. email is the only column that may be
     * null.
     */
    public static final String SQL_CREATE_TABLE_CONTACTS =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_CONTACT +
                    "(" + CONTACT_PHONE + " TEXT NOT NULL PRIMARY KEY, " +
                    CONTACT_NAME + " TEXT NOT NULL, " +
                    CONTACT_EMAIL + " TEXT " +
                    ")";
}
