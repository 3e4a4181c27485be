// Stand-in for the polaris2 map library (not available), written for this project: only what the app calls.
package com.cyrilmottier.polaris2.maps.model;

/** The smallest box holding the included points. */
public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static final class Builder {

		private double south = Double.POSITIVE_INFINITY, west = Double.POSITIVE_INFINITY,
				north = Double.NEGATIVE_INFINITY, east = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			west = Math.min(west, point.longitude);
			east = Math.max(east, point.longitude);
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
