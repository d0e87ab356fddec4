/*
 * Loads the app's data at process start and keeps it in step with a newer copy from a website.
 * onCreate settles the stored DataVersion and launch count in AppMetrics, loads data through the
 * subclass's loadXmlData, and, when updates are on, starts a background HTTP request. A caller
 * then waits with getHttpRequestStatus, reads elements of the answer with
 * getXmlElementFromResponse, and may call getNewData and processNewData to fetch, check and save
 * new data. The request thread and the caller share _response and _requestStatus, and the public
 * fields carry results between those calls.
 */
package com.intel.android.lib;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * Abstract Application for apps whose data is bundled and can be updated from the app's website.
 * Subclasses must implement
 * 	- loadXmlData, which loads the data and sets _xmlRecordsFound
 *
 * At start the data is loaded, from the last downloaded file when one was saved, else from the
 * bundled asset, and the website is asked whether newer data exists (CheckForNewDecoderData),
 * unless the AutoUpdate metric is "Off". ServerSideDataActivity reads the answer.
 */
public abstract class ServerSideDataApplication extends Application {

	// The downloaded data, saved for later launches
	private static final String LATEST_DATA_FILE = "latest_data.xml";
	// Time-out of a request to the website, in ms
	private static final int REQUEST_TIMEOUT = 10000;

	private String _website;
	private String _dataFile;
	private AppMetrics _appMetrics;

	// The request in progress, its status (1 = received, 2 = failed) and its answer
	private Thread _requestThread;
	/**
	 * Volatile so the caller's thread sees what the request thread wrote; the join in
	 * getHttpRequestStatus also orders those writes once the thread has ended.
	 */
	private volatile int _requestStatus;
	private volatile String _response;

	public int _landscapeWidth;
	public int _landscapeHeight;
	public String _appName;
	public int _appVersion;
	/**
	 * True when the start-up check was sent, that is when AutoUpdate is not Off.
	 */
	public boolean _isUpdateActive = false;
	public int _currentDataVersion;
	/**
	 * The caller must set _newDataVersion and _newRecordCount before processNewData, which stores
	 * the one and requires the other.
	 */
	public int _newDataVersion;
	public int _newRecordCount;
	public int _retries = 0;
	// Set by loadXmlData: the number of records it read
	public int _xmlRecordsFound;

	/**
	 * @param website Website name (without http)
	 * @param dataFile Name of the bundled data file in the assets
	 */
	public ServerSideDataApplication(String website, String dataFile) {
		_website = website;
		_dataFile = dataFile;
	}

	/**
	 * Loads the data from the stream or the reader; bLatest is true for newly downloaded data.
	 */
	public abstract void loadXmlData(InputStream is, Reader reader, boolean bLatest);

