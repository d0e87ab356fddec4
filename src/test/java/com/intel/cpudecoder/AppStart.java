/*
 * Helpers that walk the app through its launch under Robolectric and search view trees.
 * toUpdateStep ends the splash clip by hand and builds the activity it started; open builds
 * whichever activity one screen started, so tests move from screen to screen without a real
 * system. relaunch builds a second Application on the same context, so stored preferences and
 * files carry over.
 */
package com.intel.cpudecoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

/**
 * Drives the app from its launcher, SplashVideo, as a person would.
 */
class AppStart {

	/** Plays the splash clip to its end; returns the update step it opens, its notice showing */
	static CpuDataUpdateActivity toUpdateStep() {
		SplashVideo splash = Robolectric.buildActivity(SplashVideo.class).setup().get();
		// The splash layout's first child is taken to be the VideoView; the assertion checks it
		// was given the bundled clip's resource URI.
		VideoView video = (VideoView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("android.resource://com.intel.cpudecoder/" + R.raw.intelsplash, shadowOf(video).getVideoURIString());
		// Robolectric plays no video, so calling the completion listener directly takes the place
		// of the clip ending.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		return open(splash, CpuDataUpdateActivity.class);
	}

	/** Presses the notice's OK and waits the 2 s before the update status is read */
	static void pressNoticeOk() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Advances the main looper's clock, so posts due within 2 s run now.
		idle(2000);
	}

	/** From the start to the main screen, with no update offered */
	static IntelCPUDecoder toMainScreen() {
		CpuDataUpdateActivity update = toUpdateStep();
		pressNoticeOk();
		return open(update, IntelCPUDecoder.class);
	}

	/** Creates the activity that the given one started last, of the class expected */
	static <T extends Activity> T open(Activity from, Class<T> expected) {
		// getNextStartedActivity consumes the started intent, and setup takes the new activity
		// through create, start and resume with that intent's extras.
		return Robolectric.buildActivity(expected, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static void idle(long ms) {
		// Robolectric's paused main looper runs queued work only when told; this runs what falls
		// due within the given time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the stand-in for the app's servers on port 80, where stubs/hosts points the app */
	static StubServer startServer(int dataVersion, int minAppVersion, boolean bFailDownloads) throws Exception {
		// Port 80 matters because the app builds plain HTTP URLs with no port.
		StubServer server = new StubServer(new File("stubs/server"), dataVersion, minAppVersion, bFailDownloads);
		server.start(80);
		return server;
	}

	/** Launches the app again: a new Application on the same stored metrics and files */
	static CPUDecoderApplication relaunch() {
		CPUDecoderApplication app = new CPUDecoderApplication();
		// attach is not public in Application, so reflection gives the new instance the current
		// base context, and with it the same preferences and files directory.
		ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		app.onCreate();
		// Replacing the global application makes later Robolectric lookups return this instance.
		RuntimeEnvironment.application = app;
		return app;
	}

	/** The views of the type below a view, in layout order */
	static <T extends View> List<T> views(View view, Class<T> type) {
		// Depth-first, each view before its children, so the order follows the layout's child
		// order.
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(views(((ViewGroup) view).getChildAt(i), type));
		return found;
	}

	/** True when a text view below the view shows the text */
	static boolean shows(View view, String text) {
		// Stops at the first match, and compares the whole text exactly.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}
