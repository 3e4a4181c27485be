// Stand-in for the polaris2 map library (not available), written for this project: only what the app calls.
package com.cyrilmottier.polaris2.maps;

import android.graphics.Point;

import com.cyrilmottier.polaris2.maps.model.CameraPosition;
import com.cyrilmottier.polaris2.maps.model.LatLng;
import com.cyrilmottier.polaris2.maps.model.VisibleRegion;

/**
 * Maps the view's pixels to coordinates and back: the camera target sits at the view's centre and
 * both axes are linear, 256 * 2^zoom pixels for 360 degrees (bearing and tilt are not drawn).
 */
public final class Projection {

	private final CameraPosition camera;
	private final int width, height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	static double degreesPerPixel(float zoom) {
		return 360 / (256 * Math.pow(2, zoom));
	}

	public Point toScreenLocation(LatLng location) {
		double d = degreesPerPixel(camera.zoom);
		return new Point(
				(int) Math.round(width / 2.0 + (location.longitude - camera.target.longitude) / d),
				(int) Math.round(height / 2.0 - (location.latitude - camera.target.latitude) / d));
	}

	public LatLng fromScreenLocation(Point point) {
		double d = degreesPerPixel(camera.zoom);
		return new LatLng(camera.target.latitude - (point.y - height / 2.0) * d,
				camera.target.longitude + (point.x - width / 2.0) * d);
	}

	public VisibleRegion getVisibleRegion() {
		return new VisibleRegion(fromScreenLocation(new Point(0, height)),
				fromScreenLocation(new Point(width, 0)));
	}
}
