/*
 * Draws centred text on a solid background at a size it enforces while measuring, with text half
 * the height.
 */
package com.intel.android.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A centred one-line text of a fixed size in pixels.
 */
public class SizedTextView extends TextView {
	private int _width;
	private int _height;

	public SizedTextView(Context context, int width, int height, int bgColor, int textColor, Typeface typeface, String text) {
		super(context);
		_width = width;
		_height = height;
		setBackgroundColor(bgColor);
		setTextColor(textColor);
		setTypeface(typeface);
		// Integer division: a 45 px height gives 22 px text.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 2);
		setGravity(Gravity.CENTER);
		setText(text);
	}

	// Keeps its own size whatever the parent's measure specs
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(_width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(_height, MeasureSpec.EXACTLY));
	}

	/**
	 * Reports the width given at construction, which is also the width onMeasure always sets.
	 */
	public int Width() {
		return _width;
	}
}
