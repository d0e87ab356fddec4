/*
 * Decodes a drawable once and keeps one resampled copy whose chosen side has the target length.
 */
package com.intel.android.lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Scales a drawable resource, keeping its aspect, so that its width (side 1)
 * or its height (side 2) is the given size.
 */
public class BitmapScaler {
	private Bitmap _scaled;

	public BitmapScaler(Resources resources, int resId, int side, int size) {
		Bitmap original = BitmapFactory.decodeResource(resources, resId);
		// Example: a 200x80 image with side 2 and size 40 gives scale 0.5 and a 100x40 result; any
		// side value other than 1 scales by height.
		float scale = (float) size / (side == 1 ? original.getWidth() : original.getHeight());
		// Math.max keeps each side at least one pixel, since createScaledBitmap rejects a zero
		// width or height.
		_scaled = Bitmap.createScaledBitmap(original, Math.max(1, Math.round(original.getWidth() * scale)),
				Math.max(1, Math.round(original.getHeight() * scale)), true);
	}

	public Bitmap getScaled() {
		return _scaled;
	}
}
