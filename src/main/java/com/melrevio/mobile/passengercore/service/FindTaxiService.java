package com.melrevio.mobile.passengercore.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.melrevio.mobile.android.tools.MelreVioTools;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.manager.GeneralPreferencesManager;
import com.melrevio.mobile.passengercore.model.User;
import com.melrevio.mobile.passengercore.task.CancelServiceTask;
import com.melrevio.mobile.passengercore.task.RequestServiceTask;
import com.melrevio.mobile.passengercore.util.Constant;
import com.melrevio.mobile.passengercore.util.Util;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Started service that opens the waiting activity and sends one taxi request. It also exposes
 * itself through LocalBinder so bound clients can call setCloseActivity and
 * cancelServiceRequestTaxi.
 */
public class FindTaxiService extends Service implements
	RequestServiceTask.RequestServiceResponer, CancelServiceTask.CancelServiceResponder {

    public static final String EXTRA_USER_SERVICE = 
	    "FindTaxiService:mUserService";

    public static final String EXTRA_PASS_SERVICE = 
	    "FindTaxiService:mPassService";

    public static final String EXTRA_CUSTOM_ID = 
	    "FindTaxiService:mCustomId";

    public static final String EXTRA_USER_MELREVIO = 
	    "FindTaxiService:mUserMelreVio";

    public static final String EXTRA_PASS_MELREVIO = 
	    "FindTaxiService:mPassMelreVio";

    public static final String EXTRA_USER = 
	    "FindTaxiService:mUser";
    
    /**
     * Numero total de taxis que será solicitado
     */
    public static final int TOTAL_TAXIS = 1;
    
    //Campos de la variables de trabajo
    private boolean mCloseActivity;
    private String mUserService;
    private String mPassService;
    private String mCustomId;
    private String mUserMelreVio;
    private String mPassMelreVio;
    private User mUser;
    
    private RequestServiceTask mRequestServiceTask;
    private CancelServiceTask mCancelServiceTask;
    /**
     * Set by cancelServiceRequestTaxi. Once it is true, setCloseActivity no longer reopens the
     * waiting activity.
     */
    private boolean mStopRequest = false;
    private Intent mIntentWaitActivity;
    
    /**
     * Instancia del servicio bind
     */
    private final IBinder mBinder = new LocalBinder();
    
    @Override
    public void onCreate() {
	super.onCreate();
	MelrevioLogger.d("Servicio de busqueda de Taxi creado");
	MelrevioLogger.d("Codigo del servicio: " + hashCode());
    }
	
    @Override
    public void onDestroy() {
	super.onDestroy();
	MelrevioLogger.d("Servicio de busqueda de Taxi finalizado");
	MelrevioLogger.d("Codigo del servicio: " + hashCode());
    }
	
    /**
     * A client is binding to the service with bindService(), so return
     * the communication channel to the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
	return mBinder;
    }
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	// Fields are only refreshed when extras are present. Without extras, the values from an
	// earlier start are reused, and on a first start mIntentWaitActivity stays null, so the
	// startActivity below throws.
	Bundle bundle = intent.getExtras();
	if(bundle != null) {
	    // The activity to show while waiting is passed as the intent's selector rather than as an
	    // extra.
	    mIntentWaitActivity = intent.getSelector();
	    mUserService = bundle.getString(
		    FindTaxiService.EXTRA_USER_SERVICE);
	    mPassService = bundle.getString(
		    FindTaxiService.EXTRA_PASS_SERVICE);
	    mCustomId = bundle.getString(
		    FindTaxiService.EXTRA_CUSTOM_ID);
	    mUserMelreVio = bundle.getString(
		    FindTaxiService.EXTRA_USER_MELREVIO);
	    mPassMelreVio = bundle.getString(
		    FindTaxiService.EXTRA_PASS_MELREVIO);
	    mUser = bundle.getParcelable(
		    FindTaxiService.EXTRA_USER);
	}
	
	// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context. addFlags
	// also changes the stored intent, so restoreActivity reuses the flag.
	startActivity(mIntentWaitActivity.addFlags(
		Intent.FLAG_ACTIVITY_NEW_TASK));
	initProcessRequestTaxi();
	// Not sticky: if the system kills the process, the service is not recreated, because the
	// request state would be lost.
	return Service.START_NOT_STICKY;
    }
    
    private void initProcessRequestTaxi() {
	String imei = MelreVioTools.getImeiPhone(this);
	// Asks for TOTAL_TAXIS, which is 1, and passes the device IMEI and the custom id as request
	// parameters.
	List<NameValuePair> params = 
		Util.createParametersRequestService(
			mUser, TOTAL_TAXIS, mUserMelreVio, 
			mPassMelreVio, Constant.TYPE_SERVICE_CASH, imei, mCustomId);
	mRequestServiceTask = 
		new RequestServiceTask(
			Util.getURLRequestService(), params, 
			this, mCustomId, mUserService, 
			mPassService);
	// Each start command begins a new task and overwrites the reference, so only the latest task
	// can be cancelled.
	mRequestServiceTask.execute((Void)null);
    }
    
    private void initProcessCancelTaxi() {
	// The id that the request stored identifies the service; with 0 none is open, and nothing is
	// sent.
	int idService = GeneralPreferencesManager.getInstance(this).getLastId();
	if (idService != 0) {
	    List<NameValuePair> params = Util.createParametersCancelService(
		    idService, "-1", mUserMelreVio, mPassMelreVio, mCustomId);
	    mCancelServiceTask = new CancelServiceTask(
		    Util.getURLCancelService(), params, this);
	    mCancelServiceTask.execute((Void)null);
	}
    }
    
    /**
     * Metodo usado para asignar el estado de la activity
     * @param closeActivity estado de la activity
     */
    public void setCloseActivity(boolean closeActivity) {
	this.mCloseActivity = closeActivity;
	// When the client reports that it closed, the waiting activity is brought back, unless the
	// user has already stopped the request.
	if(this.mCloseActivity && !mStopRequest)
	    restoreActivity();
    }
    
    private void restoreActivity() {
	startActivity(mIntentWaitActivity);
    }
    
    /**
     * Records whether the stop was requested, interrupts a running request task, asks the server
     * to cancel the request when the stop was requested, and then stops this service.
     */
    public void cancelServiceRequestTaxi(boolean stop) {
	this.mStopRequest = stop;
	if (mRequestServiceTask != null 
		&& mRequestServiceTask.getStatus() != AsyncTask.Status.FINISHED) {
	    mRequestServiceTask.cancel(true);
	}
	if (stop)
	    initProcessCancelTaxi();
	stopService(new Intent(this, FindTaxiService.class));
    }
    
    /**
     * Clase usada para conectarse directamente al servicio
     * @see Binder
     */
    public class LocalBinder extends Binder {
        public FindTaxiService getService() {
            // Return this instance of FindTaxiService so clients can call public methods
            return FindTaxiService.this;
        }
    }

    @Override
    public void cancelServiceSending() {
	
    }

    @Override
    public void cancelServiceCancelled() {
	
    }

    @Override
    public void cancelServiceSend(Boolean status) {
	
    }

    @Override
    public void requestServiceSending() {
	
    }

    @Override
    public void requestServiceCancelled() {
	
    }

    @Override
    public void requestServiceSend(Boolean status) {
	
    }
}
