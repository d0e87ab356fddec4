// Stand-in for the Maps add-on's Overlay: a layer of a MapView; it draws nothing.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
