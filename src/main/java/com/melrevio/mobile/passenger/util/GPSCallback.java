/*
 * Callback for receiving a new Location from a GPS source.
 */
package com.melrevio.mobile.passenger.util;

import android.location.Location;

public interface GPSCallback {
    public abstract void onGPSUpdate(Location location);
}
