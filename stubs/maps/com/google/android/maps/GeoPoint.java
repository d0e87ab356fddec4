// Stand-in for the Maps add-on's GeoPoint: a point in microdegrees.
package com.google.android.maps;

public class GeoPoint {
	private final int _latitudeE6, _longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		_latitudeE6 = latitudeE6;
		_longitudeE6 = longitudeE6;
	}
}
