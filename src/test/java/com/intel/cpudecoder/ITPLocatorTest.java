/*
 * Tests of the partner locator opened from the main screen, with location permissions granted and
 * a last known fix of 45.52, -122.68 on every provider. The tests check the distance-ordered
 * partner list, the map overlays, pin dialogs, the search screen and the details screen against
 * what the local server returns. setLocation runs before each test and stopServer after it.
 * awaitList waits for the locator's background request, and answerGeocoding replaces the
 * geocoder's system service with a proxy so searches get fixed answers.
 */
package com.intel.cpudecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.ILocationManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.provider.IGeocodeCallback;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.intel.android.lib.SizedImageTextButton;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The ITP Locator from the main screen, with a last known location in Portland, a network and
 * the stand-in partner directory.
 */
@RunWith(RobolectricTestRunner.class)
public class ITPLocatorTest {
	/**
	 * Null in the test that runs with no server, hence the check in stopServer.
	 */
	private StubServer _server;
	/**
	 * Kept so tests can clear the fix or disable providers after setup.
	 */
	private LocationManager _locationManager;

	@Before
	public void setLocation() {
		Application app = RuntimeEnvironment.getApplication();
		// Without these grants the locator could not read the last known location.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		_locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(45.52);
		here.setLongitude(-122.68);
		// Every provider gets the same fix, so whichever one the locator asks for, it is in
		// Portland.
		for (String provider : _locationManager.getAllProviders()) {
			shadowOf(_locationManager).setProviderEnabled(provider, true);
			shadowOf(_locationManager).setLastKnownLocation(provider, here);
		}
	}

	@After
	public void stopServer() {
		if (_server != null)
			_server.stop();
	}

	private static ITPLocator openLocator() {
		IntelCPUDecoder main = AppStart.toMainScreen();
		// The first SizedImageTextButton on the main screen starts the locator; AppStart.open
		// returns that started activity.
		AppStart.views(main.findViewById(android.R.id.content), SizedImageTextButton.class).get(0).performClick();
		return AppStart.open(main, ITPLocator.class);
	}

	/** Waits for the locator's request to the partner directory and its result on the screen */
	private static void awaitList(ITPLocator locator) throws Exception {
		// The locator must already have started mapUpdateTask. The loop polls at most 1000 times,
		// 10 ms apart (about 10 s), idling the main looper each time so the task's posted results
		// reach the screen. It gives up silently, leaving the later asserts to fail.
		AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(locator, "mapUpdateTask");
		for (int i = 0; i < 1000 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(10);
			AppStart.idle(0);
		}
	}

