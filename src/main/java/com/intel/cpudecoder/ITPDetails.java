/*
 * Detail screen for one entry of the application's shared listITPsInRange, chosen by the
 * "ITPIndex" intent extra. It builds a text block from the entry's fields and can enable three
 * buttons. Website opens the entry's address in a browser, call opens the dialer only on devices
 * with a usable phone, and directions opens a maps route from the position passed in the extras to
 * the entry's coordinates. All buttons start disabled, and a negative index leaves them disabled
 * with no text set.
 */
package com.intel.cpudecoder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class ITPDetails extends Activity {

	/**
	 * The field defaults to 0, and the click listeners read it at click time.
	 */
	int index; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both stay 0 when no extras arrive, and the directions route then starts from these
		// coordinates.
		double dCurrentLat = 0, dCurrentLong = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itpdetails);
		
		Button buttonWebsite = (Button)findViewById(R.id.button_visitwebsite);
		Button buttonCall = (Button)findViewById(R.id.button_call);
		Button buttonGetDirections = (Button)findViewById(R.id.button_getdirections);
		
		// The buttons are disabled up front so that each is enabled only by the checks below.
		buttonWebsite.setEnabled(false);
		buttonCall.setEnabled(false);
		buttonGetDirections.setEnabled(false);
		
		Bundle extras = getIntent().getExtras(); 
		if(extras !=null)
		{
			// Bundle.getInt returns 0 for a missing key, so extras without "ITPIndex" show the
			// first entry. With no extras at all, the field default of 0 has the same effect.
			index = extras.getInt("ITPIndex");
			dCurrentLat = extras.getDouble("currentLat");
			dCurrentLong = extras.getDouble("currentLong");
		}
		
		// A negative index means that there is no ITP to show
		if (index >= 0){
			TextView textITP =(TextView) findViewById(R.id.textview_itpinfo);
			final ArrayList<ITPLocator.ITPData> listITPsInRange = ((CPUDecoderApplication) getApplication()).listITPsInRange;
			
			// Null address, city, state and phone fields are skipped. City and state share one
			// line, so city C and state S give "C, S" followed by a blank line before the phone
			// number.
			String strITPInfo = listITPsInRange.get(index).sTitle + "\n";
			if (listITPsInRange.get(index).sAddress1 != null)
				strITPInfo = strITPInfo.concat(listITPsInRange.get(index).sAddress1 + "\n");
			if (listITPsInRange.get(index).sAddress2 != null)
				strITPInfo = strITPInfo.concat(listITPsInRange.get(index).sAddress2 + "\n");
			if (listITPsInRange.get(index).sCity != null)
				strITPInfo = strITPInfo.concat(listITPsInRange.get(index).sCity + ", ");
			if (listITPsInRange.get(index).sState != null)
				strITPInfo = strITPInfo.concat(listITPsInRange.get(index).sState + "\n\n");
			if (listITPsInRange.get(index).sPhoneNumber != null)
				strITPInfo = strITPInfo.concat(listITPsInRange.get(index).sPhoneNumber + "\n");
			
			textITP.setText(strITPInfo);
			
			if (listITPsInRange.get(index).urlWebsite != null){
				buttonWebsite.setEnabled(true);
				buttonWebsite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String strWeb = listITPsInRange.get(index).urlWebsite.toString();
						if (strWeb.startsWith("http://") == false && strWeb.startsWith("https://") == false){
							strWeb = "http://" + strWeb;
						}
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strWeb));
					    startActivity(i);			
					}
				});
			}
			
			// Check if the device supports the telephone
			try{
				if (listITPsInRange.get(index).sPhoneNumber != null){
					// Calling needs a phone number, the telephony feature and a phone type other
					// than PHONE_TYPE_NONE. If any of these is missing, the button stays disabled.
					if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == false){
						buttonCall.setEnabled(false);
					} else {			
						TelephonyManager tmanager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
						if (tmanager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
							// don't change the button enable status here as it is already set false before
						} else {
							buttonCall.setEnabled(true);
							buttonCall.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + listITPsInRange.get(index).sPhoneNumber));
									startActivity(i);				
								}
							});
						}
					}
				}
			} catch (Exception ex){
				// Any exception during these checks, such as one from the telephony service,
				// forces the button off and prints the trace.
				buttonCall.setEnabled(false);
				ex.printStackTrace();
			}
			
			buttonGetDirections.setEnabled(true);
			// The current coordinates are converted to strings once here, while the destination
			// coordinates are read from the list only when the button is clicked.
			final String strCurrentLat = Double.toString(dCurrentLat);
			final String strCurrentLong = Double.toString(dCurrentLong);
			buttonGetDirections.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String strDirections = "http://maps.google.com/maps?saddr=" + strCurrentLat + "," + strCurrentLong + "&daddr=" + 
											Double.toString(listITPsInRange.get(index).dLat) + "," + Double.toString(listITPsInRange.get(index).dLong);
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strDirections));
				    startActivity(i);			
				}
			});
		}
	}
	
	/**
	 * Takes a View to match the click-handler signature, and finish() closes this screen.
	 */
	public void NavigateBack(View v){
		finish();
	}
}
