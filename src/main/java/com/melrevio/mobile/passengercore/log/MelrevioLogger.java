/*
 * Sends messages to Android Log under the tag read from the PassengerCore instance on every call;
 * debug output obeys the core's log switch, while info and error always print.
 */
package com.melrevio.mobile.passengercore.log;

import android.util.Log;

import com.melrevio.mobile.passengercore.PassengerCore;

/**
 * Log con el tag configurado en PassengerCore
 */
public class MelrevioLogger {

    /**
     * Nothing is logged when getStatusLog returns false.
     */
    public static void d(String message) {
        if (PassengerCore.Builder.getCore().getStatusLog())
            Log.d(PassengerCore.Builder.getCore().getLogTag(), message);
    }

    public static void i(String message) {
        Log.i(PassengerCore.Builder.getCore().getLogTag(), message);
    }

    /**
     * A null throwable selects the two-argument form, so no stack trace is printed.
     */
    public static void e(String message, Throwable e) {
        if (e != null)
            Log.e(PassengerCore.Builder.getCore().getLogTag(), message, e);
        else
            Log.e(PassengerCore.Builder.getCore().getLogTag(), message);
    }

}
