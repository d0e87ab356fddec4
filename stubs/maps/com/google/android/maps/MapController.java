// Stand-in for the Maps add-on's MapController: with no map drawn, zoom and centre change nothing.
package com.google.android.maps;

public class MapController {

	/**
	 * Returns zoom unchecked; the add-on clamps it to the map's range.
	 */
	public int setZoom(int zoom) {
		return zoom;
	}

	public void animateTo(GeoPoint point) {
	}
}
