/*
 * Hands out data-access objects chosen by an enum key. Callers get the single Factory through
 * getInstanceFactory, then pass a DAC value and an Android Context to getDataAccess, which builds
 * an object of the matching DataAccess class. The factory holds no state besides its own instance,
 * which is created once when the class loads.
 */
package com.melrevio.mobile.passengercore.datastore;

import android.content.Context;

import com.melrevio.mobile.passengercore.dataaccess.DataAccess;
import com.melrevio.mobile.passengercore.dataaccess.DataAccessAddress;
import com.melrevio.mobile.passengercore.dataaccess.DataAccessCCard;
import com.melrevio.mobile.passengercore.dataaccess.DataAccessContact;
import com.melrevio.mobile.passengercore.dataaccess.DataAccessDriver;
import com.melrevio.mobile.passengercore.dataaccess.DataAccessMobile;
import com.melrevio.mobile.passengercore.dataaccess.DataAccessUser;

public class Factory {

    private static Factory instance;

    private Factory() {
    }

    /**
     * Runs at class load, so instance is already set before getInstanceFactory can first return
     * it.
     */
    static
    {
        instance = new Factory();
    }

    public static Factory getInstanceFactory() {
        return instance;
    }
    public enum DAC {
        DAC_USER,
        DAC_MOBILE,
        DAC_ADDRESS,
        DAC_CONTACT,
        DAC_DRIVER,
        DAC_CCARD


    }

    /**
     * Builds a new object on every call and caches nothing. A null theDAC makes the switch throw
     * NullPointerException, and a DAC constant with no matching case would return null.
     */
    public DataAccess getDataAccess(DAC theDAC, Context context) {
        DataAccess dataAccess = null;
        switch (theDAC) {
            case DAC_USER:
                dataAccess = new DataAccessUser(context);
                break;
            case DAC_MOBILE:
                dataAccess = new DataAccessMobile(context);
                break;
            case DAC_ADDRESS:
                dataAccess = new DataAccessAddress(context);
                break;
            case DAC_CONTACT:
                dataAccess = new DataAccessContact(context);
                break;
            case DAC_DRIVER:
                dataAccess = new DataAccessDriver(context);
                break;
            case DAC_CCARD:
                dataAccess = new DataAccessCCard(context);
                break;
        }
        return dataAccess;
    }
}