	public AppMetrics getAppMetrics() {
		return _appMetrics;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Example: a 800x1280 portrait screen gives _landscapeWidth 1280 and _landscapeHeight 800.
		_landscapeWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		_landscapeHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		_appMetrics = new AppMetrics(this);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			_appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
			_appVersion = info.versionCode;

			// The stored DataVersion is the bundled data's until a download stores another
			if (_appMetrics.getAppMetric("DataVersion") == null) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(getAssets().open(_dataFile), null);
				parser.nextTag();
				_appMetrics.setAppMetric("DataVersion", parser.getAttributeValue(null, "DataVersion"));
			}
			// If parsing or the number fails, the exception is logged, _currentDataVersion stays 0
			// and loading still goes on.
			_currentDataVersion = Integer.valueOf(_appMetrics.getAppMetric("DataVersion"));
		} catch (Exception ex) {
			Log.e(getClass().getName(), ex.toString());
		}
		// Application.onCreate runs before any activity is created, so the data is loaded when the
		// first screen is built.
		loadData(false);

		String launches = _appMetrics.getAppMetric("AppLaunches");
		// Example: a stored 4 becomes 5; with none stored the count starts at 1.
		_appMetrics.setAppMetric("AppLaunches", Integer.toString(launches == null ? 1 : Integer.valueOf(launches) + 1));

		// Ask for newer data in the background; ServerSideDataActivity waits for the answer
		_isUpdateActive = !"Off".equals(_appMetrics.getAppMetric("AutoUpdate"));
		if (_isUpdateActive)
			startRequest("CheckForNewDecoderData?AppVersion=" + _appVersion + "&DataVersion=" + _currentDataVersion);
	}

	/**
	 * Loads the last downloaded data when it was saved, else the bundled data
	 */
	private void loadData(boolean bLatest) {
		try {
			InputStream is;
			// getFileStreamPath points into the app's private files, where processNewData saves
			// the download; once that file exists, the bundled asset is no longer read.
			if (getFileStreamPath(LATEST_DATA_FILE).exists())
				is = openFileInput(LATEST_DATA_FILE);
			else
				is = getAssets().open(_dataFile);
			// The reader argument is null, so loadXmlData must read the stream.
			loadXmlData(is, null, bLatest);
			is.close();
		} catch (Exception ex) {
			Log.e(getClass().getName(), ex.toString());
		}
	}

	private void startRequest(final String request) {
		// The status starts as failed and the old answer is cleared, so a request that throws or
		// gets a non-200 reply reports 2 and leaves no old response behind.
		_requestStatus = 2;
		_response = null;
		// Each call makes a new thread and replaces _requestThread, so getHttpRequestStatus waits
		// only for the latest request.
		_requestThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet("http://" + _website + "/" + request));
					// Only a 200 reply counts; its body is decoded as UTF-8 and stored before the
					// status becomes 1, so a reader that sees 1 also sees the text.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						_response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						_requestStatus = 1;
					}
				} catch (Exception ex) {
					Log.e(getClass().getName(), request + ": " + ex.toString());
				}
			}
		});
		_requestThread.start();
	}

	/**
	 * Waits for the request in progress.
	 * @return 1 = response received, 0 = timed out, 2 = failed
	 */
	public int getHttpRequestStatus() {
		try {
			// Blocks the calling thread for up to 10 s; a thread still running afterwards reports
			// 0, and a later call joins the same thread again.
			_requestThread.join(REQUEST_TIMEOUT);
		} catch (InterruptedException ex) {
			// An interrupt while waiting counts as a time-out.
			return 0;
		}
		return _requestThread.isAlive() ? 0 : _requestStatus;
	}

	/**
	 * @return the text of the named element of the last response, or null
	 */
	public String getXmlElementFromResponse(String name) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			// Parses the last response afresh on each call and returns the text of the first
			// element of that name anywhere in it; a null or malformed response is logged and
			// gives null.
			parser.setInput(new StringReader(_response));
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals(name))
					return parser.nextText();
			}
		} catch (Exception ex) {
			Log.e(getClass().getName(), ex.toString());
		}
		return null;
	}

	/**
	 * Fetches the latest data from the website.
	 * @return 1 = response received, 0 = timed out, 2 = failed
	 */
	public int getNewData() {
		// Runs synchronously, blocking the caller for up to the 10 s time-out; a result of 1
		// leaves the file's text in _response for processNewData.
		startRequest("GetLatestDataFileVersion");
		return getHttpRequestStatus();
	}

	/**
	 * Loads the fetched data. Only when it holds the announced number of records is it kept,
	 * saved for later launches and its DataVersion stored; else the data loaded before is
	 * loaded again.
	 * @return true when the new data was kept
	 */
	public boolean processNewData() {
		// The response goes in as a reader, so loadXmlData gets a null stream, and
		// _xmlRecordsFound then holds this read's count.
		loadXmlData(null, new StringReader(_response), true);
		// Example: 120 records read when 121 were announced means the file is neither saved nor
		// versioned.
		if (_xmlRecordsFound != _newRecordCount) {
			Log.e(getClass().getName(), "Received " + _xmlRecordsFound + " records, expected " + _newRecordCount);
			loadData(true);
			return false;
		}
		try {
			// The file is written before DataVersion is stored, so a failed write returns false
			// with the stored version unchanged, though the new data stays loaded for this run.
			FileOutputStream out = openFileOutput(LATEST_DATA_FILE, MODE_PRIVATE);
			out.write(_response.getBytes("UTF-8"));
			out.close();
		} catch (Exception ex) {
			Log.e(getClass().getName(), ex.toString());
			return false;
		}
		// Storing the version last means the next start-up check sends this version.
		_appMetrics.setAppMetric("DataVersion", Integer.toString(_newDataVersion));
		_currentDataVersion = _newDataVersion;
		return true;
	}
}
