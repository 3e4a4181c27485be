package com.melrevio.mobile.passenger.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilmottier.polaris2.maps.CameraUpdate;
import com.cyrilmottier.polaris2.maps.CameraUpdateFactory;
import com.cyrilmottier.polaris2.maps.GoogleMap;
import com.cyrilmottier.polaris2.maps.SupportMapFragment;
import com.cyrilmottier.polaris2.maps.UiSettings;
import com.cyrilmottier.polaris2.maps.model.CameraPosition;
import com.cyrilmottier.polaris2.maps.model.LatLng;
import com.cyrilmottier.polaris2.maps.model.VisibleRegion;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.melrevio.mobile.android.task.RequestGeoReverseEncondeTask;
import com.melrevio.mobile.android.tools.ConnectionDetector;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.RequestServiceActivity;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.util.Util;

import java.util.List;

/**
 * Map screen where the user picks a pickup street. Each camera move reverse-geocodes the screen
 * center into the address field, and the find-taxi button sends that address, district and postal
 * code to RequestServiceActivity.
 */
public class MapRequestServiceFragment extends Fragment implements
		RequestGeoReverseEncondeTask.RequestGeoReverseEncodeResponder,
		GoogleMap.OnCameraChangeListener {

	private SupportMapFragment mMapFragment;
	private ImageButton mButtonLocateme, mButtonZoomIn, mButtonZoomOut;
	private RelativeLayout mButtonFindTaxi;
	private EditText mEditTextAddress;
	private String mAddress;
	private Context context;

	private ToolTipRelativeLayout mToolTipFrameLayout;
	private ToolTipView mToolTipView;

	private GoogleMap mMap;
	private UiSettings mUiSettings;
	private CameraPosition mCameraPosition;
	private static final float DEFAULT_ZOOM = 17f;
	private double latitude = 0, longitude = 0;
	private String district = "";
	private int count;
	private String zipAddress;
	boolean status = true;

	public MapRequestServiceFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context is taken from the container, so a null container here would throw; it is
		// used later for the no-connection toast.
		context = container.getContext();
		return inflater.inflate(R.layout.fragment_request_service,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentManager fm = getChildFragmentManager();
		mMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);

		mButtonFindTaxi = (RelativeLayout) getView().findViewById(R.id.bottom);
		mEditTextAddress = (EditText) getView().findViewById(R.id.address_user);
		mEditTextAddress.setOnClickListener(mListenerClickEditTextAddress);
		mEditTextAddress.setOnEditorActionListener(mListenerDoneAction);
		mButtonFindTaxi.setOnClickListener(mListenerFindTaxiButton);
		mButtonLocateme = (ImageButton) getView().findViewById(
				R.id.locateme_button);
		mButtonZoomIn = (ImageButton) getView().findViewById(R.id.zoomin_button);
		mButtonZoomOut = (ImageButton) getView()
				.findViewById(R.id.zoomout_button);

		mButtonLocateme.setOnClickListener(mListenerButtonLocateme);
		mButtonZoomIn.setOnClickListener(mListenerButtonZoomIn);
		mButtonZoomOut.setOnClickListener(mListenerButtonZoomOut);

		mToolTipFrameLayout = (ToolTipRelativeLayout) getView().findViewById(
				R.id.request_service_tooltipframelayout);

		// The map fragment is created and committed only when the layout did not already hold one,
		// so a recreated fragment reuses the existing map.
		if (mMapFragment == null) {
			mMapFragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.content_map, mMapFragment)
					.commit();
		}
		// The commit above is asynchronous, so the map can still be null here; onResume calls
		// setUpMapIfNeeded again to retry.
		setUpMapIfNeeded();

		if (getActivity() != null) {
			// Needs an "item_number" argument that indexes R.array.menu_array; a missing argument
			// bundle or an index past the array end throws.
			int arg = getArguments().getInt("item_number");
			String title = getResources().getStringArray(R.array.menu_array)[arg];
			// Change Activity Title
			getActivity().setTitle(title);
			addToolTipView();
		}
	}

	@Override
	public void onResume() {
		setUpMapIfNeeded();
		super.onResume();
	}

	/**
	 * The first successful call sets up the map, which also centers it once. Later calls, from
	 * onResume or the locate-me button, only re-center on the device location.
	 */
	private void setUpMapIfNeeded() {
		if (mMap == null) {
			mMap = mMapFragment.getPolarisMap();
			if (mMap != null) {
				setUpMap();
			}
		} else {
			locateMe(DEFAULT_ZOOM);
		}
	}

	private void locateMe(float zoom) {
		// A zoom of exactly 2 is replaced by 18.054235; every caller shown passes DEFAULT_ZOOM, so
		// this branch does not run from this class.
		if (zoom == 2f) {
			zoom = 18.054235f;
		}

		LatLng mLoc = Utils.getlocation(getActivity());

		// Find the marker in the center
		final VisibleRegion visibleRegion = mMap.getProjection()
				.getVisibleRegion();
		Point farRight = mMap.getProjection().toScreenLocation(
				visibleRegion.farRight);
		Point nearLeft = mMap.getProjection().toScreenLocation(
				visibleRegion.nearLeft);
		// The center is taken as half the far-right x and half the near-left y. For example,
		// corners mapping to x=1080 and y=1920 give (540, 960), which assumes the visible region
		// starts at screen origin (0, 0).
		final Point centerPoint = new Point(farRight.x / 2, nearLeft.y / 2);
		final LatLng centerFromPoint = mMap.getProjection()
				.fromScreenLocation(centerPoint);

		// Remove the location
		mMap.clear();

		// The listener is set again after clear(), so camera moves keep refreshing the address.
		mMap.setOnCameraChangeListener(this);

		// With no known device location, the camera stays where it is and no geocoding request is
		// started.
		if (mLoc != null) {
			obtainLocation(mLoc.latitude, mLoc.longitude);
			// Move camera to location user mLoc
			mCameraPosition = buildCamera(mLoc, zoom);
			changeCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition));
		}
	}

	private void setUpMap() {

		// The built-in location dot and button are turned off; locating is done through this
		// fragment's own button and Utils.getlocation.
		mMap.setMyLocationEnabled(false);

		mUiSettings = mMap.getUiSettings();
		mUiSettings.setAllGesturesEnabled(true);
		mUiSettings.setCompassEnabled(false);
		mUiSettings.setMyLocationButtonEnabled(false);
		mUiSettings.setZoomControlsEnabled(false);
		mMap.setOnCameraChangeListener(this);

		// locateMe already animates the camera and geocodes, and the block below repeats both.
		// With a known location, two geocoding requests and two camera animations are started.
		locateMe(DEFAULT_ZOOM);

		LatLng mLoc = Utils.getlocation(getActivity());

		// Find the marker in the center
		final VisibleRegion visibleRegion = mMap.getProjection()
				.getVisibleRegion();
		Point farRight = mMap.getProjection().toScreenLocation(
				visibleRegion.farRight);
		Point nearLeft = mMap.getProjection().toScreenLocation(
				visibleRegion.nearLeft);
		final Point centerPoint = new Point(farRight.x / 2, nearLeft.y / 2);
		final LatLng centerFromPoint = mMap.getProjection()
				.fromScreenLocation(centerPoint);

		// Remove the location
		mMap.clear();

		mMap.setOnCameraChangeListener(this);

		if (mLoc != null) {
			// Move the Camera
			mCameraPosition = buildCamera(mLoc, DEFAULT_ZOOM);
			changeCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition));
			obtainLocation(mLoc.latitude, mLoc.longitude);
		}
	}

	/**
	 * The find-taxi action continues only when the field is non-empty and a connection is present.
	 * It sends whatever district and zip the last geocoding result left, which may be empty or
	 * null.
	 */
	private void attemptAddress() {
		mEditTextAddress.setError(null);
		// Store the address field
		mAddress = mEditTextAddress.getText().toString();
		boolean cancel = false;
		View focusView = null;

		// Check that the user entered an address.
		if (TextUtils.isEmpty(mAddress)) {
			mEditTextAddress.setError(getString(R.string.empty_error_field));
			focusView = mEditTextAddress;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't continue and focus the
			// form field with an error.
			focusView.requestFocus();
		} else {

			ConnectionDetector connection = new ConnectionDetector(getView()
					.getContext());
			if (!connection.isConnectingToInternet()) {
				Toast.makeText(context, getString(R.string.warning_net_connection),
						Toast.LENGTH_LONG).show();
			} else {
				showFormRequestService();
			}
		}
	}

	/**
	 * Positions the camera using the given location.
	 * 
	 * @param mLocation
	 *            location to move the camera.
	 * @return {link CameraPosition}
	 */
	private CameraPosition buildCamera(LatLng mLocation, float zoom) {
		// Every built camera faces bearing 45 and is tilted 25 degrees, so the view is never
		// north-up after locating.
		return new CameraPosition.Builder().target(
				new LatLng(mLocation.latitude, mLocation.longitude)).zoom(zoom)
				.bearing(45) // Northeast
				.tilt(25)
				.build();
	}

	/**
	 * Positions the camera using the given location.
	 * 
	 * @param mLocation
	 *            location to move the camera.
	 * @return {link CameraPosition}
	 */
	private CameraPosition buildCamera(LatLng mLocation) {
		return new CameraPosition.Builder().target(
				new LatLng(mLocation.latitude, mLocation.longitude)).zoom(
				DEFAULT_ZOOM).bearing(45) // Northeast
				.tilt(25)
				.build();
	}

	private void changeCamera(CameraUpdate update) {
		changeCamera(update, null);
	}

	/**
	 * 
	 * Helper method when move the camera position.
	 * 
	 * @param update
	 * @param callback
	 */
	private void changeCamera(CameraUpdate update,
			GoogleMap.CancelableCallback callback) {
		mMap.animateCamera(update, callback);
	}

	@Override
	public void requestGeoReverseEncodeSending() {
	}

	@Override
	public void requestGeoReverseEncoderCancelled() {
	}

	/**
	 * Starts an asynchronous reverse-geocoding task; its result arrives in
	 * requestGeoReverseEncoderSend. Overlapping calls can return in any order, so the field shows
	 * whichever result arrives last.
	 */
	private void obtainLocation(double latitude, double longitude) {
		new RequestGeoReverseEncondeTask(
				Util.createParametersRequestGoogleAPIGeonEncoder(latitude,
						longitude, false), this).execute((Void) null);
	}

	private void showFormRequestService() {
		// Intent to show the form
		Intent mIntentFormService = new Intent(getActivity(),
				RequestServiceActivity.class);
		mIntentFormService.putExtra(RequestServiceActivity.ADDRESS_SERVICE_EXTRA, mAddress);
		mIntentFormService.putExtra(RequestServiceActivity.DISTRICT_SERVICE_EXTRA, district);
		mIntentFormService.putExtra(RequestServiceActivity.ZIP_SERVICE_EXTRA, zipAddress);
		startActivity(mIntentFormService);
	}

	private final View.OnClickListener mListenerFindTaxiButton = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			attemptAddress();
		}
	};

	private final View.OnClickListener mListenerClickEditTextAddress = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mToolTipView != null) {
				mToolTipView.remove();
				mToolTipView = null;
			}
		}
	};

	private final TextView.OnEditorActionListener mListenerDoneAction = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView textView, int id,
				KeyEvent keyEvent) {
			// Both a hardware Enter (on key down only) and the IME Done action submit. Returning
			// false lets the keyboard still handle the event, for example to close itself.
			if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					&& keyEvent.getAction() == KeyEvent.ACTION_DOWN)
					|| (id == EditorInfo.IME_ACTION_DONE)) {
				attemptAddress();
			}
			return false;
		}
	};

	private void addToolTipView() {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View toolTipContent = inflater.inflate(R.layout.layout_tooltip,
				null);

		// The tooltip points at the address field and is removed on the first tap on that field.
		mToolTipView = mToolTipFrameLayout.showToolTipForView(
				new ToolTip().withContentView(toolTipContent).withShadow(),
				getView().findViewById(R.id.address_user));
	}

	private View.OnClickListener mListenerButtonLocateme = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setUpMapIfNeeded();

		}
	};

	private View.OnClickListener mListenerButtonZoomIn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			changeCamera(CameraUpdateFactory.zoomIn());

		}
	};

	private View.OnClickListener mListenerButtonZoomOut = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			changeCamera(CameraUpdateFactory.zoomOut());
		}
	};

	/**
	 * Fills the address field from the first result's first address line. The text before the
	 * first comma becomes the street and the text after it becomes the district (empty without a
	 * comma).
	 */
	@Override
	public void requestGeoReverseEncoderSend(List<Address> addresses) {

		try {
			if (addresses != null && addresses.size() != 0) {

				// La calle y el barrio de la primera línea de la dirección; sin coma no hay barrio
				final String[] line = addresses.get(0).getAddressLine(0).split(",");
				final String street = line[0];
				final String districtName = line.length > 1 ? line[1] : "";
				// Comprobación por si tenemos el nombre de la avenida

				if (street != null) {
					mEditTextAddress.setText(street);
					mEditTextAddress.setSelection(mEditTextAddress.getText()
							.toString().length());
					mEditTextAddress.requestFocus();
					district = districtName;

					// When the first result has a null or empty postal code, the loop walks the
					// results in order until it finds a non-empty one; with none, the zip is empty.
					String strZipcode = addresses.get(0).getPostalCode();
					count = 0;

					while ((strZipcode == null || strZipcode.equalsIgnoreCase("")) && count < addresses.size()) {
						strZipcode = addresses.get(count).getPostalCode();
						count++;
					}

					zipAddress = strZipcode == null ? "" : strZipcode;
					
				} else {
					mEditTextAddress.setText(street == null ? "" : street);
					mEditTextAddress.setSelection(mEditTextAddress.getText()
							.toString().length());
					mEditTextAddress.requestFocus();
				}
			} else {
				// isAdded guards getString and getActivity, because the response can arrive after
				// the fragment is detached.
				if (isAdded()) {
					Toast.makeText(
							getActivity(),
							getString(R.string.cannot_determinate_location),
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Use this listener to know the camera's final resting place after the user
	 * makes a pinch gesture, sets a new camera position or taps one of the zoom
	 * controls.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {

		// Center the mark on the map.
		centerMarker(position.target);
	}

	/**
	 * Center the marker to the map...
	 */
	private void centerMarker(LatLng target) {

		MelrevioLogger.d("moviendome lat: " + target.latitude
				+ "moviendome lon: " + target.longitude);

		// Find the marker in the center
		final VisibleRegion visibleRegion = mMap.getProjection()
				.getVisibleRegion();
		Point farRight = mMap.getProjection().toScreenLocation(
				visibleRegion.farRight);
		Point nearLeft = mMap.getProjection().toScreenLocation(
				visibleRegion.nearLeft);
		final Point centerPoint = new Point(farRight.x / 2, nearLeft.y / 2);
		final LatLng centerFromPoint = mMap.getProjection()
				.fromScreenLocation(centerPoint);

		// Every camera change, including the ones this class animates itself, starts a new
		// geocoding request.
		obtainLocation(centerFromPoint.latitude, centerFromPoint.longitude);

		drawMarker(centerFromPoint);

	}

	private void drawMarker(LatLng pointView) {

		mMap.clear();
	}
}
