/*
 * Adds Yes then No, each scaled by height to buttonHeight, to the OK dialog's horizontal button
 * row, so they sit side by side in that order.
 */
package com.intel.android.lib;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * A modal dialog showing an image over its Yes and No buttons, each calling the
 * activity's public method of the name given.
 */
public class YesNoModalDialog extends OkModalDialog {

	public YesNoModalDialog(Activity activity, Bitmap image, int buttonHeight, String yesMethod, String noMethod) {
		super(activity, image, buttonHeight);
		addButton(new BitmapScaler(activity.getResources(), R.drawable.image_yes_button, 2, buttonHeight).getScaled(), yesMethod);
		addButton(new BitmapScaler(activity.getResources(), R.drawable.image_no_button, 2, buttonHeight).getScaled(), noMethod);
	}
}
