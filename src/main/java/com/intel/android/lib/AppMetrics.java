/*
 * Stores named string metrics in a private preferences file, so a value written in one launch is
 * read back in the next.
 */
package com.intel.android.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's metrics (DataVersion, AppLaunches, AutoUpdate), kept across launches
 * in the app's preferences. A metric never set reads as null.
 */
public class AppMetrics {
	private SharedPreferences _preferences;

	public AppMetrics(Context context) {
		_preferences = context.getSharedPreferences("AppMetrics", Context.MODE_PRIVATE);
	}

	public String getAppMetric(String key) {
		return _preferences.getString(key, null);
	}

	public void setAppMetric(String key, String value) {
		// commit writes the change before returning, so a value set just before a relaunch is
		// there for the next AppMetrics to read.
		_preferences.edit().putString(key, value).commit();
	}
}
