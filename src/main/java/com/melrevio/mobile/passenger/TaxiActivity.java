/*
 * Shows a taxi service that is in progress: a map with the taxi and the user, the plate and time,
 * and the driver's details once the taxi arrives. onCreate loads the Mobile and Driver records for
 * the last stored service id and builds the panels and the map fragment. Each onResume starts two
 * Timers. One polls the taxi position and redraws both markers. The other polls the service status
 * through MainBL, and its replies in onSendScoreRestF or serviceArrivedSend set arrivedTaxi and
 * finalizeTaxiDriver, which change the next polled code and reveal the driver panel. The cancel,
 * finalize-with-rating and emergency buttons send requests whose responder callbacks dismiss the
 * progress dialog, store the Mobile's new status, reset the stored last id to 0 and finish.
 */
package com.melrevio.mobile.passenger;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.cyrilmottier.polaris2.maps.CameraUpdate;
import com.cyrilmottier.polaris2.maps.CameraUpdateFactory;
import com.cyrilmottier.polaris2.maps.GoogleMap;
import com.cyrilmottier.polaris2.maps.SupportMapFragment;
import com.cyrilmottier.polaris2.maps.UiSettings;
import com.cyrilmottier.polaris2.maps.model.BitmapDescriptorFactory;
import com.cyrilmottier.polaris2.maps.model.CameraPosition;
import com.cyrilmottier.polaris2.maps.model.LatLng;
import com.cyrilmottier.polaris2.maps.model.LatLngBounds;
import com.cyrilmottier.polaris2.maps.model.MarkerOptions;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.melrevio.mobile.android.tools.ConnectionDetector;
import com.melrevio.mobile.paisataxi.passenger.bl.MainBL;
import com.melrevio.mobile.passenger.manager.EmergencyContactsManager;
import com.melrevio.mobile.passenger.util.Constants;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeDriver;
import com.melrevio.mobile.passengercore.facade.FacadeMobile;
import com.melrevio.mobile.passengercore.facade.FacadeUser;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.manager.GeneralPreferencesManager;
import com.melrevio.mobile.passengercore.model.Contact;
import com.melrevio.mobile.passengercore.model.Driver;
import com.melrevio.mobile.passengercore.model.Mobile;
import com.melrevio.mobile.passengercore.model.User;
import com.melrevio.mobile.passengercore.receiver.DeliveredMessageReceiver;
import com.melrevio.mobile.passengercore.receiver.SendMessageReceiver;
import com.melrevio.mobile.passengercore.restAll.MainSpResponse;
import com.melrevio.mobile.passengercore.task.CancelServiceTask;
import com.melrevio.mobile.passengercore.task.ConfirmServiceTask;
import com.melrevio.mobile.passengercore.task.PanicShippingTask;
import com.melrevio.mobile.passengercore.task.ServiceArrivedNewTask;
import com.melrevio.mobile.passengercore.task.ServiceArrivedTask;
import com.melrevio.mobile.passengercore.task.TaxiPositionTask;
import com.melrevio.mobile.passengercore.util.RequestImageLoadUrl;
import com.melrevio.mobile.passengercore.util.Util;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

/**
 * Implements every task's responder interface and the MainBL listener, so all asynchronous replies
 * come back to this instance and act on its shared fields (mobileInCourse, idService and the
 * flags).
 */
