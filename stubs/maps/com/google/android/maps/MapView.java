// Stand-in for the Maps add-on's MapView: it inflates from a layout, holds its controller and
// overlays, and draws no map.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private MapController _controller = new MapController();
	private List<Overlay> _overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignored here; the add-on shows zoom controls when this is true.
	 */
	public void setBuiltInZoomControls(boolean bOn) {
	}

	public MapController getController() {
		return _controller;
	}

	public List<Overlay> getOverlays() {
		return _overlays;
	}
}
