/*
 * Plays a bundled video full-screen in landscape, then opens CpuDataUpdateActivity when playback
 * ends. The view's size comes from landscape dimensions stored on the application object, and the
 * activity finishes itself in onStop, so it leaves the back stack once the next screen covers it.
 */
package com.intel.cpudecoder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TableRow;
import android.widget.VideoView;

public class SplashVideo extends Activity implements MediaPlayer.OnCompletionListener{
	private CPUDecoderApplication _app = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_app = (CPUDecoderApplication)getApplication();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		final VideoView videoHolder = new VideoView(this) {
			// Force the video to fill the whole landscape screen
			@Override
		    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
				// The measure specs are ignored, so _landscapeWidth and _landscapeHeight must
				// already be set on the application before this view is measured.
				setMeasuredDimension(_app._landscapeWidth, _app._landscapeHeight);
			}
		};
		TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT);
		videoHolder.setLayoutParams(params);
		setContentView(videoHolder);
		// Builds an android.resource URI from the package name and the raw resource id.
		Uri video = Uri.parse("android.resource://com.intel.cpudecoder/" + R.raw.intelsplash);
		videoHolder.setVideoURI(video);
		videoHolder.setOnCompletionListener(this);
		videoHolder.requestFocus();
		videoHolder.start();
		
	}
	

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// No finish here; onStop ends this activity once the new one covers it.
		Intent i = new Intent(this, CpuDataUpdateActivity.class);
		startActivity(i);
	}
	@Override  
	protected void onStop() {  
	    super.onStop();  
	    finish();  
	}

}
