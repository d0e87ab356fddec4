/*
 * Lets the user type a place name, geocodes it to a single address and hands its latitude,
 * longitude and a category number from the checked radio button back to the calling activity as an
 * OK result. The keyboard's search, done or enter action and the layout-wired button both lead
 * into SearchLocation. The last query is kept in a static field, so a recreated screen refills the
 * search box with it. Lookup errors show a dialog and keep the screen open.
 */
package com.intel.cpudecoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

public class ITPSearch extends Activity {
	Geocoder geocoder;
	/**
	 * Static, so it outlives this activity instance; it is set on every search before the lookup
	 * runs, even one that later fails.
	 */
	private static String strSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.itpsearch);
		geocoder = new Geocoder(this);
		final EditText edittextSearch = (EditText)findViewById(R.id.edittext_search);
		
		if (strSearch != null) {
			edittextSearch.setText(strSearch);
		}
		edittextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			    @Override
			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
			    	boolean handled = false;
			        // IME actions usually arrive with a null event, while a hardware Enter key
			        // sends a KeyEvent; the null check lets both paths through without a
			        // NullPointerException.
			        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
			            actionId == EditorInfo.IME_ACTION_DONE ||
			            event != null &&
			            event.getAction() == KeyEvent.ACTION_DOWN &&
			            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			        	InputMethodManager imm = (InputMethodManager)getSystemService(
			        		      Context.INPUT_METHOD_SERVICE);
			        		// Returning true below consumes the action, so the field does not also
			        		// run its default handling.
			        		imm.hideSoftInputFromWindow(edittextSearch.getWindowToken(), 0);
			        		SearchLocation(v);
			        		handled = true;
			        }
			        return handled;
			    }
			});
		
	}
	public void NavigateBack(View v) {
		finish();
	}
	public void SearchLocation(View v){
		final EditText edittext = (EditText)findViewById(R.id.edittext_search);
		try {
			
			
			int iRetryCount = 0;
			strSearch = edittext.getText().toString();
			// Only one result is requested; with the retry loop there are at most six lookups,
			// e.g. six empty answers take iRetryCount from 0 to 5 and then give up.
			List<Address> listAddress = geocoder.getFromLocationName(strSearch, 1);
			
			// The geocoder may return nothing on a first attempt, so retry a few times
			while (listAddress.size() < 1 && iRetryCount < 5) {
				listAddress = geocoder.getFromLocationName(strSearch, 1);
				iRetryCount++;
			}
			
			// If the list is still empty, the method returns with no result and no message, and
			// the screen stays open.
			if (listAddress.size() > 0) {
				double searchedLocLat = listAddress.get(0).getLatitude();
				double searchedLocLong = listAddress.get(0).getLongitude();
				
				RadioGroup rg = (RadioGroup)findViewById(R.id.radioGroup1);
				// Stays -1 when no button is checked, since getCheckedRadioButtonId then returns
				// -1 and no case matches.
				int iAttribute = -1;
				switch (rg.getCheckedRadioButtonId()) {
				case R.id.radio1:
					iAttribute = 0;
					break;
				case R.id.radio2:
					iAttribute = 4;
					break;
				case R.id.radio3:
					iAttribute = 11;
					break;
				case R.id.radio4:
					iAttribute = 6;
					break;
				case R.id.radio5:
					iAttribute = 16;
					break;
				case R.id.radio6:
					iAttribute = 5;
					break;
				case R.id.radio7:
					iAttribute = 15;
					break;
				case R.id.radio8:
					iAttribute = 3;
					break;
				case R.id.radio9:
					iAttribute = 2;
					break;
				case R.id.radio10:
					iAttribute = 10;
					break;
				case R.id.radio11:
					iAttribute = 14;
					break;
				case R.id.radio12:
					iAttribute = 13;
					break;
				case R.id.radio13:
					iAttribute = 12;
					break;
				case R.id.radio14:
					iAttribute = 1;
					break;
				}
				Intent i = new Intent(); 
				i.putExtra("searchedLocationLat", searchedLocLat); 
				i.putExtra("searchedLocationLong", searchedLocLong); 
				i.putExtra("attribute", iAttribute);
				// The result must be set before finish so the caller receives RESULT_OK with these
				// extras.
				setResult(RESULT_OK, i);
				finish();
			}
		}
		catch (Exception e) {
			// Any exception, such as an IOException when the geocoding service cannot be reached,
			// lands here instead of closing the screen.
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle("Connection Error!");
			alertBuilder.setMessage("A connection error has occured. Check your internet connection and try again.");
			alertBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertBuilder.show();
		}
	}
}
