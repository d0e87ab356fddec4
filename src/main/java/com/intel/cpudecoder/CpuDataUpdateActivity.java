package com.intel.cpudecoder;

import android.content.Intent;
import android.os.Bundle;

import com.intel.android.lib.ServerSideDataActivity;

/**
 * 
 * This is the interim activity that is called first to update the data
 * and the actual first activity is called from this one
 *
 */
public class CpuDataUpdateActivity extends ServerSideDataActivity{

	@Override
	protected void setNextActivity(){
		// The intent built here is the screen that follows this update step.
		_nextActivity = new Intent(CpuDataUpdateActivity.this, IntelCPUDecoder.class);
	}	
	
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// Set this activity's full layout as background
		_mainLayout.setBackgroundResource(R.drawable.cpu_app_splash);
	}
}
