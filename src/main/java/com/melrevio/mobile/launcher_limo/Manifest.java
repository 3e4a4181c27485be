/*
 * Exposes the maps-receive permission name as a string constant.
 */
package com.melrevio.mobile.launcher_limo;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.melrevio.mobile.launcher_northside.permission.MAPS_RECEIVE";
    }
}
