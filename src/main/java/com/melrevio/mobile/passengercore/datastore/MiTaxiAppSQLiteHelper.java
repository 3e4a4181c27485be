/*
 * Defines the app's SQLite database. A lazily created, shared helper is built from the application
 * context and opens the database named and versioned by Constant. The first time that database is
 * created, the helper runs the six table definitions from the db classes. On a version change it
 * only logs the old and new numbers and leaves the schema as it is.
 */
package com.melrevio.mobile.passengercore.datastore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrevio.mobile.passengercore.db.AddressTable;
import com.melrevio.mobile.passengercore.db.ContactTable;
import com.melrevio.mobile.passengercore.db.CreditCardTable;
import com.melrevio.mobile.passengercore.db.DriverTable;
import com.melrevio.mobile.passengercore.db.MobileTable;
import com.melrevio.mobile.passengercore.db.UserTable;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.util.Constant;

public class MiTaxiAppSQLiteHelper extends SQLiteOpenHelper {


    private static MiTaxiAppSQLiteHelper mInstance = null;

    /**
     * Only the first call's context is used. Later calls ignore their argument and return the
     * helper built then.
     */
    public static MiTaxiAppSQLiteHelper getInstance(Context context) {

        // Use the application context, which will ensure that you 
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new MiTaxiAppSQLiteHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * The constructor is public, so helpers apart from the shared instance can also be made.
     */
    public MiTaxiAppSQLiteHelper(Context context) {
        super(context, Constant.NAME_DATABASE, null, Constant.NUMBER_VERSION_DATABASE);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not yet exist. The six
     * statements run in the order shown, and a failing statement throws out of onCreate.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(UserTable.SQL_CREATE_TABLE_USER);
        db.execSQL(MobileTable.SQL_CREATE_TABLE_MOBILES);
        db.execSQL(AddressTable.SQL_CREATE_TABLE_ADDRESS);
        db.execSQL(ContactTable.SQL_CREATE_TABLE_CONTACTS);
        db.execSQL(DriverTable.SQL_CREATE_TABLE_DRIVER);
        db.execSQL(CreditCardTable.SQL_CREATE_TABLE_CCARD);
    }

    /**
     * Logging is its only action, so after a version bump every table keeps its existing
     * definition.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        MelrevioLogger.d("Version anterior de la base de datos " + oldVersion + " Version nueva " + newVersion);
    }
}
