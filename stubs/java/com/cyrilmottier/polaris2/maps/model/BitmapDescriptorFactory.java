// Stand-in for the polaris2 map library (not available), written for this project: only what the app calls.
package com.cyrilmottier.polaris2.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
