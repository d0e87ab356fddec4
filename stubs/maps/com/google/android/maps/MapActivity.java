// Stand-in for the Maps add-on's MapActivity, which is neither served nor run here: a plain Activity.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
