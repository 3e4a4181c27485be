/*
 * Collects a taxi request form (pickup address, district, passenger and bag counts, baby seat,
 * pet, card payment, car type), validates it, and then polls a REST backend on a Timer until a
 * vehicle is assigned. A valid submit runs attemptRequestService, then requestService, which
 * creates the Timer only when online, then reqRestServiceTaxi, which schedules a task that sends
 * SETSERVICE until succestimer1 becomes 1 and GETSERVICE after that. Replies arrive in
 * onSendScoreRestF, which updates succestimer1, infoSermo and reqTaxi and passes the reply to
 * requestServiceSendBool; that method stores the service id, or stores the vehicle and driver and
 * opens TaxiActivity. Cancelling goes through CancelServiceTask with the id kept in
 * GeneralPreferencesManager, and polling stops once MAX_TIME_TO_RUN has passed since startedAt.
 */
package com.melrevio.mobile.passenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.melrevio.mobile.android.tools.ConnectionDetector;
import com.melrevio.mobile.android.tools.MelreVioTools;
import com.melrevio.mobile.paisataxi.passenger.bl.MainBL;
import com.melrevio.mobile.passenger.application.PaisaTaxiApplication;
import com.melrevio.mobile.passenger.util.Constants;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeAddress;
import com.melrevio.mobile.passengercore.facade.FacadeDriver;
import com.melrevio.mobile.passengercore.facade.FacadeMobile;
import com.melrevio.mobile.passengercore.facade.FacadeUser;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.manager.GeneralPreferencesManager;
import com.melrevio.mobile.passengercore.model.Address;
import com.melrevio.mobile.passengercore.model.CarsType;
import com.melrevio.mobile.passengercore.model.Driver;
import com.melrevio.mobile.passengercore.model.Mobile;
import com.melrevio.mobile.passengercore.model.User;
import com.melrevio.mobile.passengercore.restAll.MainSp;
import com.melrevio.mobile.passengercore.restAll.MainSpResponse;
import com.melrevio.mobile.passengercore.task.CancelServiceTask;
import com.melrevio.mobile.passengercore.task.RequestServiceTask;
import com.melrevio.mobile.passengercore.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class RequestServiceActivity extends SherlockFragmentActivity implements
        RequestServiceTask.RequestServiceResponer, CancelServiceTask.CancelServiceResponder, MainBL.MainBListener {
    // General
    public static final String ADDRESS_SERVICE_EXTRA = "address_service";
    public static final String ZIP_SERVICE_EXTRA = "zip_service";
    public static final String DISTRICT_SERVICE_EXTRA = "district_service";

    /**
     * Static, so it outlives a single activity instance. It is only read by requestInProcess, and
     * requestServiceSendBool resets it to null.
     */
    private static RequestServiceTask mServiceTask = null;
    private CheckBox mCheckBoxSaveAddressInFavorite;
    /**
     * Stays null until requestService runs while online. Many methods test it for null to decide
     * whether a request is active, and reqRestServiceTaxi schedules nothing while it is null.
     */
    private Timer requestServiceTaxi = null;
    private ConnectionDetector mConnection;
    // Request Service Form
    private EditText mEditTextAddress;
    private EditText mEditTextDistrict;
    private EditText mEditTextReference;
    private TextView destination_text;
    private View ButtonDestination;
    /**
     * Destination name sent as the DESTINATION parameter. attemptRequestService refuses to send
     * while it is empty, so onActivityResult normally fills it first.
     */
    private String mReference = "";
    private String mReference2 = "";
    /**
     * Text after the first comma of the chosen destination, sent as DESTINATION_SECTOR.
     */
    private String mSector = "";
    Pattern pattern = Pattern.compile(Constants.ADDRESS_PATTERN);
    private String genre = "";
    private String imei;
    private String c_id;
    private CheckBox mCheckBoxBabySeat;
    private CheckBox mCheckBoxServiceCCard;
    private CheckBox mCheckBoxServicePet;
    private TextView mEditTextNPassenger;
    private TextView mEditTextNMaletas;
    private TextView mEditTextZip;
    /**
     * Flags sent as the strings "1" or "0" in the BABY, PET and PAYMENT parameters; mSuitCase is
     * never sent (BAG comes from mMaletas). The checkbox listeners in onCreate keep the three
     * checkbox flags in step with their boxes.
     */
    private String mBabySeat = "0";
    private String mSuitCase = "0";
    private String mPet = "0";
    private String mCCard = "0";
    private MainBL mainBL;
    private View mFormRequestService;
    private View mViewRequestService;
    private View mButtonContinueRequestService;
    private String mPhone;
    /**
     * Passed as the status to requestServiceSendBool. It becomes true after a reply with code "0"
     * and false after "508"; other codes leave it unchanged.
     */
    private boolean reqTaxi = false;
    /**
     * Chooses how requestServiceSendBool reads a reply. 0 means the reply carries the service id;
     * 1 means its first GP item is named PLACA and the list holds vehicle and driver data.
     */
    private int infoSermo = 0;
    /**
     * Service id taken from the first SETSERVICE reply. It is sent as SERMOID when polling, and
     * while it is empty the cancel paths only close the screen locally instead of calling the
     * server.
     */
    private String gpSermo;
    // Data Service
    private TextView mTextViewStatusSolicitude;
    private TextView mTextViewCancelSolicitude;
    /**
     * Selects the request the timer sends: 0 sends SETSERVICE and 1 sends GETSERVICE. It becomes 1
     * after a reply with code "0".
     */
    private int succestimer1 = 0;
    private String mPasajeros;
    private String mMaletas = "";
    private String mAddress;
    private String mDistrict;
    /**
     * Set on the first timer tick so that onBackPressed also stops the polling Timer.
     */
    private boolean reqTaxibackbtn = false;
    /**
     * Start of the polling window. It is reset when the request starts and when the user extends
     * the wait.
     */
    long startedAt = System.currentTimeMillis();
    /**
     * Keeps the "509" dialog to one showing per polling round; it is reset when the user restarts
     * the search.
     */
    private int enviarDialog = 0;
    // Types car
    private ArrayList<CarsType> ArrayCars;
    private ArrayList<String> ArrayNameCar;
    private Spinner mSpinnerCars;
    /**
     * Car type code sent as TYPEMOBILE. It stays "0" unless the spinner sets it.
     */
    private String CodeCarSelect = "0";

    // Constants
    long MAX_TIME_TO_RUN = 1200000;
    /**
     * The first tick runs 1 s after scheduling and later ticks every 15 s, so a 20-minute window
     * gives about 80 requests.
     */
    static final long START_REQUEST_ARRIVED_TAXI = 1000;
    static final long INTERVAL_REQUEST_ARRIVED_TAXI = 15000;
    private static final int NUMBER_OF_TAXIS = 1;
    /**
     * Parsed only when the text field is non-empty, so an empty field keeps the previous number.
     * The emptiness checks in validation catch that case separately.
     */
    private int mMaletasInt;
    private int mPasajerosInt;

    /**
     * Binds the views, fills the form from the extras and any saved favorite, wires the flag
     * checkboxes and loads the car types. When any extras exist, the district extra must be
     * present because it is compared directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_service_eeuu);

        // to set application icon in Android action bar.
        getSupportActionBar().setIcon(R.drawable.paisataxi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mConnection = new ConnectionDetector(this);
        mainBL = new MainBL();
        mainBL.setListener(this);
        mEditTextAddress = (EditText) findViewById(R.id.request_service_address);
        mEditTextDistrict = (EditText) findViewById(R.id.request_service_district);
        mEditTextReference = (EditText) findViewById(R.id.request_service_reference);
        destination_text = (TextView) findViewById(R.id.destination_text);
        ButtonDestination = findViewById(R.id.request_service_references);
        mCheckBoxBabySeat = (CheckBox) findViewById(R.id.request_service_babyseat);
        mEditTextNPassenger = (EditText) findViewById(R.id.request_service_n_passenger);
        mEditTextNMaletas = (EditText) findViewById(R.id.request_service_n_maletas);
        mCheckBoxServicePet = (CheckBox) findViewById(R.id.request_service_pets);
        mCheckBoxServiceCCard = (CheckBox) findViewById(R.id.request_service_c_card);
        mSpinnerCars = (Spinner) findViewById(R.id.spinneCars);
        mCheckBoxSaveAddressInFavorite = (CheckBox) findViewById(R.id.checkBoxFavorites);
        mButtonContinueRequestService = findViewById(R.id.btn_continue);

        mTextViewStatusSolicitude = (TextView) findViewById(R.id.retry);
        mTextViewCancelSolicitude = (TextView) findViewById(R.id.cancelTaxiSolicitude);
        mTextViewCancelSolicitude.setText(Html.fromHtml(getString(R.string.cancel_html_format)));
        mTextViewCancelSolicitude.setOnClickListener(mListenerButtonCancelSolicitude);

        mViewRequestService = findViewById(R.id.waitService);
        mFormRequestService = findViewById(R.id.formRequestService);
        mButtonContinueRequestService.setOnClickListener(mListenerButtonContinue);
        ButtonDestination.setOnClickListener(mListenerButtonDestination);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            String address = b.getString(ADDRESS_SERVICE_EXTRA);
            String district = b.getString(DISTRICT_SERVICE_EXTRA);
            // An empty district falls back to the zip extra, so either field can supply the
            // district text.
            if ((district.equalsIgnoreCase(""))) {
                district = b.getString(ZIP_SERVICE_EXTRA);
            }
            // The form is filled only when an address was passed; the district alone is ignored.
            if (address != null) {
                populateView(address, district);
            }
        }

        // These listeners react only to user clicks; populateView sets the flags beside its
        // setChecked calls.
        mCheckBoxBabySeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    // yes, the cb was just checked
                    mBabySeat = "1";
                } else {
                    mBabySeat = "0";
                    // the checkbox was just unchecked
                }
            }
        });
        mCheckBoxServiceCCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    // yes, the cb was just checked
                    mCCard = "1";
                } else {
                    mCCard = "0";
                    // the checkbox was just unchecked
                }
            }
        });
        mCheckBoxServicePet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    // yes, the cb was just checked
                    mPet = "1";
                } else {
                    mPet = "0";
                    // the checkbox was just unchecked
                }
            }
        });

        // The device IMEI is sent as the IMEI parameter of every SETSERVICE request.
        imei = MelreVioTools.getImeiPhone(getApplicationContext());
        c_id = "YOUR_CLIENT_ID";
        loadSpinnerTypeCar();
    }

    /**
     * Fills the car type spinner from the list held by the application object and keeps
     * CodeCarSelect in step with the selection. This happens only for the two client ids tested
     * here; for any other id the spinner stays empty and CodeCarSelect stays "0".
     */
    private void loadSpinnerTypeCar() {
        if (c_id == "31693" || c_id == "31971") {
            ArrayCars = ((PaisaTaxiApplication) this.getApplication()).getTypeCar();
            ArrayNameCar = new ArrayList<String>();
            for (int i = 0, size = ArrayCars.size(); i < size; i++) {
                ArrayNameCar.add(ArrayCars.get(i).getNameCar());
            }

            ArrayAdapter<String> carsAdapter = new ArrayAdapter<String>(this,
                    R.layout.custom_item_spinner, ArrayNameCar);
            carsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerCars.setAdapter(carsAdapter);


            mSpinnerCars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                       @Override
                                                       public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                                           // Maps the selected display name back to its code by
                                                           // case-insensitive name match. If two types share a
                                                           // name, the last one in the list wins.
                                                           for (int i = 0, size = ArrayCars.size(); i < size; i++) {
                                                               if (parent.getItemAtPosition(position).toString().equalsIgnoreCase(ArrayCars.get(i).getNameCar())) {
                                                                   CodeCarSelect = ArrayCars.get(i).getValueCar();
                                                               }
                                                           }

                                                       }

                                                       @Override
                                                       public void onNothingSelected(AdapterView<?> parent) {
                                                           // Do nothing here
                                                       }
                                                   }

            );
        }
    }

    /**
     * The home arrow closes the screen only when requestInProcess reports no running task. The
     * superclass is called in every case.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!requestInProcess()) {
                    finish();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * If a polling Timer exists, a new Timer replaces it and polling is scheduled again, because a
     * cancelled java.util.Timer rejects new tasks. startedAt is kept, so the timeout window goes
     * on from where it was.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (requestServiceTaxi != null) {

            requestServiceTaxi.cancel();
            requestServiceTaxi.purge();
            requestServiceTaxi = null;

            requestServiceTaxi = new Timer();
            reqRestServiceTaxi();
        }
        // Shows the waiting view instead of the form while a request task is still running.
        if (requestInProcess()) {
            Utils.showViewEmptyData(true, mFormRequestService,
                    mViewRequestService, getApplicationContext());
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Once polling has started, the Timer is cancelled before the screen closes, so no more
     * requests are sent from a finished activity.
     */
    @Override
    public void onBackPressed() {
        if (!reqTaxibackbtn) {
            super.onBackPressed();
        } else {
            // No Timer is left when an extended wait could not start offline.
            if (requestServiceTaxi != null) {
                requestServiceTaxi.cancel();
            }
            super.onBackPressed();

        }
    }

    /**
     * Stops polling when the screen is destroyed. The try block covers the case where no Timer was
     * ever created; that exception is only logged.
     */
    @Override
    protected void onDestroy() {
        try {
            requestServiceTaxi.cancel();
        } catch (Exception e) {
            MelrevioLogger.e("error al terminar los timers", e);
        }
        super.onDestroy();
    }

    /**
     * Reads the free-text reference field into mReference, replacing any destination chosen
     * earlier.
     */
    private void setReference() {
        mEditTextReference.setError(null);
        mReference = mEditTextReference.getText().toString();
    }

    /**
     * Valida el formulario y, si es correcto, envia la solicitud del servicio.
     */
    private void attemptRequestService() {
        // Reset errors.
        mEditTextAddress.setError(null);
        // Errors are cleared first, so only the checks that fail on this attempt show a message.
        mEditTextDistrict.setError(null);
        if ("YOUR_CLIENT_ID".equalsIgnoreCase("33047")) {
            setReference();
        }
        if ("YOUR_CLIENT_ID".equalsIgnoreCase("33380")) {
            setReference();
        }
        if ("YOUR_CLIENT_ID".equalsIgnoreCase("16367")) {
            setReference();
        }


        // Store values at the time of the request attempt.

        mAddress = mEditTextAddress.getText().toString();
        // Values are captured once here. saveAddressToFavorites, requestService and
        // SendRequestRest all use these copies, not the live fields.
        mDistrict = mEditTextDistrict.getText().toString();
        mPasajeros = mEditTextNPassenger.getText().toString();
        mMaletas = mEditTextNMaletas.getText().toString();
        if (!mMaletas.equalsIgnoreCase("")) {
            try {
                mMaletasInt = Integer.parseInt(mMaletas);
            } catch (NumberFormatException e) {
                // Too many digits for an int is above the limit of 10 as well.
                mMaletasInt = Integer.MAX_VALUE;
            }
        }

        if (!mPasajeros.equalsIgnoreCase("")) {
            try {
                mPasajerosInt = Integer.parseInt(mPasajeros);
            } catch (NumberFormatException e) {
                // Too many digits for an int is above the limit of 10 as well.
                mPasajerosInt = Integer.MAX_VALUE;
            }
        }

        // All checks run, so every bad field shows its error. focusView is overwritten each time,
        // so the last failing field in the order address, district, passengers, bags gets the
        // focus.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid address.
        if (TextUtils.isEmpty(mAddress)) {
            mEditTextAddress.setError(getString(R.string.empty_error_field));
            focusView = mEditTextAddress;
            cancel = true;
        }



        // Check for a valid district.
        if (TextUtils.isEmpty(mDistrict)) {
            mEditTextDistrict.setError(getString(R.string.empty_error_field));
            focusView = mEditTextDistrict;
            cancel = true;
        }



        // Passengers must be non-empty and not "0". A count above 10 is changed to 10 in the field
        // and still rejected; for example, 12 becomes 10 and nothing is sent until the user
        // submits again.
        if (TextUtils.isEmpty(mPasajeros) || mPasajeros.equalsIgnoreCase("0") || mPasajeros.equalsIgnoreCase("")) {
            mEditTextNPassenger.setError(getString(R.string.empty_error_field));
            focusView = mEditTextNPassenger;
            cancel = true;
        } else {
            if (mPasajerosInt > 10) {
                mEditTextNPassenger.setText("10");
                mEditTextNPassenger.setError(getString(R.string.empty_error_big2));
                focusView = mEditTextNPassenger;
                cancel = true;
            }

        }
        // Bags may be 0 but not empty. A count above 10 is changed to 10 and rejected, as for
        // passengers.
        if (TextUtils.isEmpty(mMaletas) || mMaletas.equalsIgnoreCase("")) {
            mEditTextNMaletas.setError(getString(R.string.empty_error_field));
            focusView = mEditTextNMaletas;
            cancel = true;
        } else {
            if (mMaletasInt > 10) {
                mEditTextNMaletas.setText("10");
                mEditTextNMaletas.setError(getString(R.string.empty_error_big));
                focusView = mEditTextNMaletas;
                cancel = true;
            }
        }


        if (cancel) {

            focusView.requestFocus();
        } else {
            // A valid form is still not sent without a destination; the user gets a message
            // instead.
            if (mReference.equalsIgnoreCase("")) {
                Utils.displayMessage(getString(R.string.empty_error_field3), getApplicationContext(), this);
            } else {
                if (mCheckBoxSaveAddressInFavorite.isChecked()) {
                    saveAddressToFavorites();
                }
                // Order matters: requestService creates the Timer, and reqRestServiceTaxi returns
                // without scheduling while the Timer is null, for example when offline.
                requestService();
                reqRestServiceTaxi();
            }


        }
    }

    /**
     * Poblar los componentes de la vista.
     *
     * @param address
     */
    private void populateView(String address, String district) {

        // The address text is always applied. The district is applied unless it equals "666", in
        // which case the field keeps its current text.
        mEditTextAddress.setText(address);
        if (!district.equalsIgnoreCase("666")) {
            mEditTextDistrict.setText(district);
        }
        // A saved favorite for the same address overrides the district, address and counts. Its
        // flags can only tick checkboxes, never untick them.
        Address a = findAddress(address);
        if (a != null) {
            mEditTextDistrict.setText(a.getNeighborhood());
            mEditTextAddress.setText(a.getAdreess());
            mEditTextNMaletas.setText(a.getN_maletas());
            if (a.getBaby_seat().equalsIgnoreCase("1")) {
                mCheckBoxBabySeat.setChecked(true);
                mBabySeat = "1";
            }
            mEditTextNPassenger.setText(a.getN_pasajeros());
            if (a.getPet().equalsIgnoreCase("1")) {
                mCheckBoxServicePet.setChecked(true);
                mPet = "1";
            }
            if (a.getTipo_pago().equalsIgnoreCase("1")) {
                mCheckBoxServiceCCard.setChecked(true);
                mCCard = "1";
            }
        }
    }

    /**
     * Obtiene los datos guardados de la direccion.
     *
     * @param address
     */
    private Address findAddress(String address) {
        // Lookup by the exact address text; a null result leaves the form as populateView filled
        // it from the extras.
        return FacadeAddress.findDataForAddress(address);
    }

    /**
     * Guarda la direccion a favoritos.
     */
    private void saveAddressToFavorites() {
        // Saves the values captured in attemptRequestService as a favorite. A failure is only
        // logged, and the service request goes on regardless.
        try {
            Address a = new Address(mAddress, mDistrict, mReference, mPet, mBabySeat, mPasajeros, mCCard, mMaletas);
            FacadeAddress.create(a);
        } catch (Exception e) {
            MelrevioLogger.e("Error al guardar un contacto", e);
        }
    }


    /**
     * Prepara los datos del usuario y el temporizador de la solicitud.
     */
    private void requestService() {

        // Runs only when connected; otherwise nothing is sent and no message is shown. Any gender
        // other than "M" is sent as "F". Creating the Timer here is what marks the request as
        // active for the other methods. An exception, such as a missing stored user, is logged and
        // leaves the Timer null.
        try {
            if (mConnection.isConnectingToInternet()) {
                User user = FacadeUser.read();
                user.setAddress(mAddress);
                user.setNeighborhood(mDistrict);
                user.setReference(mReference);
                if (user.getGender().equalsIgnoreCase("M")) {
                    genre = "M";
                } else {
                    genre = "F";
                }
                mPhone = user.getPhone();

                Utils.showViewEmptyData(true, mFormRequestService,
                        mViewRequestService, getApplicationContext());
                requestServiceTaxi = new Timer();
                startedAt = System.currentTimeMillis();
            }
        } catch (Exception e) {
            MelrevioLogger.e("Error al solicitar un servicio", e);
        }
    }

    /**
     * Cancela la solicitud del servicio.
     */
    private void cancelService() {
        // With an active Timer the search is cancelled as requestServiceCancelled does: locally
        // while no service id has come back, else on the server. Without one the superclass back
        // handling runs directly, skipping this class's override.
        if (requestServiceTaxi != null) {
            requestServiceCancelled();
        } else {
            super.onBackPressed();

        }


    }

    private void sendCancelTaxiService() {
        // The id stored by requestServiceSendBool identifies the service. An id of 0 means none is
        // stored, and then nothing is sent; nothing is sent offline either. The outcome arrives in
        // cancelServiceSend.
        int idService = GeneralPreferencesManager.getInstance(this).getLastId();
        if (idService != 0 && mConnection.isConnectingToInternet()) {
            String urlCancelTaxiService = Util.getURLCancelService();

            // Cancela la solicitud del servicio en el servidor.
            List<NameValuePair> parameters = Util.createParametersCancelService(idService, "-1", "example_service", "example_service", "YOUR_CLIENT_ID");
            new CancelServiceTask(urlCancelTaxiService, parameters, this).execute((Void) null);
        }
    }

    /**
     * Confirma la cancelacion del servicio.
     */
    private void confirmCancelSolicitude() {
        // The dialog cannot be dismissed by tapping outside it. Only the positive button runs
        // cancelService.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.PaisaClassic_AlertDialog));
        builder.setMessage(R.string.message_dialog_cancel_taxi_solicitude)
                .setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                cancelService();
                dialog.cancel();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Disables Continue while the task is sending, so a second request cannot start.
     */
    @Override
    public void requestServiceSending() {
        mButtonContinueRequestService.setEnabled(false);

    }

    /**
     * Restores the form. With no service id yet, polling stops and the screen closes, but only if
     * a Timer exists. With an id, the server is asked to cancel instead.
     */
    @Override
    public void requestServiceCancelled() {
        mButtonContinueRequestService.setEnabled(true);
        Utils.showViewEmptyData(false, mFormRequestService, mViewRequestService, getApplicationContext());

        if (TextUtils.isEmpty(gpSermo)) {
            mButtonContinueRequestService.setEnabled(true);
            Utils.showViewEmptyData(false, mFormRequestService, mViewRequestService,
                    getApplicationContext());
            if (requestServiceTaxi != null) {
                requestServiceTaxi.cancel();
                Utils.showViewEmptyData(false, mFormRequestService, mViewRequestService, getApplicationContext());

                requestServiceTaxi.cancel();
                requestServiceTaxi.purge();
                finish();
            }

        } else {
            sendCancelTaxiService();
        }
    }

    /**
     * Reads the GP list by position, so the backend's field order must match these indices. In the
     * id phase, item 0 is the service id; it must parse as an int and is stored as the last id for
     * cancelling. In the vehicle phase, items 0 to 9 give the plate, mobile, price, position id,
     * time, driver name, driver id, licence, phone and key location.
     */
    @Override
    public void requestServiceSendBool(Boolean status, MainSpResponse result) {
        if (result.get_Response() != null && result.getGP() != null) {
            if (status) {
                if (infoSermo == 0) {
                    gpSermo = result.getGP().get(0).getValue();
                    GeneralPreferencesManager.getInstance(this).setLastId(Integer.parseInt(gpSermo));
                }

                if (infoSermo == 1) {
                    Mobile mobile = new Mobile();
                    mobile.setMobile(result.getGP().get(1).getValue());
                    mobile.setPlate(result.getGP().get(0).getValue());
                    mobile.setId_position(result.getGP().get(3).getValue());
                    mobile.setId_service(Integer.parseInt(gpSermo));
                    mobile.setStatus(0);
                    mobile.setTime(result.getGP().get(4).getValue());
                    mobile.setPrice(result.getGP().get(2).getValue());

                    Driver driver = new Driver();
                    driver.setName(result.getGP().get(5).getValue());
                    driver.setId(result.getGP().get(6).getValue());
                    driver.setId_service(Integer.parseInt(gpSermo));
                    driver.setLic(result.getGP().get(7).getValue());
                    driver.setPhone(result.getGP().get(8).getValue());
                    driver.setKeyLoc(result.getGP().get(9).getValue());

                    // Polling stops only when both records are created. TaxiActivity opens even
                    // when creation fails, because the exception is only printed.
                    try {
                        FacadeMobile.createMobile(mobile);
                        FacadeDriver.createDriver(driver);
                        infoSermo = 1;
                        requestServiceTaxi.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intentTaxi = new Intent(getApplicationContext(), TaxiActivity.class);
                    startActivity(intentTaxi);
                    finish();

                }
            }
        }
        // Clears the task reference, so requestInProcess reports false after any reply.
        mServiceTask = null;


    }


    @Override
    public void cancelServiceSending() {
        mTextViewStatusSolicitude.setText(getString(R.string.user_message_cancel_solicitude));
    }

    @Override
    public void cancelServiceCancelled() {

    }

    /**
     * On success the stored id is reset to 0, so a later cancel sends nothing. Polling stops and
     * the screen closes only if a Timer exists.
     */
    @Override
    public void cancelServiceSend(Boolean status) {
        if (status) {
            GeneralPreferencesManager.getInstance(this).setLastId(0);
            Utils.displayMessage(getString(R.string.solicitude_service_canceled), getApplicationContext(), this);

            if (requestServiceTaxi != null) {

                requestServiceTaxi.cancel();
                Utils.showViewEmptyData(false, mFormRequestService, mViewRequestService, getApplicationContext());
                requestServiceTaxi.cancel();
                requestServiceTaxi.purge();
                finish();
            }
        }
    }

    /**
     * Determina si se esta procesando una peticion.
     */
    private boolean requestInProcess() {
        // True only while a task object exists and has not reached FINISHED.
        boolean status = false;
        if (mServiceTask != null && mServiceTask.getStatus() != AsyncTask.Status.FINISHED) {
            status = true;
        }
        MelrevioLogger.d("status: ->" + status);
        return status;
    }

    /**
     * Builds the SETSERVICE request as two parallel arrays in which position i of name pairs with
     * position i of value, so both must keep the same length and order. It is called from the
     * Timer thread.
     */
    public void SendRequestRest() {
        String[] name = {"USR", "PASS", "CLIENTEID", "ORIGIN", "ORIGIN_POINT",
                "ORIGIN_SECTOR", "DESTINATION", "DESTINATION_POINT", "DESTINATION_SECTOR",
                "METHOD", "PHONENUMBER", "PAYMENT", "DATETIME", "IMEI", "BABY", "BAG", "PAX", "GENDER", "PET", "TYPEMOBILE"};
        String[] value = {Constants.USER_TAXI, "YOUR_PASSWORD", c_id, mAddress, "0.0"
                , mDistrict, mReference, "0,0", mSector, "SETSERVICE", mPhone,
                mCCard, "", imei, mBabySeat, mMaletas, mPasajeros, genre, mPet, CodeCarSelect};
        mainBL.SendScoreRestF(name, value);
        return;
    }

    /**
     * Follow-up request that asks for the state of the service identified by gpSermo.
     */
    public void SendRequestRestGET() {
        String[] name = {"USR", "PASS", "METHOD", "SERMOID", "CLIENTEID"};
        String[] value = {Constants.USER_TAXI, "YOUR_PASSWORD", "GETSERVICE", gpSermo, c_id};
        mainBL.SendScoreRestF(name, value);
        return;
    }


    /**
     * Code "0" switches polling to GETSERVICE and, if the first GP item is PLACA, moves to the
     * vehicle phase. "509" shows the extend dialog once per round, and "508" clears reqTaxi. Any
     * reply with a non-null code is then handed to requestServiceSendBool, while a null response
     * or code is ignored.
     */
    @Override
    public void onSendScoreRestF(MainSpResponse result) {
        System.out.println("ssss");

        if (result.get_Response() != null) {
            if (result.get_Response().getCode() != null) {
                if (result.get_Response().getCode().equals("0")) {
                    succestimer1 = 1;
                    reqTaxi = true;

                    if (result.getGP().get(0).getName().equals("PLACA")) {
                        infoSermo = 1;
                    }

                } else if (result.get_Response().getCode().equals("509")) {
                    if (enviarDialog == 0) {
                        dialogAlertFailService();
                        enviarDialog = 1;
                    }
                } else if (result.get_Response().getCode().equals("508")) {
                    reqTaxi = false;
                }

                requestServiceSendBool(reqTaxi, result);

            }
        }
    }

    /**
     * Asks how many more minutes to wait. Input is numeric, at most two digits, and defaults to 5.
     * Cancel follows the same rules as requestServiceCancelled: it closes the screen locally with
     * no service id, or asks the server to cancel.
     */
    private void dialogAlertFailService() {

        AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.PaisaClassic_AlertDialog));
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(200, 100);
        LinearLayout layout = new LinearLayout(this);
        TextView tvMessage = new TextView(this);
        final EditText etInput = new EditText(this);

        tvMessage.setText(R.string.time_request);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(26);
        tvMessage.setTypeface(Typeface.DEFAULT_BOLD);
        tvMessage.setGravity(Gravity.CENTER);

        etInput.setHint(R.string.time_rqt2);
        etInput.setTextColor(Color.WHITE);
        etInput.setLayoutParams(lparams);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        etInput.setGravity(Gravity.CENTER);
        etInput.setText("5");
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);


        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(tvMessage);
        layout.addView(etInput);


        alert.setTitle(R.string.time_rqt4);
        alert.setView(layout);


        alert.setNegativeButton(R.string._cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.

                if (TextUtils.isEmpty(gpSermo)) {
                    mButtonContinueRequestService.setEnabled(true);
                    Utils.showViewEmptyData(false, mFormRequestService, mViewRequestService,
                            getApplicationContext());
                    if (requestServiceTaxi != null) {
                        requestServiceTaxi.cancel();
                        Utils.showViewEmptyData(false, mFormRequestService, mViewRequestService, getApplicationContext());

                        requestServiceTaxi.cancel();
                        requestServiceTaxi.purge();
                        finish();
                    }

                } else {
                    sendCancelTaxiService();
                }

            }
        });

        alert.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // An empty value only shows a message and leaves the old Timer running.
                String time = etInput.getText().toString();


                if (time.equalsIgnoreCase("")) {
                    Utils.displayMessage(getString(R.string.time_rqt3), RequestServiceActivity.this, RequestServiceActivity.this);
                } else {
                    requestServiceTaxi.cancel();
                    requestServiceTaxi.purge();
                    requestServiceTaxi = null;
                    startedAt = System.currentTimeMillis();
                    // Minutes become milliseconds; 5 gives 300,000 ms, about 20 ticks at 15 s, and
                    // the maximum of 99 gives 5,940,000 ms. The state resets above make the next
                    // tick send a fresh SETSERVICE.
                    MAX_TIME_TO_RUN = Long.parseLong(time) * 60000;
                    succestimer1 = 0;
                    infoSermo = 0;
                    reqTaxi = false;
                    enviarDialog = 0;
                    // The same sequence as a normal submit: if the device is offline, no Timer is
                    // created and nothing is scheduled.
                    requestService();
                    reqRestServiceTaxi();
                }

            }
        });

        alert.show();
    }

    @Override
    public void error(String message) {

    }

    private void reqRestServiceTaxi() {
        // The timer is only created when there is an internet connection.
        if (requestServiceTaxi == null) {
            return;
        }
        // Each tick runs on the Timer's own thread and first checks the window; for example, with
        // a 1,200,000 ms limit, a tick 1,201,000 ms after startedAt runs cancelForTimer on the UI
        // thread instead of sending. Exceptions are caught, because an uncaught exception in a
        // TimerTask would end the Timer thread.
        requestServiceTaxi.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if ((System.currentTimeMillis() - startedAt) > MAX_TIME_TO_RUN) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelForTimer();
                        }
                    });
                } else {
                    try {

                        reqTaxibackbtn = true;
                        if (succestimer1 == 0) {
                            SendRequestRest();
                        } else if (succestimer1 == 1) {
                            SendRequestRestGET();
                        }


                    } catch (Exception e) {
                        MelrevioLogger.e("Error al solicitar el arribo del taxi", e);
                    }
                }
            }
        }, START_REQUEST_ARRIVED_TAXI, INTERVAL_REQUEST_ARRIVED_TAXI);
    }


    @Override
    public void requestServiceSend(Boolean status) {

    }


    /**
     * Reports that no service was found, stops polling and leaves through onBackPressed. Since a
     * tick has already set reqTaxibackbtn, that call cancels the Timer again.
     */
    public void cancelForTimer() {
        Utils.displayMessage(getString(R.string.no_found_services), getApplicationContext(), this);
        requestServiceTaxi.cancel();
        requestServiceTaxi.purge();
        onBackPressed();


    }

    /**
     * Continue validates the form and, if a destination is set, starts the request.
     */
    private final View.OnClickListener mListenerButtonContinue = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            attemptRequestService();
        }
    };
    /**
     * Opens destination selection after the same pickup validation.
     */
    private final View.OnClickListener mListenerButtonDestination = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            attemptRequestDestination();
        }
    };
    /**
     * Asks for confirmation before cancelling.
     */
    private final View.OnClickListener mListenerButtonCancelSolicitude = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            confirmCancelSolicitude();
        }
    };


    /**
     * Valida el formulario y, si es correcto, abre la seleccion del destino.
     */
    private void attemptRequestDestination() {
        // Reset errors.
        mEditTextAddress.setError(null);
        // Same checks and focus order as attemptRequestService, except that no destination is
        // required, since choosing one is the purpose of this step.
        mEditTextDistrict.setError(null);

        mAddress = mEditTextAddress.getText().toString();
        mDistrict = mEditTextDistrict.getText().toString();
        mPasajeros = mEditTextNPassenger.getText().toString();
        mMaletas = mEditTextNMaletas.getText().toString();

        if (!mMaletas.equalsIgnoreCase("")) {
            try {
                mMaletasInt = Integer.parseInt(mMaletas);
            } catch (NumberFormatException e) {
                // Too many digits for an int is above the limit of 10 as well.
                mMaletasInt = Integer.MAX_VALUE;
            }
        }

        if (!mPasajeros.equalsIgnoreCase("")) {
            try {
                mPasajerosInt = Integer.parseInt(mPasajeros);
            } catch (NumberFormatException e) {
                // Too many digits for an int is above the limit of 10 as well.
                mPasajerosInt = Integer.MAX_VALUE;
            }
        }

        boolean cancel = false;
        View focusView = null;

        // Check for a valid address.
        if (TextUtils.isEmpty(mAddress)) {
            mEditTextAddress.setError(getString(R.string.empty_error_field));
            focusView = mEditTextAddress;
            cancel = true;
        }


        // Check for a valid district.
        if (TextUtils.isEmpty(mDistrict)) {
            mEditTextDistrict.setError(getString(R.string.empty_error_field));
            focusView = mEditTextDistrict;
            cancel = true;
        }


        if (TextUtils.isEmpty(mPasajeros) || mPasajeros.equalsIgnoreCase("0") || mPasajeros.equalsIgnoreCase("")) {
            mEditTextNPassenger.setError(getString(R.string.empty_error_field));
            focusView = mEditTextNPassenger;
            cancel = true;


        } else {
            if (mPasajerosInt > 10) {
                mEditTextNPassenger.setText("10");
                mEditTextNPassenger.setError(getString(R.string.empty_error_big2));
                focusView = mEditTextNPassenger;
                cancel = true;
            }

        }

        if (TextUtils.isEmpty(mMaletas) || mMaletas.equalsIgnoreCase("")) {

            mEditTextNMaletas.setError(getString(R.string.empty_error_field));
            focusView = mEditTextNMaletas;
            cancel = true;
        } else {
            if (mMaletasInt > 10) {
                mEditTextNMaletas.setText("10");
                mEditTextNMaletas.setError(getString(R.string.empty_error_big));
                focusView = mEditTextNMaletas;
                cancel = true;
            }

        }


        if (cancel) {
            focusView.requestFocus();
        } else {

            // Request code 1 is the only code onActivityResult handles. The pickup address and
            // district go along as extras.
            Intent intentDestination = new Intent(getApplicationContext(), DestinationActivity.class);
            // from RequestServiceActivity
            intentDestination.putExtra("ORIGIN", mAddress);
            intentDestination.putExtra("ORIGIN_SECTOR", mDistrict);
            startActivityForResult(intentDestination, 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the data must carry the addressActivity extra. The value "0" clears the
        // destination.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                String result = data.getStringExtra("addressActivity");

                if (result.equalsIgnoreCase("0")) {
                    mReference = "";
                    destination_text.setText(R.string.btn_reference);
                } else {
                    destination_text.setText(result);

                    mReference2 = result;
                    // Splits at the first comma: "Airport, Terminal 2" gives mReference "Airport",
                    // sectorStart 8 and mSector " Terminal 2", keeping the leading space. A result with
                    // no comma leaves mSector empty.
                    String dir[] = mReference2.split(",");
                    mSector = "";
                    mReference = dir[0];
                    int sectorStart = dir[0].length() + 1;
                    if (result.length() > sectorStart) {
                        mSector = mReference2.substring(sectorStart);

                    } else {
                        mSector = "";
                    }

                    // Choosing a destination submits the request at once, with no second press of
                    // Continue.
                    attemptRequestService();


                }

            }
            // A cancelled selection clears the destination, so the next submit asks for one again.
            if (resultCode == Activity.RESULT_CANCELED) {
                mReference = "";
                destination_text.setText(R.string.btn_reference);
            }
        }
    }
}
