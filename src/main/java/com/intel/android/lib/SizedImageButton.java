/*
 * Shows a bitmap as a borderless button: the transparent background and zero padding leave only
 * the image to be drawn and clicked.
 */
package com.intel.android.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageButton;

/**
 * A button that is its bitmap, at the bitmap's size.
 */
public class SizedImageButton extends ImageButton {

	public SizedImageButton(Context context, Bitmap bitmap) {
		super(context);
		setImageBitmap(bitmap);
		setBackgroundColor(Color.TRANSPARENT);
		setPadding(0, 0, 0, 0);
	}
}