public class TaxiActivity extends SherlockFragmentActivity implements
		CancelServiceTask.CancelServiceResponder, ConfirmServiceTask.ConfirmServiceResponder,
		TaxiPositionTask.TaxiPositionResponder, PanicShippingTask.PanicShippingResponder,
		ServiceArrivedTask.ServiceArrivedResponder, RequestImageLoadUrl.ServiceImageLoadResponder,
		MainBL.MainBListener, ServiceArrivedNewTask.ServiceArrivedNewResponder {

	private SupportMapFragment mMapFragment;

	private GoogleMap mMap;

	/**
	 * Zoom used only by buildCamera for the first camera position; later camera moves fit the
	 * bounds in fixZoom instead.
	 */
	private static final float DEFAULT_ZOOM = 15f;

	/**
	 * Last GPS fix, read once in onCreate and possibly null; it centres the first camera and is
	 * the fallback user position in TaxiPositionSend.
	 */
	private Location mLocation;

	private CameraPosition mCameraPosition;

	private UiSettings mUiSettings;

	private View mContainerInfo, mContainerTime, mButtonBackContainer,
			mButtonCloseMap, mSeparator, mButtonCancelTaxiService,
			mContainerMap, mButtonTaxiDriverContainer, mContainerTaxiDriver,
			mButtonFinalizeTaxiService, mButtonNotifyEmergency,
			mViewNotifyArrivedTaxi;

	private TextView mTextViewPlateTaxi, mTextViewTime, mTextViewAbout,mTextViewCancel,
			mTextDriverName, mTextDriverPhone, mTextDriveridd,
			mTextDriverlicc, mTextViewMessage;

	private ImageView mImageDriver;

	private ProgressDialog mProgressDialog;

	/**
	 * isOpenMap records whether the map is expanded. arrivedTaxi picks which pair of codes the
	 * status poll sends. finalizeTaxiDriver stops status polling and makes onResume repeat the
	 * finished-by-driver message.
	 */
	private boolean isOpenMap = false,arrivedTaxi = false,finalizeTaxi = false,finalizeTaxiDriver=false;
	
	/**
	 * Service id from GeneralPreferencesManager's last id, restored from the bundle on recreation;
	 * confirm and cancel success write 0 back to the preferences before finishing.
	 */
	private int idService = 0;

	private LocationManager mLocationManager;

	/**
	 * Bundle keys are prefixed with the class's simple name, for example "TaxiActivity:idService".
	 */
	static final String KEY_MOBILE_IN_COURSE = TaxiActivity.class
			.getSimpleName() + ":mobileInCourse",
			KEY_ID_SERVICE = TaxiActivity.class.getSimpleName() + ":idService",
			KEY_ONLY_CONFIG = TaxiActivity.class.getSimpleName() + "firstConfig",
			KEY_ARRIVED_TAXI=TaxiActivity.class.getSimpleName() + ":arrivedTaxi";

	private ConnectionDetector mConnection;
	
	/**
	 * Delays in milliseconds for scheduleAtFixedRate: the status poll first fires after 10 s and
	 * then every 30 s.
	 */
	static final long START_REQUEST_ARRIVED_TAXI = 10000 ;

	static final long INTERVAL_REQUEST_ARRIVED_TAXI = 30000 ;
	
	/**
	 * The position poll first fires after 3 s and then every 30 s.
	 */
	static final long START_REQUEST_TAXI_POSITION = 3000 ;

	static final long INTERVAL_REQUEST_TAXI_POSITION = 30000 ;
	
	/**
	 * Read from storage in findMobileInCourse or restored from the bundle; onResume, the requests
	 * and the marker titles all dereference it.
	 */
	private Mobile mobileInCourse;
	
	/**
	 * Set only by findMobileInCourse; it supplies the share link key and the driver panel fields.
	 */
	private Driver driverInCourse;

	private Timer timerPositionTaxi,timerArrivedTaxi;
	
	private FragmentManager fm;
	
	/**
	 * Registered for the local "SMS_SENT" and "SMS_DELIVERED" broadcasts in onResume and
	 * unregistered in onPause, so registrations stay paired.
	 */
	private SendMessageReceiver mReceiverSendMessage = new SendMessageReceiver();
	private DeliveredMessageReceiver mReceiverDeliveredMessage = new DeliveredMessageReceiver();

	private MainBL mainBL;
	/**
	 * Selects which panel the map expand/collapse listeners animate: 0 is the info panel
	 * (backButton), 1 the driver panel (showDriverPanel), 2 neither.
	 */
	private int datos_conductor=0;
	/**
	 * Stays 1 until a positive arrival result; then 2, so serviceArrivedSend(Boolean) treats later
	 * positive results as the driver finishing.
	 */
	private int cont=1;
	
	private User user;
	/**
	 * Position id from mobileInCourse, parsed to int before each request, so a non-numeric value
	 * throws NumberFormatException.
	 */
	private int positionId;

	private int intentos = 0;
	
	private String newmsg, newmsg2;
	

	/**
	 * Toggles between 1 and 2 on every status tick, so consecutive requests alternate between two
	 * codes.
	 */
	private int statusChanged=1;

	private AsyncTask<Void, String, String> requestpriceTask;
	
	private AsyncTask<Void, String, Boolean> arrivedTask;
	
	private AsyncTask<Void, String, String> arrivedTaskNew;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taxi);

		getSupportActionBar().setLogo(R.drawable.paisataxi);

		// Records are loaded only on a fresh start. On recreation idService and mobileInCourse
		// come from onRestoreInstanceState, which runs after onCreate and before onResume reads
		// them.
		if (savedInstanceState == null) {

			idService = GeneralPreferencesManager.getInstance(this).getLastId();

			findMobileInCourse();

		} else {
			// arrivedTaxi is restored here and again in onRestoreInstanceState, so both paths see
			// the same value.
			if(savedInstanceState.containsKey(KEY_ARRIVED_TAXI)){
				arrivedTaxi	= savedInstanceState.getBoolean(KEY_ARRIVED_TAXI);
			}
			// Driver is not Parcelable, so it is read again from the store by the service id,
			// before onRestoreInstanceState, where the options menu may already be built.
			driverInCourse = FacadeDriver.read(savedInstanceState.getInt(KEY_ID_SERVICE));
		}
			
			mConnection = new ConnectionDetector(this);

			mainBL = new MainBL();
			mainBL.setListener(this);

			mTextViewPlateTaxi = (TextView) findViewById(R.id.plate);
			mTextViewTime = (TextView) findViewById(R.id.time);
			mTextViewAbout = (TextView) findViewById(R.id.about);
			mTextDriverName= (TextView) findViewById(R.id.driverName);
			mTextDriveridd = (TextView) findViewById(R.id.driveridd);
			mTextDriverlicc= (TextView) findViewById(R.id.driverlicc);
			mTextDriverPhone= (TextView) findViewById(R.id.driverPhone);
			
			mTextViewMessage= (TextView) findViewById(R.id.address_user);	
			mContainerTime = findViewById(R.id.timeContainer);
			mButtonBackContainer = findViewById(R.id.back_container);
			mContainerInfo = findViewById(R.id.info_container);
			mContainerMap = findViewById(R.id.map_container);
			mContainerTaxiDriver = findViewById(R.id.driver_container);
			// The driver panel and its button stay hidden until showNotificationArrivedTaxi
			// reveals the button on arrival.
			mContainerTaxiDriver.setVisibility(View.GONE);
			mButtonCloseMap = findViewById(R.id.bottom);
			mButtonCancelTaxiService = findViewById(R.id.cancelContainer);		
			mSeparator= findViewById(R.id.separator);		
			mButtonTaxiDriverContainer = findViewById(R.id.taxiDriverContainer);
			mButtonTaxiDriverContainer.setVisibility(View.GONE);
			mButtonFinalizeTaxiService = findViewById(R.id.finalizeContainer);
			mButtonNotifyEmergency = findViewById(R.id.EmergencyContainer);
			mButtonCloseMap.setOnClickListener(mListenerButtonCloseMap);
			mButtonCancelTaxiService.setOnClickListener(mListenerCancelTaxiService);
			mButtonTaxiDriverContainer.setOnClickListener(mListenerTaxiDriver);
			mButtonBackContainer.setOnClickListener(mListenerBackContainer);
			mImageDriver = (ImageView) findViewById(R.id.image_driver);
			mButtonFinalizeTaxiService.setOnClickListener(mListenerFinalizeTaxiService);
			mButtonNotifyEmergency.setOnClickListener(mListenerNotifyEmergency);
			mViewNotifyArrivedTaxi = findViewById(R.id.top);

			fm = getSupportFragmentManager();

			// A map fragment kept by the fragment manager is reused; otherwise a new one is
			// created and placed into R.id.mapSpace.
			mMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);

			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			// May return null when GPS has no fix; setUpMap then skips centring the camera.
			mLocation = mLocationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			if (mMapFragment == null) {
				mMapFragment = SupportMapFragment.newInstance();
				fm.beginTransaction().replace(R.id.mapSpace, mMapFragment)
						.commit();
			}
		

	}

	@Override
	public void onResume() {

		super.onResume();

		// The map may not exist yet after the fragment transaction, so each resume retries until
		// mMap is set.
		setUpMapIfNeeded();
		
		// A cancelled java.util.Timer cannot be rescheduled, so both branches end with a fresh
		// Timer and a new task. Timers are not stopped in onPause; they keep polling until the
		// next onResume or onDestroy cancels them.
		if(timerPositionTaxi!=null){
			timerPositionTaxi.cancel();
			timerPositionTaxi=null;
			timerPositionTaxi = new Timer();
			pollTaxiPosition();
		}else{
			timerPositionTaxi = new Timer();
			pollTaxiPosition();
		}


		if(timerArrivedTaxi!=null){
			timerArrivedTaxi.cancel();
			timerArrivedTaxi=null;
			timerArrivedTaxi = new Timer();
			pollArrivedTaxi();
		}else{
			timerArrivedTaxi = new Timer();
			pollArrivedTaxi();
		}

		// Needs mobileInCourse to be set by findMobileInCourse or by the restored bundle before
		// the activity resumes.
		mTextViewPlateTaxi.setText(getTextPlate(mobileInCourse.getPlate()));
		mTextViewTime.setText(getString(R.string.default_time_service)+" "+mobileInCourse.getTime());

		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(mReceiverSendMessage,
						new IntentFilter("SMS_SENT"));
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(mReceiverDeliveredMessage,
						new IntentFilter("SMS_DELIVERED"));		
		
		// When the driver had already finished, the message is shown again on every return to the
		// screen.
		if(finalizeTaxiDriver){
		Utils.displayMessage(
				getString(R.string.driver_finalize_service),
				getApplicationContext(), TaxiActivity.this);			
		}
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getApplicationContext())
		.unregisterReceiver(mReceiverSendMessage);
		LocalBroadcastManager.getInstance(getApplicationContext())
		.unregisterReceiver(mReceiverDeliveredMessage);
		
	}

	/**
	 * Back is swallowed on purpose: the user must leave through finalize or cancel, which finish
	 * the activity.
	 */
	@Override
	public void onBackPressed() {
		Utils.displayMessage(
				getString(R.string.please_finalize_or_cancel_your_service),
				TaxiActivity.this, TaxiActivity.this);
	}

	/**
	 * The share item gets its Intent from sharePlates, built once when the menu is created.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
			
		getSupportMenuInflater().inflate(R.menu.taxi, menu);
		
		MenuItem shareItem = menu.findItem(R.id.menu_share_plate).setIcon(R.drawable.ic_action_social_share);
		ShareActionProvider shareActionProvider = (ShareActionProvider) shareItem.getActionProvider();
		shareActionProvider.setShareHistoryFileName("share_history.xml");
		shareActionProvider.setShareIntent(sharePlates()); 
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Saves the service id, the parcelable Mobile and arrivedTaxi. driverInCourse is not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		
		outState.putInt(KEY_ID_SERVICE, idService);
		outState.putParcelable(KEY_MOBILE_IN_COURSE, mobileInCourse);
		outState.putBoolean(KEY_ARRIVED_TAXI, arrivedTaxi);

	}

	/**
	 * Runs after onCreate, so restored values replace the defaults before onResume uses
	 * mobileInCourse.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		idService = savedInstanceState.getInt(KEY_ID_SERVICE);
		mobileInCourse = (Mobile) savedInstanceState.getParcelable(KEY_MOBILE_IN_COURSE);
		arrivedTaxi = savedInstanceState.getBoolean(KEY_ARRIVED_TAXI);
		
	}
	
	/**
	 * Cancelling stops future ticks; any exception is logged so that super.onDestroy still runs.
	 */
	@Override
	protected void onDestroy() {
		try {
			if(timerPositionTaxi!=null){
				timerPositionTaxi.cancel();
			}
			if(timerArrivedTaxi!=null){
				timerArrivedTaxi.cancel();
			}
			

		} catch (Exception e) {
			MelrevioLogger.e("error al terminar los timers", e);
		}
		super.onDestroy();
	}


	/************* LISTENER *************/

	private final GoogleMap.OnMapClickListener mListenerContainerMap = new GoogleMap.OnMapClickListener() {

		// The first tap expands the map: hideComponent(false, panel, map) animates whichever panel
		// datos_conductor selects, the other panel is hidden and the close button appears. Taps
		// while expanded do nothing.
		@Override
		public void onMapClick(LatLng arg0) {
			if (!isOpenMap) {
				isOpenMap = true;
				mButtonCloseMap.setVisibility(View.VISIBLE);
				
				if (datos_conductor == 0) {
				Utils.hideComponent(false, mContainerInfo, mContainerMap,
						getApplicationContext());
				mContainerTaxiDriver.setVisibility(View.GONE);
				
				}else if(datos_conductor == 1){
				Utils.hideComponent(false, mContainerTaxiDriver, mContainerMap,
							getApplicationContext());				
				mContainerInfo.setVisibility(View.GONE);
				}
			}
		}

	};

	/**
	 * Reverses the map click: with datos_conductor 0 or 1 it restores the selected panel with
	 * hideComponent(true, ...), keeps the other hidden and hides the close button again.
	 */
	private final View.OnClickListener mListenerButtonCloseMap = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			if (isOpenMap) {
				isOpenMap = false;
				mButtonCloseMap.setVisibility(View.VISIBLE);
				
				if (datos_conductor == 0) {
				Utils.hideComponent(true, mContainerInfo, mContainerMap,
								getApplicationContext());							
				mContainerTaxiDriver.setVisibility(View.GONE);

				mButtonCloseMap.setVisibility(View.GONE);
				
				}else if(datos_conductor == 1){
					Utils.hideComponent(true, mContainerTaxiDriver, mContainerMap,
									getApplicationContext());					
					mContainerInfo.setVisibility(View.GONE);

					mButtonCloseMap.setVisibility(View.GONE);

				}
			}
		}
	};

	/**
	 * The three action buttons only open dialogs or switch panels; the network work starts from
	 * the dialog buttons.
	 */
	private final View.OnClickListener mListenerCancelTaxiService = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			dialogCancelTaxiService();
		}
	};

	private final View.OnClickListener mListenerFinalizeTaxiService = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			dialogFinalizeTaxiService();
		}
	};
	
	private final View.OnClickListener mListenerTaxiDriver = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			
			showDriverPanel();
		}
	};
	
	private final View.OnClickListener mListenerBackContainer = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			
			backButton();
		}
	};
	
	private final View.OnClickListener mListenerNotifyEmergency = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			createDialogEmergencyContact();
			
		}
	};

	/************* PRIVATE METHODS *************/

	private void setUpMapIfNeeded() {
		// getPolarisMap can return null before the fragment's map is ready. Checking mMap keeps
		// setUpMap to a single successful run.
		if (mMap == null) {
			mMap = mMapFragment.getPolarisMap();

			if (mMap != null) {
				setUpMap();
			}
		}
	}

	/**
	 * Map taps expand the map through mListenerContainerMap; the camera is centred only when a GPS
	 * fix was available in onCreate.
	 */
	private void setUpMap() {
		mMap.setMyLocationEnabled(false);
		mMap.setOnMapClickListener(mListenerContainerMap);
		
		mUiSettings = mMap.getUiSettings();
		mUiSettings.setAllGesturesEnabled(true);
		mUiSettings.setCompassEnabled(false);		
		mUiSettings.setMyLocationButtonEnabled(true);		

		if (mLocation != null) {
			mCameraPosition = buildCamera(mLocation);
			changeCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition));
		}

	}
	
	/**
	 * The camera targets the fix at zoom 15, tilts 25 degrees and uses the fix's own bearing.
	 */
	private CameraPosition buildCamera(Location location) {
		return new CameraPosition.Builder().target(
				new LatLng(location.getLatitude(), location.getLongitude()))
				.zoom(DEFAULT_ZOOM).bearing(location.getBearing()).tilt(25)
				.build();
	}

	/**
	 * Animates without a completion callback.
	 */
	private void changeCamera(CameraUpdate update) {
		changeCamera(update, null);
	}

	private void changeCamera(CameraUpdate update,
			GoogleMap.CancelableCallback callback) {
		mMap.animateCamera(update, callback);
	}
	
	/**
	 * The share text is two string resources, then CUSTOM_ID_TAXIS and "&tf=" followed by the
	 * driver's key. It needs driverInCourse to be set.
	 */
	private Intent sharePlates(){

		String message = getString(R.string.sms_link_p2)+ "\n" + getString(R.string.sms_link_p1)
                + Constants.CUSTOM_ID_TAXIS + "&tf=" + driverInCourse.getKeyLoc(); 
		
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, message);
		
		return share;
	}


	/**
	 * Uses the first Mobile and the first Driver stored for idService. Status 1, which
	 * confirmServiceSend stores on success, shows a message and closes the screen, as does a null
	 * Mobile. An exception from the reads, such as no stored Mobile or Driver, is logged and closes
	 * the screen too.
	 */
	private void findMobileInCourse() {
		try {
			mobileInCourse = FacadeMobile.readMobilesForServiceId(idService).get(0);

			driverInCourse = FacadeDriver.readDriversForServiceId(idService).get(0);

			if (mobileInCourse != null) {
				// VERIFY IF SERVICE IS ALREADY FINALIZED
				if (mobileInCourse.getStatus() == 1) {
					Utils.displayMessage(getString(R.string.message_service_already_finalize), getApplicationContext(), this);
					finish();}
			} else {
				finish();
			}
		}catch (Exception e) {
			MelrevioLogger.e("Error al recuperar los datos de el servicio", e);
			finish();
		}
	}

	/**
	 * The dialog cannot be dismissed by back or an outside tap; only OK sends the cancel request,
	 * whose result arrives in cancelServiceSend.
	 */
	private void dialogCancelTaxiService() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this,
						R.style.PaisaClassic_AlertDialog));
		builder.setMessage(R.string.message_dialog_cancel_taxi_service)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {

								sendCancelTaxiService();
								dialog.cancel();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								
							}
						});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * OK does not finalize right away. It opens the rating popup, whose score request comes back
	 * through onSendScoreRestF, and only a reply code of "0" there calls sendFinalizeTaxiService.
	 */
	private void dialogFinalizeTaxiService() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this,
						R.style.PaisaClassic_AlertDialog));
		builder.setMessage(R.string.message_dialog_finalize_taxi_service)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {

								itemRatingPopup();

							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								
							}
						});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Builds the cancel parameters from idService, the Mobile's number, the constant credential
	 * strings and CUSTOM_ID_TAXIS. CancelServiceTask then calls cancelServiceSending and cancelServiceSend
	 * here.
	 */
	private void sendCancelTaxiService(){
		
		String urlCancelTaxiService =  Util.getURLCancelService();
		
		List<NameValuePair> parameters = Util.createParametersCancelService(idService, mobileInCourse.getMobile(), "SERVICE_USER",
				"SERVICE_PASSWORD",Constants.CUSTOM_ID_TAXIS);
		
		(new CancelServiceTask(urlCancelTaxiService, parameters, TaxiActivity.this)).execute((Void) null);

	}
	
	/**
	 * Switches to the driver panel; datos_conductor 1 makes the map listeners animate that panel.
	 */
	private void showDriverPanel() { 
		mContainerInfo.setVisibility(View.GONE);
		datos_conductor=1;
		mContainerTaxiDriver.setVisibility(View.VISIBLE);			
	}
	
	private void sendPrice() { 
		mContainerInfo.setVisibility(View.GONE);
		mContainerTaxiDriver.setVisibility(View.GONE);
		datos_conductor=2;		
	}

	/**
	 * Restores the info panel and sets datos_conductor back to 0.
	 */
	private void backButton() {
		mContainerInfo.setVisibility(View.VISIBLE);
		datos_conductor=0;
		mContainerTaxiDriver.setVisibility(View.GONE);		
	}
	
	/**
	 * Runs only while connected; offline it does nothing and shows no message. The status
	 * MOBILE_STATUS_CONFIRM_FINISH_SERVICE is passed through with the service id and the Mobile's
	 * number.
	 */
	private void sendFinalizeTaxiService(){
		
		if(mConnection.isConnectingToInternet()){

			String urlConfirmFinalizeService =  Util.getURLConfirmService();
			
			List<NameValuePair> parameters = Util.createParametersConfirmService(idService, mobileInCourse.getMobile(), Constants.MOBILE_STATUS_CONFIRM_FINISH_SERVICE, "SERVICE_USER",
					"SERVICE_PASSWORD",Constants.CUSTOM_ID_TAXIS);
			
			(new ConfirmServiceTask(urlConfirmFinalizeService, parameters, TaxiActivity.this)).execute((Void) null);
			
		}
	}

	/************* CALLBACKS *************/

	/**************** ListenerConfirmService ****************/

	@Override
	public void confirmServiceSending() {
		// The progress dialog opened here is dismissed by confirmServiceCancelled or
		// confirmServiceSend.
		progressDialog(getString(R.string.comfirm),
				getString(R.string.comfirm_finalize_service));
	}

	@Override
	public void confirmServiceCancelled() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * On success the Mobile is stored with status 1, so findMobileInCourse later closes the screen
	 * for this service. The last id is reset to 0 before finishing. A storage exception is printed
	 * and leaves the activity open without the message.
	 */
	@Override
	public void confirmServiceSend(Boolean status) {

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

		if (status) {
			try {

				mobileInCourse.setStatus(1);
				FacadeMobile.updateMobile(mobileInCourse);

				Utils.displayMessage(
						getString(R.string.message_comfirm_finalize_service),
						getApplicationContext(), TaxiActivity.this);

				GeneralPreferencesManager.getInstance(this).setLastId(0);
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			Utils.displayMessage(
					getString(R.string.message_error_finalize_service),
					getApplicationContext(), TaxiActivity.this);
		}

	}

	/**************** ListenerCancelService ****************/

	@Override
	public void cancelServiceSending() {
		progressDialog(getString(R.string.canceling),
				getString(R.string.canceling_taxi));

	}

	@Override
	public void cancelServiceCancelled() {		
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Same flow as confirm, but it stores status 2. A failure shows the cancel error and keeps the
	 * service on screen.
	 */
	@Override
	public void cancelServiceSend(Boolean status) {
		
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

		if (status) {

			try {
				mobileInCourse.setStatus(2);
				FacadeMobile.updateMobile(mobileInCourse);
				
				Utils.displayMessage(getString(R.string.message_success_cancel_service),
						getApplicationContext(),	TaxiActivity.this);
				
				GeneralPreferencesManager.getInstance(this).setLastId(0);

				finish();


			} catch (Exception e) {			
				MelrevioLogger.e("Error actualizando a cancelado el servicio de taxi",e);	
			}

		} else {

			Utils.displayMessage(getString(R.string.message_error_cancel_taxi), getApplicationContext(),
					TaxiActivity.this);
		}
	}

	/*************** HELPER ******************/

	private String getTextPlate(String plate) {
		String textPlate;
		
		if(!TextUtils.isEmpty(plate)){
			textPlate = getString(R.string.plate_service).concat(" "
					+ mobileInCourse.getPlate()); 
		}else{
			textPlate = getString(R.string.plate_service).concat(" "); 
			}

		return textPlate;

	}

	/**
	 * Not cancelable and indeterminate, so it stays open until a responder callback dismisses it.
	 * Each call replaces the reference in mProgressDialog.
	 */
	private void progressDialog(String title, String message) {
		mProgressDialog = new ProgressDialog(this,
				R.style.PaisaClassic_progressDialog);
		mProgressDialog.setIcon(R.drawable.ic_launcher_paisataxi);
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(message);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
	}

	/**************** TaxiPositionResponder ****************/

	@Override
	public void TaxiPositionSending() {
	}

	@Override
	public void TaxiPositionCancelled() {
	}

	/**
	 * A null address is ignored. The user position comes from Utils.getlocation, or the onCreate
	 * GPS fix when that returns null.
	 */
	@Override
	public void TaxiPositionSend(Address location) {

		if (location != null) {

			LatLng taxiPosition = new LatLng(location.getLatitude(),
					location.getLongitude());

			LatLng userPosition = Utils.getlocation(this);

			if (userPosition == null && mLocation != null) {
				userPosition = new LatLng(mLocation.getLatitude(),

				mLocation.getLongitude());
			}

			createPoints(userPosition, taxiPosition);
		}

	}

	/**
	 * Exceptions are caught inside run because an exception escaping a TimerTask ends the Timer's
	 * thread and stops all later polls.
	 */
	private void pollTaxiPosition() {

		timerPositionTaxi.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				try {
					if(!finalizeTaxi){
						attemptTaxiPosition();
					}
					
				} catch (Exception e) {
					MelrevioLogger.e("Error al solicitar la posicion actual del taxi", e);
				}

			}
		}, START_REQUEST_TAXI_POSITION, INTERVAL_REQUEST_TAXI_POSITION);
	}
	
	// Each tick alternates between the two status queries for the current stage of the service.
	private void pollArrivedTaxi() {

		// Before arrival, the requests go "38" at 10 s, "6" at 40 s, "38" at 70 s and so on; after
		// arrival they alternate "4" and "6". Once finalizeTaxiDriver is true, ticks send nothing.
		timerArrivedTaxi.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
					if (!arrivedTaxi) {

						if (statusChanged == 1) {
							attemptTaxiArrived("38");
							statusChanged += 1;
						}else if (statusChanged == 2) {
							attemptTaxiArrived("6");
							statusChanged -= 1;
						}

					}else if(arrivedTaxi && !finalizeTaxiDriver) {

						if (statusChanged == 1) {
							attemptTaxiArrived("4");
							statusChanged += 1;
						}else if (statusChanged == 2) {
							attemptTaxiArrived("6");
							statusChanged -= 1;
						}

					}
				} catch (Exception e) {
					MelrevioLogger.e("Error al solicitar el arribo del taxi", e);
				}

			}
		}, START_REQUEST_ARRIVED_TAXI, INTERVAL_REQUEST_ARRIVED_TAXI);
	}
	

	/**
	 * Runs only while connected. The position id is passed unparsed, and TaxiPositionTask reports
	 * to TaxiPositionSend.
	 */
	private void attemptTaxiPosition() {

		if (mConnection.isConnectingToInternet()) {	

			String urlTaxiPosition =  Util.getURLTaxiPosition();
			
			List<NameValuePair> parameters;

			try {
				parameters = Util.createParametersTaxiPosition("TAXI_USER",
						"TAXI_PASSWORD",Constants.CUSTOM_ID_TAXIS,mobileInCourse.getId_position());
				
				new TaxiPositionTask(urlTaxiPosition, parameters, this).execute((Void) null);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	
	/**
	 * The id goes through an int and back, so "0123" is sent as "123". A non-numeric id throws, is
	 * printed, and no request goes out. Names and values are sent as parallel arrays, and the
	 * reply comes to onSendScoreRestF.
	 */
	private void attemptTaxiArrived(String status) {

		if (mConnection.isConnectingToInternet()) {

			try {
				positionId = Integer.parseInt(mobileInCourse.getId_position());				
				String posIdService = String.valueOf( positionId);
				String[] name;  
				String[] value;
				name = new String[] { "USR", "PASS", "METHOD", "CLIENTEID", "SERVICEID", "STATUS" };
				value = new String[] { "TAXI_USER", "TAXI_PASSWORD", "GETSTATUS", Constants.CUSTOM_ID_TAXIS , posIdService, status };
				mainBL.SendScoreRestF(name , value);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	private void finalTaxi(String statusDriver) {

		if (mConnection.isConnectingToInternet()) {	

			try {
				Integer.parseInt(mobileInCourse.getId_position());
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}	
	
	private void attemptInfoTaxiArrived() {

		if (mConnection.isConnectingToInternet()) {	

			try {
				Integer.parseInt(mobileInCourse.getId_position());
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	/*************CREATE POINTS  *****************/
	private void createPoints(LatLng positionUser, LatLng positionTaxi) {
		// Clearing first removes the previous tick's markers, so only the current taxi and user
		// markers remain.
		mMap.clear();

		mMap.addMarker(new MarkerOptions()
				.position(positionTaxi)
				.title(mobileInCourse.getPlate())
				.snippet(getString(R.string.default_time_service))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.ic_pointer_car)));

		// Without a user position (no stored location and no GPS fix) only the taxi is shown.
		if (positionUser != null) {
			mMap.addMarker(new MarkerOptions()
					.position(positionUser)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.ic_pointer_me)));

			fixZoom(positionUser, positionTaxi);
		}
	}

	/**
	 * Fits a bounds box around both points with 30 px padding and animates the camera to it.
	 */
	private void fixZoom(LatLng pointA, LatLng pointB) {
		// instantiate the bounds builder
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

		boundsBuilder.include(pointA);
		boundsBuilder.include(pointB);

		changeCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 30), null);

	}

	
	/***************************SEND EMERGENCY SMS AND MAIL WHEN USER PRESS  THE EMERGENCY BUTTON  *********************************/

	/**
	 * notifies the checked emergency contacts, or tells the user that no
	 * emergency contacts exist
	 */
	private void createDialogEmergencyContact() {

		// The "sending" message is shown before the contacts are checked, so it appears even when
		// none exist.
		final EmergencyContactsManager manager = EmergencyContactsManager
				.getInstance();

		Utils.displayMessage(
				getString(R.string.sending_alert_to_contacts),
				getApplicationContext(), TaxiActivity.this);

		if (manager.contactsIsEmpty() || manager.getContactsChecked().isEmpty()) {
			Utils.displayMessage(
					getString(R.string.no_exists_emergency_contacts),
					TaxiActivity.this, TaxiActivity.this);
		} else {

				notifyEmergencySMS(manager.getContactsChecked());
		}

	}

	/**
	 * add the contact numbers to send the messages, wrap the text and send the
	 * internet message to the mail configured.
	 */
	private void notifyEmergencySMS(List<Contact> list) {
		// The sender name is "first last" from the stored User, or empty if there is none or the
		// read fails.
		String plate = mobileInCourse.getPlate();
		String name = "";
		try {
			user = FacadeUser.read();
			if (user != null) {
				name = user.getName() + " " + user.getLastName();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		String message = name + " " + getString(R.string.first_part_sms) + " "
				+ plate + " " + getString(R.string.second_part_sms);

		String phones = null;

		// Phones are joined with a trailing comma, which is then cut off: "111", "222" gives
		// "111,222".
		for (Contact contact : list) {
			if (phones != null) {
				phones += contact.getPhone() + ",";
			} else {
				phones = contact.getPhone() + ",";
			}
		}

		phones = phones.substring(0, (phones.length() - 1));

        //send sms
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phones));
        smsIntent.putExtra("sms_body", message);
        smsIntent.putExtra("exit_on_sent", true);
        startActivity(smsIntent);


		// send email
		notifyEmergencyWeb(list, name);
	}

	/**
	 * Runs only while connected. The location is "lat,lng" when Utils.getlocation returns one and
	 * empty otherwise; the result reaches the panicShipping callbacks.
	 */
	private void notifyEmergencyWeb(List<Contact> list, String name) {

		ConnectionDetector connection = new ConnectionDetector(
				getApplicationContext());
		if (connection.isConnectingToInternet()) {
			String mails = contactMails(list);
			String urlPanicShipping = Util.getURLPanicShipping();
			String location = "";
			LatLng position = Utils.getlocation(this);
			if(position!=null){
				location = position.latitude + "," +position.longitude;
			}
			List<NameValuePair> params = Util.createParametersPanicShipping("TAXI_USER", "TAXI_PASSWORD", mails, location, mobileInCourse.getPlate(), name,String.valueOf(idService),Constants.CUSTOM_ID_TAXIS);
			(new PanicShippingTask(urlPanicShipping, params, this)).execute((Void) null);
		}
	}

	/**
	 * Several contacts are joined with commas ("a@x", "b@y" gives "a@x,b@y"); a single contact's
	 * email is used as is.
	 */
	private String contactMails(List<Contact> contacts) {
		String mails = "";
		if (contacts.size() != 1) {
			for (Contact contact : contacts) {
				mails += contact.getEmail() + ",";
			}
			mails = mails.substring(0, mails.length() - 1);
		} else {
			mails = contacts.get(0).getEmail();
		}
		return mails;
	}


	@Override
	public void panicShippingSending() {
		
	}

	@Override
	public void panicShippingCancelled() {
		
	}

	@Override
	public void panicShippingSend(Boolean status) {
		
	}	

	@Override
	public void serviceArrivedSending() {
		
	}

	@Override
	public void serviceArrivedCancelled() {
		
	}

	/**
	 * While cont is 1, the result becomes arrivedTaxi, and true triggers the arrival sound and
	 * panel and moves cont to 2. After that, the result becomes finalizeTaxiDriver, and true shows
	 * a non-cancelable notice whose OK only closes it.
	 */
	@Override
	public void serviceArrivedSend(Boolean status) {
		if(cont==1){
		arrivedTaxi = status;
		if(arrivedTaxi){
		cont=2;
		notifySoundArrivedTaxi();
		showNotificationArrivedTaxi();
		}
		} else if(cont==2){
		finalizeTaxiDriver=status;
		if(finalizeTaxiDriver){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.PaisaClassic_AlertDialog));
		builder.setTitle(getString(R.string.driver_finalize_service_title));
		builder.setMessage(getString(R.string.driver_finalize_service)).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int id) {
			
		}});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();		
		}			
	  }					
	}
	

	@SuppressWarnings("deprecation")
	void showNotificationArrivedTaxi() {
		user = FacadeUser.read();
		String phone = user.getPhone();
		String securityCode = phone.substring(
				phone.length() - 2, phone.length());

		// Hides the time row and shows the cancel, driver-details and separator views that were
		// hidden at creation.
		mContainerTime.setVisibility(View.GONE);	
		mButtonCancelTaxiService.setVisibility(View.VISIBLE);
		mButtonTaxiDriverContainer.setVisibility(View.VISIBLE);
		mSeparator.setVisibility(View.VISIBLE);
		
		mTextViewMessage.setText(mTextViewMessage.getText() + " ");
		// The driver fields must be filled before loadImage, which builds the picture URL from the
		// id text set here.
		mTextDriverName.setText(driverInCourse.getName());
		mTextDriveridd.setText(driverInCourse.getId());
		mTextDriverlicc.setText(driverInCourse.getLic());
		mTextDriverPhone.setText(driverInCourse.getPhone());
		
		loadImage();
		
		// Fades the top notice view to full opacity over 3000 ms.
		ViewPropertyAnimator.animate(mViewNotifyArrivedTaxi).setDuration(3000);
		ViewPropertyAnimator.animate(mViewNotifyArrivedTaxi).alpha(1);


	}
	
	/**
	 * The URL is the url_taxis_picture_new string plus the driver id from mTextDriveridd. The
	 * bitmap arrives in serviceImageLoadSend, and failures are only printed.
	 */
	private void loadImage(){

		try {
			String driverId = mTextDriveridd.getText().toString();
			String imageHttpAddress = getString(R.string.url_taxis_picture_new)+driverId;
			new RequestImageLoadUrl(imageHttpAddress,this).execute();
	    }catch (Exception e) {

		e.printStackTrace();
	}
}
	
	void notifySoundArrivedTaxi() {

		// Plays the arrival sound. IllegalStateException or IOException from prepare is logged and
		// start still runs.
		MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.arrived_taxi);

		final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			MelrevioLogger.e("Acceso ilegal media player",e);
		} catch (IOException e) {
			MelrevioLogger.e("Error de entrada,salida",e);
		}

		try {

			// Sets the ring stream's volume to its own current level with no flags.
			audioManager.setStreamVolume(AudioManager.STREAM_RING,audioManager.getStreamVolume(AudioManager.STREAM_RING), 0);

		} catch (NumberFormatException e) {

			MelrevioLogger.e("Error al configurar volumen",e);
			
		}

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mediaPlayer.start();

	}
	
	
	@Override
	public void serviceImageLoadSending() {
		
		
	}

	@Override
	public void serviceImageLoadCancelled() {
		
		
	}

	@Override
	public void serviceImageLoadSend(Bitmap bitmap) {

		mImageDriver.setImageBitmap(bitmap);
		
	}
	

	/**
	 * Builds a vertical layout of a 5-star bar (step 1, starting at 1), a blank spacer, a comment
	 * label and an input. OK sends the rating, for example 4 stars as "4.0", with the typed
	 * comment.
	 */
	public void itemRatingPopup() { 

		final AlertDialog.Builder popDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.PaisaClassic_AlertDialog));

		final  RatingBar rating = new RatingBar(this);

		LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
		
		final TextView espacio = new TextView(this);
		espacio.setText(" ");
		
		final TextView labelObservaciones = new TextView(this);
		labelObservaciones.setText(R.string.rate_obs);
		labelObservaciones.setTextColor(Color.WHITE);

        final EditText input = new EditText(this);
		input.setTextColor(Color.WHITE);
        
		
		// Tints progress layer 2 of the star drawable yellow, RGB 255/217/0, drawn over the
		// original.
		stars.getDrawable(2).setColorFilter(Color.rgb(0xFF, 0xD9, 0x00),
                           PorterDuff.Mode.SRC_ATOP);

		rating.setNumStars(5);
		rating.setRating(1);
		rating.setStepSize(1);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(   ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		rating.setLayoutParams(params);
		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setGravity(Gravity.CENTER);
		params = new ViewGroup.LayoutParams(   ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		parent.setLayoutParams(params);
		parent.addView(rating);
		parent.addView(espacio);
		parent.addView(labelObservaciones);
		parent.addView(input);


		popDialog.setIcon(android.R.drawable.btn_star_big_on);
		popDialog.setTitle(R.string.rate_driver);
		popDialog.setView(parent);
		popDialog.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						SendScoreRest("SERVICE_USER", "SERVICE_PASSWORD", "SETSCORE", Constants.CUSTOM_ID_TAXIS, idService, rating.getRating(), input.getText());
						
						dialog.cancel();
					}

				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		
		popDialog.create();
		popDialog.show();


	}
	

	/**
	 * Sends the METHOD given in method with the position id as SERVICEID, the rating text and the
	 * comment. The reply comes to onSendScoreRestF, the same callback as the status polls.
	 */
	public void SendScoreRest(String userService, String passService, String method,
			String customIdTaxis, int serviceId, float rating, CharSequence comment) {
		
		String scoreText = String.valueOf(rating);

		String comments = String.valueOf(comment);
		
		
		positionId = Integer.parseInt(mobileInCourse.getId_position());
		String posIdService = String.valueOf( positionId);		
		
		String[] name;
		String[] value;
		
		name = new String[] { "USR", "PASS", "METHOD", "CLIENTEID", "SERVICEID", "SCORE", "COMMENT" };
		value = new String[] { "TAXI_USER", "TAXI_PASSWORD", method, customIdTaxis, posIdService, scoreText, comments };
		
		mainBL.SendScoreRestF(name , value);

	}


	@Override
	public void error(String message) {
		
		
	}
	
	/**
	 * Dispatches on the reply code. "38" marks arrival and shows the driver panel; "4" and "6" set
	 * finalizeTaxiDriver and show notices with different titles. "0", whether it answers a poll or
	 * a score, sends the finalize confirmation. A null response or code is ignored.
	 */
	@Override
	public void onSendScoreRestF(MainSpResponse result) {
		if(result.get_Response()!=null){
			if(result.get_Response().getCode()!=null){
				if(result.get_Response().getCode().equals("38")){
					arrivedTaxi=true;
					cont=2;
					notifySoundArrivedTaxi();
					showNotificationArrivedTaxi();
				}else if(result.get_Response().getCode().equals("4")){
					finalizeTaxiDriver = true;		
			        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.PaisaClassic_AlertDialog));
					builder.setTitle(getString(R.string.driver_finalize_service_title));
					builder.setMessage(getString(R.string.driver_finalize_service)).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						
					}});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();				
				}else if(result.get_Response().getCode().equals("6")){
					finalizeTaxiDriver = true;			        
			        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.PaisaClassic_AlertDialog));
			        builder.setTitle(getString(R.string.central_finalize_service_title));
					builder.setMessage(getString(R.string.driver_finalize_service_title2)).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						
					}});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();				
				}else if(result.get_Response().getCode().equals("0")){
					sendFinalizeTaxiService();				
				}
			}
		}
		
	}
	
	public void SendScoreRest(String status){
		
		positionId = Integer.parseInt(mobileInCourse.getId_position());
		String posIdService = String.valueOf( positionId);
		String[] name;
		String[] value;
		
		name = new String[] { "USR", "PASS", "METHOD", "CLIENTEID", "SERVICEID", "STATUS"};
		value = new String[] { "TAXI_USER", "TAXI_PASSWORD", "GETSTATUS", Constants.CUSTOM_ID_TAXIS , posIdService, status };
		
		mainBL.SendScoreRestF(name , value);
		
	}

	
	@Override
	public void requestServiceSendBool(Boolean status,MainSpResponse result) {
				
	}


	/**
	 * Same dispatch by status string, except that "0" does nothing and "6" shows the
	 * driver-finished notice without setting finalizeTaxiDriver.
	 */
	@Override
	public void serviceArrivedSend(String status) {
		
		if(status.equalsIgnoreCase("0")){

		}else if(status.equalsIgnoreCase("38")){
			arrivedTaxi=true;
			cont=2;
			notifySoundArrivedTaxi();
			showNotificationArrivedTaxi();
		}else if(status.equalsIgnoreCase("4")){
			finalizeTaxiDriver = true;		
	        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.PaisaClassic_AlertDialog));
			builder.setTitle(getString(R.string.driver_finalize_service_title));
			builder.setMessage(getString(R.string.driver_finalize_service)).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id) {
				
			}});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();				
		}else if(status.equalsIgnoreCase("6")){
	        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.PaisaClassic_AlertDialog));
			builder.setTitle(getString(R.string.driver_finalize_service_title));
			builder.setMessage(getString(R.string.driver_finalize_service)).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id) {
				
			}});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();				
		}

		
	}

}
