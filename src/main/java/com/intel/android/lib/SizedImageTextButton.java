/*
 * Makes a button whose background is the given bitmap stretched to the requested pixel size, with
 * centred text sized from the height.
 */
package com.intel.android.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

/**
 * A button of a fixed size in pixels with its bitmap behind its text. The text is a third
 * of the height, times fTextScale.
 */
public class SizedImageTextButton extends Button {

	public SizedImageTextButton(Context context, int width, int height, Bitmap bitmap, float fTextScale, int textColor, Typeface typeface, String text) {
		super(context);
		setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		setWidth(width);
		setHeight(height);
		setPadding(0, 0, 0, 0);
		setTextColor(textColor);
		setTypeface(typeface);
		// height / 3 is integer division done before the float multiply: a 100 px button with
		// fTextScale 1.5 gets 33 * 1.5 = 49.5 px text.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 3 * fTextScale);
		setGravity(Gravity.CENTER);
		setText(text);
	}
}
