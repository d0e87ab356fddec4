/*
 * Reuses the OK dialog's layout, putting an On/Off toggle before the OK button in its button row;
 * the dialog stores nothing, so the OK method must read isUpdateActive.
 */
package com.intel.android.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ToggleButton;

/**
 * A modal dialog showing an image over an On/Off choice for the automatic data update,
 * set from updateStatus ("Off" or anything else), and its OK button.
 */
public class UpdateOptionsDialog extends OkModalDialog {
	private ToggleButton _updateToggle;

	public UpdateOptionsDialog(Activity activity, Bitmap image, int buttonHeight, Bitmap okButton, String okMethod, String updateStatus) {
		super(activity, image, buttonHeight);
		_updateToggle = new ToggleButton(activity);
		_updateToggle.setTextOn("On");
		_updateToggle.setTextOff("Off");
		// Any status but exactly Off, null included, starts the toggle on.
		_updateToggle.setChecked(!"Off".equals(updateStatus));
		_buttonLayout.addView(_updateToggle);
		addButton(okButton, okMethod);
	}

	public boolean isUpdateActive() {
		return _updateToggle.isChecked();
	}
}
