// Stand-in for the Maps add-on's ItemizedOverlay: it keeps the items that populate() reads from
// the subclass. The renderer that would turn a touch into onTap(index) is not here.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private ArrayList<Item> _items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected static Drawable boundCenter(Drawable marker) {
		marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight() / 2,
				marker.getIntrinsicWidth() / 2, marker.getIntrinsicHeight() / 2);
		return marker;
	}

	protected final void populate() {
		_items = new ArrayList<Item>();
		for (int i = 0; i < size(); i++)
			_items.add(createItem(i));
	}

	protected boolean onTap(int index) {
		return false;
	}

	protected abstract Item createItem(int i);

	public abstract int size();
}
