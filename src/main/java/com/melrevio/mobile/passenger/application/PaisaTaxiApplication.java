package com.melrevio.mobile.passenger.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.melrevio.mobile.passengercore.PassengerCore;
import com.melrevio.mobile.passengercore.model.CarsType;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import retrofit.RestAdapter;

/**
 * This class must be declared in AndroidManifest.xml file
 * <p/>
 * Contains a singleton reference for PassengerCore from library
 *
 */
public class PaisaTaxiApplication extends Application {

    /**
     * PassengerCore singleton reference.
     */
    PassengerCore core;
    /**
     * Assigned only in onCreate, so this is null until the Application has been created; callers
     * get it through the static getter.
     */
    private static RestAdapter restAdapter;
    private ArrayList<CarsType>     typeCar;
    /**
     * Holds the application context, not an Activity, so keeping it statically does not pin any
     * screen in memory.
     */
    private static Context mContext;

    ExecutorService executorService;


    @Override
    public void onCreate() {
        super.onCreate();

        core = new PassengerCore.Builder(getApplicationContext())
                .setLogTag("ColTaxis")
                .setLogStatus(false)
                .setCustomId("YOUR_CUSTOM_ID")
                .setMelreVioUser("YOUR_SERVICE_USER")
                .setMelreVioPass("YOUR_SERVICE_PASSWORD")
                .setTaxiUser("YOUR_TAXI_USER")
                .setTaxiPass("YOUR_TAXI_PASSWORD").build();




        // Must run before getTypeLetterBold or getTypeLetterNormal is called, since both read the
        // context through getContext().
        mContext = getApplicationContext();


    // Built once per process; the Retrofit logging level NONE means requests and responses are not
    // written to the log.
    restAdapter = new RestAdapter.Builder()
        .setLogLevel(RestAdapter.LogLevel.NONE)
        .setServer(getString(com.melrevio.mobile.passenger.R.string.url_rest_server))
        .build();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    public PassengerCore getCore() {
        return core;
    }

public static RestAdapter getRestAdapter() {
        return restAdapter;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Metodo que obtiene el contexto actual de la aplicación
     *
     * @return Context
     */
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }



    /**
     * Retorna la fuente personalizada para las letras en negrilla
     * @return Typeface
     */
    public static Typeface getTypeLetterBold()
    {
        // Loads the font from assets on every call, so each call returns a new Typeface; callers
        // that need it often should keep the result.
        return Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Black.ttf");
    }

    /**
     * Retorna la fuente personalizada para las letras normal
     * @return Typeface
     */
    public static Typeface getTypeLetterNormal()
    {
        return Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
    }


    /**
     * Null until setTypeCar is called; the list is shared by reference, not copied.
     */
    public ArrayList<CarsType> getTypeCar() {
        return typeCar;
    }

    public void setTypeCar(ArrayList<CarsType> typeCar) {
        this.typeCar = typeCar;
    }



}
