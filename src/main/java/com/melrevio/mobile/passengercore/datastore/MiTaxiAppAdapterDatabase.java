/*
 * Wraps the shared SQLite helper. open must run first to fetch the writable database; after that
 * getDataBase returns it and close closes the helper.
 */
package com.melrevio.mobile.passengercore.datastore;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class MiTaxiAppAdapterDatabase {

    private MiTaxiAppSQLiteHelper connector=null;
    private SQLiteDatabase database;
    private Context context;

    public MiTaxiAppAdapterDatabase (Context context) {
        this.context = context;
    }

    public MiTaxiAppAdapterDatabase open() throws SQLException {
        connector = MiTaxiAppSQLiteHelper.getInstance(context);
        database = connector.getWritableDatabase();
        return this;
    }

    /**
     * Throws NullPointerException if open was never called, because connector is still null.
     */
    public void close(){
        connector.close();
    }

    /**
     * Returns null until open has been called.
     */
    public SQLiteDatabase getDataBase(){
        return this.database;
    }
}
