/*
 * Builds a non-cancelable dialog with a vertical layout of an image above a row of bitmap buttons,
 * and wires each button by reflection to a no-argument public method of the owning activity. The
 * protected constructor leaves the button row empty, so subclasses fill it through addButton.
 */
package com.intel.android.lib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A modal dialog showing an image over its OK button. The button calls the activity's
 * public method of the name given, which dismisses the dialog.
 */
public class OkModalDialog extends Dialog {
	protected Activity _activity;
	protected LinearLayout _buttonLayout;

	public OkModalDialog(Activity activity, Bitmap image, int buttonHeight, String okMethod) {
		this(activity, image, buttonHeight);
		// The OK image is scaled by height (side 2) to buttonHeight, keeping its aspect.
		addButton(new BitmapScaler(activity.getResources(), R.drawable.image_ok_button, 2, buttonHeight).getScaled(), okMethod);
	}

	protected OkModalDialog(Activity activity, Bitmap image, int buttonHeight) {
		super(activity, R.style.ModalDialog);
		_activity = activity;
		// The back key does nothing, so only a button leaves the dialog.
		setCancelable(false);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView imageView = new ImageView(activity);
		imageView.setImageBitmap(image);
		layout.addView(imageView);
		_buttonLayout = new LinearLayout(activity);
		layout.addView(_buttonLayout);
		setContentView(layout);
	}

	/**
	 * Adds a button that calls the activity's public method of the name given
	 */
	protected void addButton(Bitmap bitmap, final String method) {
		SizedImageButton button = new SizedImageButton(_activity, bitmap);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// getMethod finds only public methods with no parameters, declared or
					// inherited; a missing name or a method that throws is only logged, and the
					// dialog stays open.
					_activity.getClass().getMethod(method).invoke(_activity);
				} catch (Exception ex) {
					Log.e(getClass().getName(), ex.toString());
				}
			}
		});
		_buttonLayout.addView(button);
	}
}
