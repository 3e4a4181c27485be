// Stand-in for the polaris2 map library (not available), written for this project: only what the app calls.
package com.cyrilmottier.polaris2.maps;

import android.graphics.Point;
import android.view.View;

import com.cyrilmottier.polaris2.maps.model.CameraPosition;
import com.cyrilmottier.polaris2.maps.model.LatLng;
import com.cyrilmottier.polaris2.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a SupportMapFragment: a camera, the markers added since the last clear() and the
 * listeners. Nothing is drawn; the fragment's view gives the size the projection works on.
 */
public final class GoogleMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	private OnMapClickListener mapClickListener;
	private OnCameraChangeListener cameraChangeListener;
	/** Set by SupportMapFragment once its view exists. */
	View view;

	GoogleMap() {
	}

	/** No location layer is drawn. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/**
	 * Moves the camera at once (zoom kept within 2..21), then tells the camera-change listener and
	 * the callback.
	 */
	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		CameraPosition next = update.apply(camera, width(), height());
		camera = new CameraPosition(next.target, Math.max(2, Math.min(21, next.zoom)), next.tilt,
				next.bearing);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
		if (callback != null) {
			callback.onFinish();
		}
	}

	public Projection getProjection() {
		return new Projection(camera, width(), height());
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	/** The markers added since the last clear() (the stand-in's way to see what is drawn). */
	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public void clear() {
		markers.clear();
	}

	/** A tap at that point of the view. */
	void click(Point point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(getProjection().fromScreenLocation(point));
		}
	}

	private int width() {
		return view == null ? 0 : view.getWidth();
	}

	private int height() {
		return view == null ? 0 : view.getHeight();
	}
}