	private static List<String> rows(ITPLocator locator) {
		ListView list = (ListView) locator.findViewById(R.id.listView_data);
		List<String> rows = new ArrayList<String>();
		// Each row view is built fresh from the adapter, and its itp_info text is read, such as
		// "1. Rose City Systems\nPortland, OR".
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.itp_info)).getText().toString());
		return rows;
	}

	private static List<Overlay> overlays(ITPLocator locator) {
		// The overlays in the order the locator added them. In these tests index 0 is the device's
		// own location and index 1 the partner pins.
		return ((MapView) locator.findViewById(R.id.mapview)).getOverlays();
	}

	private static void assertConnectionError() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Connection Error!", shadowOf(dialog).getTitle().toString());
		// The negative button dismisses the error so the next step starts with no dialog open.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	/**
	 * The device's geocoding service as the test sets it: it answers each request with the
	 * places given, or fails with the error given. (Robolectric's ShadowGeocoder does not take
	 * the calls that getFromLocationName(name, n) makes on SDK 35.)
	 */
	private static void answerGeocoding(ITPSearch search, final List<Address> places, final String error) {
		// Only forwardGeocode is answered, through the callback passed as its second argument;
		// every other method of the service returns null. The proxy goes into the search screen's
		// geocoder in place of its mService.
		ILocationManager service = (ILocationManager) Proxy.newProxyInstance(ILocationManager.class.getClassLoader(),
				new Class<?>[] {ILocationManager.class}, (proxy, method, args) -> {
					if (method.getName().equals("forwardGeocode")) {
						IGeocodeCallback callback = (IGeocodeCallback) args[1];
						if (error != null)
							callback.onError(error);
						else
							callback.onResults(places);
					}
					return null;
				});
		ReflectionHelpers.setField(search.geocoder, "mService", service);
	}

	@Test
	public void listsNearestPartnersFirstWithAPinEachFlipsAndGoesHome() throws Exception {
		_server = AppStart.startServer(2, 1, false);
		ITPLocator locator = openLocator();
		awaitList(locator);

		List<String> rows = rows(locator);
		// All six partners are listed, nearest to Portland first, so the two Portland partners
		// lead and Sacramento is sixth. The own-location overlay holds one item and the partner
		// overlay six pins.
		assertEquals(6, rows.size());
		assertEquals("1. Rose City Systems\nPortland, OR", rows.get(0));
		assertEquals("2. Willamette PC Builders\nPortland, OR", rows.get(1));
		assertEquals("6. Capitol Digital\nSacramento, CA", rows.get(5));
		assertEquals(1, ((ITPLocator.ITPLocation) overlays(locator).get(0)).size());
		assertEquals(6, ((ITPLocator.ITPLocation) overlays(locator).get(1)).size());

		ViewFlipper flipper = (ViewFlipper) locator.findViewById(R.id.viewFlipper1);
		// The flipper starts on the map; each FlipView call switches between the map and the list.
		locator.FlipView(null);
		assertEquals(R.id.listView_data, flipper.getCurrentView().getId());
		locator.FlipView(null);
		assertEquals(R.id.mapview, flipper.getCurrentView().getId());
		locator.NavigateHome(null);
		assertTrue(locator.isFinishing());

		// With no location known yet, the partners are listed all the same
		for (String provider : _locationManager.getAllProviders())
			shadowOf(_locationManager).setLastKnownLocation(provider, null);
		locator = Robolectric.buildActivity(ITPLocator.class).setup().get();
		awaitList(locator);
		assertEquals(6, rows(locator).size());
		assertEquals(0, ((ITPLocator.ITPLocation) overlays(locator).get(0)).size());
	}

	@Test
	public void connectionErrorWithoutNetworkOrProviderOrPartnerService() throws Exception {
		// Three causes of the error in turn: no active network, then all providers disabled, then
		// no server, where the error comes only after the request task ends.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so the network can be restored for the later cases.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		openLocator();
		assertConnectionError();

		shadowOf(connectivity).setActiveNetworkInfo(network);
		for (String provider : _locationManager.getAllProviders())
			shadowOf(_locationManager).setProviderEnabled(provider, false);
		Robolectric.buildActivity(ITPLocator.class).setup();
		assertConnectionError();

		for (String provider : _locationManager.getAllProviders())
			shadowOf(_locationManager).setProviderEnabled(provider, true);
		ITPLocator locator = Robolectric.buildActivity(ITPLocator.class).setup().get();
		awaitList(locator);
		assertConnectionError();
	}

	@Test
	public void pinTapShowsThePartnerAndMoreInfoOpensItsDetails() throws Exception {
		_server = AppStart.startServer(2, 1, false);
		ITPLocator locator = openLocator();
		awaitList(locator);

		// Index 1 is the second-nearest partner, so the dialog shows Willamette's name and street.
		// Its positive button opens that partner's details.
		assertTrue(((ITPLocator.ITPLocation) overlays(locator).get(1)).onTap(1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Willamette PC Builders", shadowOf(dialog).getTitle().toString());
		assertEquals("455 NE Broadway", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppStart.idle(0);
		ITPDetails details = AppStart.open(locator, ITPDetails.class);
		assertTrue(((TextView) details.findViewById(R.id.textview_itpinfo)).getText().toString().startsWith("Willamette PC Builders\n455 NE Broadway\n"));

		((ITPLocator.ITPLocation) overlays(locator).get(0)).onTap(0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("My Location", shadowOf(dialog).getTitle().toString());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void searchGeocodesAPlaceAndListsPartnersWithTheAttributeAroundIt() throws Exception {
		_server = AppStart.startServer(2, 1, false);
		ITPLocator locator = openLocator();
		awaitList(locator);
		locator.NavigateSearch(null);
		// The search screen is built from the intent the locator started for a result, so its
		// answer can be fed back below.
		Intent searchIntent = shadowOf(locator).getNextStartedActivityForResult().intent;
		ITPSearch search = Robolectric.buildActivity(ITPSearch.class, searchIntent).setup().get();
		EditText edittext = (EditText) search.findViewById(R.id.edittext_search);

		// No places found: the search stays open. A geocoder error shows the connection error and
		// also keeps it open.
		edittext.setText("Nowhere");
		answerGeocoding(search, new ArrayList<Address>(), null);
		search.SearchLocation(null);
		assertFalse(search.isFinishing());

		answerGeocoding(search, null, "service not available");
		search.SearchLocation(null);
		assertConnectionError();
		assertFalse(search.isFinishing());

		Address seattle = new Address(Locale.US);
		seattle.setLatitude(47.61);
		seattle.setLongitude(-122.33);
		answerGeocoding(search, Arrays.asList(seattle), null);
		((RadioButton) search.findViewById(R.id.radio14)).setChecked(true);
		edittext.setText("Seattle");
		edittext.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(search.isFinishing());
		assertEquals("Seattle", edittext.getText().toString());

		shadowOf(locator).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// The list and the map take the results on the main thread, not while the worker reads them
		((Future<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(locator, "mapUpdateTask"), "mFuture")).get();
		assertEquals(0, rows(locator).size());
		assertEquals(1, overlays(locator).size());
		awaitList(locator);
		// Around Seattle only two partners have the chosen attribute: Emerald first, then the
		// farther Rose City.
		assertEquals(Arrays.asList("1. Emerald Server Works\nSeattle, WA", "2. Rose City Systems\nPortland, OR"), rows(locator));

		// Created again after a search, the locator rebuilds from the stored results
		locator.NavigateSearch(null);
		// With the server stopped, the new locator can only rebuild from what the search stored.
		// Its first overlay holds the two found partners.
		_server.stop();
		_server = null;
		ITPLocator again = Robolectric.buildActivity(ITPLocator.class).setup().get();
		assertEquals(rows(locator), rows(again));
		assertEquals(2, ((ITPLocator.ITPLocation) overlays(again).get(0)).size());
	}

	@Test
	public void detailsShowThePartnerAndOpenItsWebsiteDialAndDirections() throws Exception {
		_server = AppStart.startServer(2, 1, false);
		ITPLocator locator = openLocator();
		awaitList(locator);
		ListView list = (ListView) locator.findViewById(R.id.listView_data);
		// Tapping the first row opens the nearest partner's details; the test builds them from the
		// intent the locator started.
		list.getAdapter().getView(0, null, list).performClick();
		Intent detailsIntent = shadowOf(locator).getNextStartedActivity();
		ITPDetails details = Robolectric.buildActivity(ITPDetails.class, detailsIntent).setup().get();

		// The details text is laid out as name, address lines, city, a blank line, then the phone
		// number.
		assertEquals("Rose City Systems\n1200 SW Main St\nSuite 300\nPortland, OR\n\n503-555-0101\n",
				((TextView) details.findViewById(R.id.textview_itpinfo)).getText().toString());
		details.findViewById(R.id.button_visitwebsite).performClick();
		assertEquals("http://www.rosecitysystems.example", shadowOf(details).getNextStartedActivity().getDataString());
		// The call button stays disabled while the device reports no telephony feature. It is
		// enabled once the feature is set below.
		assertFalse(details.findViewById(R.id.button_call).isEnabled());
		details.findViewById(R.id.button_getdirections).performClick();
		// Directions run from the device's fix 45.52,-122.68 to the partner's coordinates
		// 45.517,-122.682.
		assertEquals("http://maps.google.com/maps?saddr=45.52,-122.68&daddr=45.517,-122.682",
				shadowOf(details).getNextStartedActivity().getDataString());
		details.NavigateBack(null);
		assertTrue(details.isFinishing());

		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		details = Robolectric.buildActivity(ITPDetails.class, detailsIntent).setup().get();
		assertTrue(details.findViewById(R.id.button_call).isEnabled());
		details.findViewById(R.id.button_call).performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:503-555-0101", dial.getDataString());
	}
}
