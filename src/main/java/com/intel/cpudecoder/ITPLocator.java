/*
 * Shows locations fetched from a web service as pins on a map and as rows in a list, and the user
 * can flip between the two views. If the application's bIsSearchActive flag is set, onCreate
 * rebuilds the pins from the list held by the application object (listITPsInRange). Otherwise it
 * clears that list and starts an AsyncMapUpdate from the last known location. The task queries the
 * service off the main thread, parses the XML reply, then on the main thread appends the results
 * to the shared list, installs the list adapter and adds the pin overlay. Search results come back
 * through onActivityResult, which resets the shared list and starts a fresh task; tapping a row or
 * a pin opens ITPDetails with an index and the current coordinates.
 */
package com.intel.cpudecoder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.xmlpull.v1.XmlPullParser;

public class ITPLocator extends MapActivity {
	private LocationManager locationManager;
	private MapView mapView;
	private MapController mapController;
	/**
	 * Wraps the application's listITPsInRange; it is replaced on each new search and again inside
	 * doInBackground.
	 */
	ITPAdapter adapter;
	/**
	 * Set only in onCreate from the last known location. While it is null, onPreExecute adds no
	 * "My Location" item and onPostExecute centres the map on the first result instead.
	 */
	GeoPoint currentGeoPoint;
	/**
	 * Degrees used for the query and passed to ITPDetails; they stay 0.0 until a known location or
	 * a search result sets them.
	 */
	double dCurrentLat,dCurrentLong;
	/**
	 * Sent as AttributeID in the query; it is 0 until a search result supplies another value.
	 */
	int iSearchAttribute;
	private AsyncMapUpdate mapUpdateTask;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showmap);
		
		// Initialize search attribute with default value of 0
		iSearchAttribute = 0;
		
		//enable zoom controls built into MapView
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		
		//initialize to current location
		mapController = mapView.getController();
		// Zoom level 13 is applied before any position is set, so later animateTo calls keep this
		// zoom.
		mapController.setZoom(13);	
		try{
		    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);		    
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			Criteria myCriteria = new Criteria();
			// With empty criteria and enabledOnly true, this returns null when no provider is
			// enabled, which leads to the connection error dialog below.
			String bestProvider = locationManager.getBestProvider(myCriteria, true);
			
			//Check internet connectivity state
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no active network, so the flag stays
			// false in that case.
			boolean bIsConnected = false;
			if (activeNetInfo != null)
				bIsConnected = activeNetInfo.isConnected();
			
			//If there's internet connection and bestProvider is not null
			if (bIsConnected && bestProvider != null){
				// When set, the results already held by the application are reused and no request
				// is made; within this class only NavigateSearch sets this flag.
				if (((CPUDecoderApplication)getApplication()).bIsSearchActive) {
					adapter = new ITPAdapter(((CPUDecoderApplication)getApplication()).listITPsInRange);
					ListView listview = (ListView) findViewById(R.id.listView_data);
					listview.setAdapter(adapter);
					Drawable pin = getResources().getDrawable(R.drawable.blue_pin);
					ITPLocation locITPsOverlayArray = new ITPLocation(pin);
					
					//add ITPs in range to overlay
					for (int i=0;i<((CPUDecoderApplication)getApplication()).listITPsInRange.size();i++) {
						// GeoPoint takes microdegrees: a latitude of 45.5231 becomes 45523100, and
						// the int cast truncates any remaining fraction toward zero.
						GeoPoint newPin = new GeoPoint((int)(((CPUDecoderApplication)getApplication()).listITPsInRange.get(i).dLat * (1E6)), (int)(((CPUDecoderApplication)getApplication()).listITPsInRange.get(i).dLong * (1E6)));
						// The snippet is Address1, then a newline and Address2; a null part is
						// skipped.
						String strAddress = "";
						if (((CPUDecoderApplication)getApplication()).listITPsInRange.get(i).sAddress1 != null)
							strAddress = strAddress.concat(((CPUDecoderApplication)getApplication()).listITPsInRange.get(i).sAddress1);
						if (((CPUDecoderApplication)getApplication()).listITPsInRange.get(i).sAddress2 != null)
							strAddress = strAddress.concat("\n"+((CPUDecoderApplication)getApplication()).listITPsInRange.get(i).sAddress2);
						OverlayItem location = new OverlayItem(newPin, ((CPUDecoderApplication)getApplication()).listITPsInRange.get(i).sTitle, strAddress);
						locITPsOverlayArray.addOverlay(location);
					}
					// Unlike the task path, this branch adds no current-location overlay and
					// leaves the map position where it is.
					mapView.getOverlays().add(locITPsOverlayArray);
				}
				//If previous search results do not exist
				else {
					//Show current location of user on first startup
					Location currentLoc = locationManager.getLastKnownLocation(bestProvider);
					// With no location known yet the search runs all the same, and the map centres
					// on its first result
					if (currentLoc != null) {
						dCurrentLat = currentLoc.getLatitude();
						dCurrentLong = currentLoc.getLongitude();
						int iLat = (int)(dCurrentLat * (1E6));
						int iLong = (int)(dCurrentLong * (1E6));
						currentGeoPoint = new GeoPoint(iLat, iLong);
						mapController.animateTo(currentGeoPoint);
					}
									
					//Clear ITPs in range list
					((CPUDecoderApplication)getApplication()).listITPsInRange.clear();
					
					//Construct and run Async task to update ITPs in map
					mapUpdateTask = new AsyncMapUpdate(this);
					mapUpdateTask.execute();
				}
			}
			else {
				// Shown when there is no connected network or no enabled provider; in that case
				// nothing is loaded.
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
				alertBuilder.setTitle("Connection Error!");
				alertBuilder.setMessage("A connection error has occured. Check your internet connection and try again.");
				alertBuilder.setNegativeButton("OK",
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alertBuilder.show();
			}		
		}
		catch (Exception ex) {
			// Any failure during setup is only printed, and the activity stays on screen with
			// whatever had been set up by then.
			ex.printStackTrace();
		}
	}
	
	//Gets results from search activity
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancelled search, leaves the map and the list
		// unchanged.
		if (resultCode == RESULT_OK) {
			Bundle intentExtras = data.getExtras();
			// Bundle getters return 0 or 0.0 for a missing key, so an absent attribute falls back
			// to the default search.
			iSearchAttribute = intentExtras.getInt("attribute");
			
			dCurrentLat = intentExtras.getDouble("searchedLocationLat");
			dCurrentLong = intentExtras.getDouble("searchedLocationLong");
			int iLat = (int)(dCurrentLat * (1E6));
			int iLong = (int)(dCurrentLong * (1E6));
			GeoPoint searchGeoPoint = new GeoPoint(iLat, iLong);
			// currentGeoPoint is not updated here, so the "My Location" pin stays at the
			// originally detected position.
			mapController.animateTo(searchGeoPoint);
			
			//Clear ITPs in range list
			((CPUDecoderApplication)getApplication()).listITPsInRange.clear();
			// The adapter may still be the one built over the shared list, so clearing it also
			// tells the list view that its data changed.
			if (adapter != null)
				adapter.clear();
			
			//Construct and run Async task to update ITPs in map
			mapUpdateTask = new AsyncMapUpdate(this);
			mapUpdateTask.execute();
			// This adapter over the still-empty list shows no rows until onPostExecute installs
			// the adapter that doInBackground builds.
			adapter = new ITPAdapter(((CPUDecoderApplication)getApplication()).listITPsInRange);
			ListView listview = (ListView) findViewById(R.id.listView_data);
			listview.setAdapter(adapter);
		}
	}
	
	//Handles back-to-home button click
	public void NavigateHome(View v) {
		//Return to home activity
		finish();
	}
	
	//Handles search-button click
	public void NavigateSearch(View v) {
		// The flag is set only when results exist, so if onCreate runs again it redraws them
		// instead of querying again.
		if (((CPUDecoderApplication)getApplication()).listITPsInRange.size() > 0)
			((CPUDecoderApplication)getApplication()).bIsSearchActive = true;
		Intent i = new Intent(this, ITPSearch.class);
		// Request code 0; the outcome is delivered to onActivityResult.
		startActivityForResult(i, 0);	
	}
	
	//Flips current view between text view and map view
	public void FlipView(View v) {
		ViewFlipper viewflipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		// showNext moves to the flipper's next child, switching between the map and the list.
		viewflipper.showNext();
	}
	
	//Async task - ITP list and Overlay update
	public class AsyncMapUpdate extends AsyncTask<Void, Void, Void> {
		Context context;
		/**
		 * Set by doInBackground on any failure; onPostExecute then shows the error dialog and
		 * publishes nothing.
		 */
		boolean bException = false;
		// Filled by the worker thread; the shared list and the map take them on the main thread
		ArrayList<ITPData> listITPs = new ArrayList<ITPData>();
		/**
		 * Stays null if the response has no entity or the request fails, which is why
		 * onPostExecute checks it before adding it.
		 */
		ITPLocation locITPsOverlayArray;
		
		public AsyncMapUpdate(Context c) {
			context = c;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// All UI work is skipped once the activity is finishing, so the results of a task that
			// outlives the activity are dropped.
			if (!isFinishing())
				if (bException) {
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ITPLocator.this);
					alertBuilder.setTitle("Connection Error!");
					alertBuilder.setMessage("A connection error has occured. Check your internet connection and try again.");
					alertBuilder.setNegativeButton("OK",
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					alertBuilder.show();
				}
				else {
					((CPUDecoderApplication)getApplication()).listITPsInRange.addAll(listITPs);
					ListView listview = (ListView)findViewById(R.id.listView_data);
					// Setting the adapter again makes the list view read the list that addAll has
					// just filled.
					listview.setAdapter(adapter);
					if (locITPsOverlayArray != null)
						mapView.getOverlays().add(locITPsOverlayArray);
					mapView.invalidate();
					//Center on the first result when no current location is known
					if (currentGeoPoint == null && !((CPUDecoderApplication)getApplication()).listITPsInRange.isEmpty()) {
						int iLat = (int)(((CPUDecoderApplication)getApplication()).listITPsInRange.get(0).dLat * (1E6));
						int iLong = (int)(((CPUDecoderApplication)getApplication()).listITPsInRange.get(0).dLong * (1E6));
						mapController.animateTo(new GeoPoint(iLat, iLong));
					}
				}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This runs before doInBackground, so the previous search's pins are removed without
			// touching the overlay list from the worker thread.
			mapView.getOverlays().clear();
			
			//add current location of user to overlay
			Drawable currentLocationIndicator = getResources().getDrawable(R.drawable.ic_maps_indicator_current_position);
			ITPLocation currentLocation = new ITPLocation(currentLocationIndicator);
			// With no known location the overlay is still added, only empty.
			if (currentGeoPoint != null) {
				OverlayItem overlayitem = new OverlayItem(currentGeoPoint, "My Location", "This is your last detected location.");
				currentLocation.addOverlay(overlayitem);
			}
			mapView.getOverlays().add(currentLocation);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext httpContext = new BasicHttpContext();
			// Asks for the first page of at most 50 results near dCurrentLat/dCurrentLong,
			// filtered by iSearchAttribute; Double.toString writes 45.5 as "45.5".
			String strHTTP = "http://partners.example/WSCompanies.asmx/GetMemberList?lat="+Double.toString(dCurrentLat)+"&Lng="+Double.toString(dCurrentLong)+"&Premiers=1&Associates=1&Accuracy=6&AttributeID="+Integer.toString(iSearchAttribute)+"&PageSize=50&PageNumber=1";
			HttpGet httpGet = new HttpGet(strHTTP);

			try {
				// Fields whose text comes before the first Table start tag land in this instance,
				// which is then replaced and never added to the list.
				ITPData newITP = new ITPData();
				HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					String sAttribute = "";
					InputStream stream = httpEntity.getContent();
					
					XmlPullParser xmlPullParser = Xml.newPullParser();
					// A null encoding lets the parser detect the encoding from the stream itself.
					xmlPullParser.setInput(stream, null);
					
					// Each pass handles the current event and then advances with next(); the loop
					// ends at the end of the document.
					while (xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
						switch (xmlPullParser.getEventType()) {
							case XmlPullParser.START_TAG:
								// sAttribute holds the name of the element just opened so the TEXT
								// case knows which field to fill; any end tag resets it to "", so
								// whitespace between elements matches no field.
								sAttribute = xmlPullParser.getName();
								// Each Table element is one result: a fresh ITPData starts here
								// and is added to the task's list only at its matching end tag.
								if (sAttribute.equals("Table"))
									newITP = new ITPData();							
								break;
							case XmlPullParser.END_TAG:
								sAttribute = xmlPullParser.getName();
								if (sAttribute.equals("Table"))
									listITPs.add(newITP);
								sAttribute = "";
								break;
							case XmlPullParser.TEXT:
								// Example: the sequence <RowNumber>3</RowNumber> sets sAttribute
								// on the start tag, parses "3" here into iRowNumber, and clears
								// sAttribute at the end tag. Elements with names not listed are
								// ignored, and a number that fails to parse throws and marks the
								// whole request as failed.
								if (sAttribute.equals("RowNumber")) {
									sAttribute = xmlPullParser.getText();
									newITP.iRowNumber = Integer.parseInt(sAttribute);
								}
								else if (sAttribute.equals("BusinessID")) {
									sAttribute = xmlPullParser.getText();
									newITP.iBusinessID = Integer.parseInt(sAttribute);
								}
								else if (sAttribute.equals("Status")) {
									sAttribute = xmlPullParser.getText();
									newITP.sStatus = sAttribute;
								}
								else if (sAttribute.equals("Title")) {
									sAttribute = xmlPullParser.getText();
									newITP.sTitle = sAttribute;
								}
								else if (sAttribute.equals("Lang")) {
									sAttribute = xmlPullParser.getText();
									newITP.sLanguage = sAttribute;
								}
								else if (sAttribute.equals("CompanyURL")) {
									sAttribute = xmlPullParser.getText();
									newITP.urlWebsite = Uri.parse(sAttribute);
								}
								else if (sAttribute.equals("RetailLocations")) {
									sAttribute = xmlPullParser.getText();
									newITP.sRetailLocations = sAttribute;
								}
								else if (sAttribute.equals("GeoRegion")) {
									sAttribute = xmlPullParser.getText();
									if (sAttribute != null)
										newITP.sGeo = sAttribute;
									else
										newITP.sGeo = "";
								}
								else if (sAttribute.equals("Country")) {
									sAttribute = xmlPullParser.getText();
									if (sAttribute != null)
										newITP.sCountry = sAttribute;
									else
										newITP.sCountry = "";
								}
								else if (sAttribute.equals("Address1")) {
									sAttribute = xmlPullParser.getText();
									if (sAttribute != null)
										newITP.sAddress1 = sAttribute;
									else
										newITP.sAddress1 = "";
								}
								else if (sAttribute.equals("Address2")) {
									sAttribute = xmlPullParser.getText();
									if (sAttribute != null)
										newITP.sAddress2 = sAttribute;
									else
										newITP.sAddress2 = "";
								}
								else if (sAttribute.equals("City")) {
									sAttribute = xmlPullParser.getText();
									if (sAttribute != null)
										newITP.sCity = sAttribute;
									else
										newITP.sCity = "";
								}
								else if (sAttribute.equals("State")) {
									sAttribute = xmlPullParser.getText();
									// A null State becomes "N/A", whereas the other address fields
									// fall back to "".
									if (sAttribute != null)
										newITP.sState = sAttribute;
									else
										newITP.sState = "N/A";
								}
								else if (sAttribute.equals("PostalCode")) {
									sAttribute = xmlPullParser.getText();
									if (sAttribute != null)
										newITP.sPostalCode = sAttribute;
									else
										newITP.sPostalCode = "";
								}
								else if (sAttribute.equals("PhoneNumber")) {
									sAttribute = xmlPullParser.getText();
									newITP.sPhoneNumber = sAttribute;
								}
								else if (sAttribute.equals("Lat")) {
									sAttribute = xmlPullParser.getText();
									newITP.dLat = Double.parseDouble(sAttribute);
								}
								else if (sAttribute.equals("Lng")) {
									sAttribute = xmlPullParser.getText();
									newITP.dLong = Double.parseDouble(sAttribute);
								}
								else if (sAttribute.equals("AccuracyLevel")) {
									sAttribute = xmlPullParser.getText();
									newITP.iAccuracyLevel = Integer.parseInt(sAttribute);
								}
								break;
						}
						xmlPullParser.next();
					}
					// The stream is closed only after the whole document has been parsed.
					stream.close();
					
					// The adapter wraps the application-wide list, which onPostExecute fills from
					// the task's list just before it hands the adapter to the ListView.
					adapter = new ITPAdapter(((CPUDecoderApplication)getApplication()).listITPsInRange);
					
					//Add new ITPs to map
					Drawable pin = getResources().getDrawable(R.drawable.blue_pin);
					// The overlay is built on the worker thread but is added to the map only in
					// onPostExecute.
					locITPsOverlayArray = new ITPLocation(pin);
					// Pins are added in listITPs order, and the shared list receives the same
					// order, so a pin's index in the overlay matches its row position.
					for (int i=0;i<listITPs.size();i++) {
						GeoPoint newPin = new GeoPoint((int)(listITPs.get(i).dLat * (1E6)), (int)(listITPs.get(i).dLong * (1E6)));
						String strAddress = "";
						if (listITPs.get(i).sAddress1 != null)
							strAddress = strAddress.concat(listITPs.get(i).sAddress1);
						if (listITPs.get(i).sAddress2 != null)
							strAddress = strAddress.concat("\n"+listITPs.get(i).sAddress2);
						OverlayItem location = new OverlayItem(newPin, listITPs.get(i).sTitle, strAddress);
						locITPsOverlayArray.addOverlay(location);
					}
				}
			}
			catch (ClientProtocolException e) {
				e.printStackTrace();
				bException = true;
			}
			catch (Exception e) {
				bException = true;
			}
			finally {
				// Releases the connection, and with it the response stream, however the request ended
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	//Class for storing ITP data
	public class ITPData {
		int iRowNumber;
		int iBusinessID;
		String sStatus;
		String sTitle;
		String sLanguage;
		Uri urlWebsite;
		String sRetailLocations;
		String sGeo;
		String sCountry;
		String sAddress1;
		String sAddress2;
		String sCity;
		String sState;
		String sPostalCode;
		String sPhoneNumber;
		double dLat;
		double dLong;
		int iAccuracyLevel;
		
		ITPData() {}
		
		//Convert ITP details to string to be used in List view
		public String toString() {
			String strITP = "";
			strITP = strITP.concat(Integer.toString(iRowNumber)+". ");
			strITP = strITP.concat(sTitle+"\n");
			if (sCity != null)
				strITP = strITP.concat(sCity);
			if (sState != null)		
				strITP = strITP.concat(", "+sState);		
			return strITP;
		}
	}
	
	//Adapter for ITPData passed to List view
	private class ITPAdapter extends ArrayAdapter<ITPData> {
		public ITPAdapter(ArrayList<ITPData> objects) {
			super(ITPLocator.this, android.R.layout.simple_list_item_1, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when possible; the click listener is set again each time, so it
			// always refers to the item currently shown.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.itp_list_template, null);
			
			// Retrieve specific ITP from ArrayList
			final ITPData data = getItem(position);
			TextView textITP = (TextView) convertView.findViewById(R.id.itp_info);
			textITP.setText(data.toString());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ITPLocator.this, ITPDetails.class);
					// RowNumber 1 maps to index 0, so the detail screen receives a zero-based
					// position.
					i.putExtra("ITPIndex", data.iRowNumber-1);
					i.putExtra("currentLat", dCurrentLat);
					i.putExtra("currentLong", dCurrentLong);
					startActivity(i);
				}
			});
			return convertView;
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		// Required by MapActivity; no route is ever drawn on this map.
		return false;
	}	
	
    /**
     * Holds map pins; each change calls populate() so that the base overlay re-reads size() and
     * createItem().
     */
    public class ITPLocation extends ItemizedOverlay<OverlayItem> {
        private ArrayList<OverlayItem> pinList = new ArrayList<OverlayItem>();
     
        public ITPLocation(Drawable defaultMarker) {
            // boundCenter anchors the marker image at its centre point on the map.
            super(ItemizedOverlay.boundCenter(defaultMarker));
            populate();
        }
     
        public void addOverlay(OverlayItem overlay) {
            pinList.add(overlay);
            populate();
        }
        
        public void removeOverlay(OverlayItem overlay) {
        	pinList.remove(overlay);
        	populate();
        }
     
        /**
         * Shows a dialog with the pin's title and snippet. Pins whose title contains "My Location"
         * get no More Info button, and for the others the tapped index is passed directly as
         * ITPIndex. Returns true when the tap was handled.
         */
        protected boolean onTap(final int index) {
            boolean isTapped = true;
            if (index >= 0 && index <= pinList.size()) {
	      		final OverlayItem item = pinList.get(index);
	            AlertDialog.Builder dialog = new AlertDialog.Builder(ITPLocator.this);
	            if (!item.getTitle().contains("My Location"))
		            dialog.setPositiveButton("More Info", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(ITPLocator.this, ITPDetails.class);
							i.putExtra("ITPIndex", index);
							i.putExtra("currentLat", dCurrentLat);
							i.putExtra("currentLong", dCurrentLong);
							startActivity(i);
						}
					});
	            
                dialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setTitle(item.getTitle());
                dialog.setMessage(item.getSnippet());
                dialog.show();
            }
            else
            	isTapped = false;
            return (isTapped);
        }
     
        @Override
        protected OverlayItem createItem(int i) {
            return pinList.get(i);
        }
     
        @Override
        public int size() {
            return pinList.size();
        }
     
        @Override
        public void draw(Canvas canvas, MapView mapView,
                boolean shadow) {
            // Both draw passes call the base class with shadow false, so markers are drawn without
            // a shadow.
            super.draw(canvas, mapView, false);
        }
    }
}
