package com.intel.cpudecoder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives the app from its launcher, SplashVideo, as a person would.
 */
class AppStart {

	/** Plays the splash clip to its end; returns the update step it opens, its notice showing */
	static CpuDataUpdateActivity toUpdateStep() {
		SplashVideo splash = Robolectric.buildActivity(SplashVideo.class).setup().get();
		VideoView video = (VideoView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		return open(splash, CpuDataUpdateActivity.class);
	}

	/** Presses the notice's OK and waits the 2 s before the update status is read */
	static void pressNoticeOk() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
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
		return Robolectric.buildActivity(expected, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
