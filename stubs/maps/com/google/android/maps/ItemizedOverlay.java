// Stand-in for the Maps add-on's ItemizedOverlay: the subclass keeps its items; the renderer
// that would draw them and turn a touch into onTap(index) is not here.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected static Drawable boundCenter(Drawable marker) {
		marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight() / 2,
				marker.getIntrinsicWidth() / 2, marker.getIntrinsicHeight() / 2);
		return marker;
	}

	/**
	 * Empty here; the add-on's populate() builds its items through size() and createItem.
	 */
	protected final void populate() {
	}

	protected boolean onTap(int index) {
		return false;
	}

	protected abstract Item createItem(int i);

	public abstract int size();
}
