// Stand-in for the polaris2 map library (not available), written for this project: only what the app calls.
package com.cyrilmottier.polaris2.maps;

import com.cyrilmottier.polaris2.maps.model.CameraPosition;
import com.cyrilmottier.polaris2.maps.model.LatLng;
import com.cyrilmottier.polaris2.maps.model.LatLngBounds;

/** A camera move: to a position, to fit a bounds box, or a zoom step. */
public final class CameraUpdate {

	private final CameraPosition position;
	private final LatLngBounds bounds;
	private final int padding;
	private final float zoomBy;

	CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding, float zoomBy) {
		this.position = position;
		this.bounds = bounds;
		this.padding = padding;
		this.zoomBy = zoomBy;
	}

	/** The camera after this move, from the current one and the map view's size in pixels. */
	CameraPosition apply(CameraPosition current, int width, int height) {
		if (position != null) {
			return position;
		}
		if (bounds == null) {
			return new CameraPosition(current.target, current.zoom + zoomBy, current.tilt,
					current.bearing);
		}
		LatLng sw = bounds.southwest, ne = bounds.northeast;
		// The largest zoom at which the box fits in the view less the padding; the zoom stays
		// when the view has no room yet
		float zoom = current.zoom;
		if (width > 2 * padding && height > 2 * padding) {
			double d = Math.max((ne.longitude - sw.longitude) / (width - 2 * padding),
					(ne.latitude - sw.latitude) / (height - 2 * padding));
			zoom = (float) (Math.log(Projection.degreesPerPixel(0) / d) / Math.log(2));
		}
		return new CameraPosition(new LatLng((sw.latitude + ne.latitude) / 2,
				(sw.longitude + ne.longitude) / 2), zoom, 0, 0);
	}
}
