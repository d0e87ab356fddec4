// Stand-in for the Maps add-on's MapController: it keeps the zoom and the centre it is given.
package com.google.android.maps;

public class MapController {
	int _zoom;
	GeoPoint _center;

	public int setZoom(int zoom) {
		_zoom = zoom;
		return _zoom;
	}

	public void animateTo(GeoPoint point) {
		_center = point;
	}
}
