package com.intel.android.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Abstract class which provides support for apps that use server side data.
 * Subclasses must implement
 * 	- setNextActivity
 * 
 * The following are provided for notification of the any new data being retrieved from the server
 * 	- downloadRequested
 * 	- downloadIgnored
 */
public abstract class ServerSideDataActivity extends Activity {

	// Server side data access
	private AppMetrics _appMetrics = null;
	private ServerSideDataApplication _app = null;
	
	// Widgets common to any subclass
	protected RelativeLayout _mainLayout;
	private RelativeLayout.LayoutParams _mainLayoutParams;
	protected int _screenWidth;
	protected int _screenHeight;
	protected Intent _nextActivity;
	
	// Checking data, loading data, and update complete message views
	private SizedTextView _checkingDataTextView;
	private SizedTextView _loadingDataTextView;
	private SizedTextView _updateCompleteTextView;
	private RelativeLayout.LayoutParams _checkingDataTextViewParams;
	private RelativeLayout.LayoutParams _loadingDataTextViewParams;
	private RelativeLayout.LayoutParams _updateCompleteTextViewParams;
	
	// Modal dialogs
	private YesNoModalDialog _downloadAvailableDialog;
	private YesNoModalDialog _downloadRetryDialog;
	private OkModalDialog _outOfDateDialog;
	private OkModalDialog _downloadFailedDialog;

	protected Drawable _background;

	/**
	 * Abstract method subclass must implement to set the Activity subclass to
	 * launch when this Activity finishes.
	 */
	protected abstract void setNextActivity();

	/**
	 * onCreate for this abstract class.  Calls setNextActivity, builds the status
	 * message views and shows the replacement notice, after which the data update
	 * status is checked.
	 * @param savedInstanceState Save state for the app
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called first so that _nextActivity is set before any later step, including the dialog
		// and handler paths, reaches finish().
		setNextActivity();

		// Cache values from the underlying Application
		_app = (ServerSideDataApplication) this.getApplication();
		// Both dimensions come from the landscape values, and all later sizes and margins derive
		// from them.
		_screenWidth = _app._landscapeWidth;
		_screenHeight = _app._landscapeHeight;
		_appMetrics = _app.getAppMetrics();


		// Font for the status messages
		Typeface nsiFont = Typeface.createFromAsset(getAssets(), "fonts/NeoSansIntel.ttf");

		// Main layout
		_mainLayout = new RelativeLayout(this);

		// Message Text Views
		int statusTextViewWidth = _screenWidth / 2;
		// The status views are 12% of the height and start at 80% of it. For an 800x480 screen
		// they are 400 wide and 57 high, with a top margin of 384.
		int statusTextViewHeight = (int) (_screenHeight * 0.12);
		int statusTextTopMargin = (int) (_screenHeight * 0.8);
		_checkingDataTextView = new SizedTextView(this, statusTextViewWidth,
				statusTextViewHeight, android.graphics.Color.TRANSPARENT,
				android.graphics.Color.WHITE, nsiFont, "Checking Data...");
		_checkingDataTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// This centres the view horizontally. With width 800 and a view width of 400, the left
		// margin is (800 - 400) / 2 = 200.
		_checkingDataTextViewParams.leftMargin = (_screenWidth - _checkingDataTextView
				.Width()) / 2;
		_checkingDataTextViewParams.topMargin = statusTextTopMargin;

		_loadingDataTextView = new SizedTextView(this, statusTextViewWidth,
				statusTextViewHeight, android.graphics.Color.TRANSPARENT,
				android.graphics.Color.WHITE, nsiFont, "Loading Data...");
		_loadingDataTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		_loadingDataTextViewParams.leftMargin = (_screenWidth - _loadingDataTextView
				.Width()) / 2;
		_loadingDataTextViewParams.topMargin = statusTextTopMargin;

		_updateCompleteTextView = new SizedTextView(this, statusTextViewWidth,
				statusTextViewHeight, android.graphics.Color.TRANSPARENT,
				android.graphics.Color.WHITE, nsiFont, "Update Complete!");
		_updateCompleteTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		_updateCompleteTextViewParams.leftMargin = (_screenWidth - _updateCompleteTextView
				.Width()) / 2;
		_updateCompleteTextViewParams.topMargin = statusTextTopMargin;

		// Display "checking data" only when the update process is in-progress
		if (_app._isUpdateActive)
			_mainLayout.addView(_checkingDataTextView,_checkingDataTextViewParams);


		_mainLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		_mainLayoutParams.width = _screenWidth;
		_mainLayoutParams.height = _screenHeight;
		setContentView(_mainLayout, _mainLayoutParams);

		// Notice that the app has been replaced, with a clickable link
		final AlertDialog alert= new AlertDialog.Builder(this).create();
		String m ="This app has been replaced by a new app: Intel Channel Products Guide. Click <a href=\"https://play.google.com/store/apps/details?id=com.intel.masterbrandapp\">Here</a> to download. This application will be removed from the App Store on March 31, 2013.";
		alert.setMessage(Html.fromHtml(m));
		alert.setButton("OK", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final Handler handler = new Handler();
				final Runnable r = new Runnable() {
					@Override
					public void run() {
						if(_appMetrics != null){
							if(_app._isUpdateActive ){
								getDataUpdateStatus();
							}
							else{
								finish();
							}
						}
						else{
							finish();
						}
					}
				};


				// Runs on the main thread 2000 ms after OK is pressed. _isUpdateActive is read at
				// that moment, not at onCreate. Without metrics, or with no active update, the
				// Activity goes straight to the next one.
				handler.postDelayed(r, 2000);
			}
		});
		// The dialog's message view exists only after show(), so the link movement method can only
		// be set after this call.
		alert.show();
		((TextView)alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void getDataUpdateStatus(){

		// The checking view was added only when an update was active. This removes it before any
		// result dialog appears.
		_mainLayout.removeView(_checkingDataTextView);


		// Status of the update check request: 1 = success, 0 = timeout, 2 = failed
		int responseStatus = _app.getHttpRequestStatus();
		if ( responseStatus == 1 ) { // Response received
			Log.e(getClass().getName(), "CheckForNewDecoderData response received");

			// Flag used to determine which functions to call after evaluating App version
			// 0 = current, 1 = new data available, 2 = app out of date
			int appStatus = 0;

			try {
				// Integer.valueOf throws NumberFormatException for a null or non-numeric element.
				// This catch handles that case for all four values.
				appStatus = Integer.valueOf(_app.getXmlElementFromResponse("Status"));

				int newRecordCount = Integer.valueOf(_app.getXmlElementFromResponse("RecordCount"));
				int newDataVersion = Integer.valueOf( _app.getXmlElementFromResponse("DataVersion"));

				int currentDataVersion = Integer.valueOf(_appMetrics.getAppMetric("DataVersion"));

				// Status 1 is accepted only with a DataVersion higher than the stored one.
				if ( appStatus == 1 && newDataVersion <= currentDataVersion ) {
					Log.e(getClass().getName(), "Logic error: Server returned DataVersion " + newDataVersion + ", for update Status" + appStatus + ", should be higher than current version " + currentDataVersion );
					finish();
					return;
				}

				// Save new data version and record count
				_app._newDataVersion = newDataVersion;
				_app._newRecordCount = newRecordCount;


			}
			catch(NumberFormatException numberFormatException) {
				Log.e(getClass().getName(),"Received unknown data\n" + numberFormatException.toString() );
				finish();
				return;
			}

			// The launch counter is reset to "0" whenever a response arrives, whatever Status it
			// carries.
			_appMetrics.setAppMetric("AppLaunches","0");


			if ( appStatus == 1 ) { // New data available
				try {
					Log.e(getClass().getName(),"New DataVersion " + _app._newDataVersion + " available with " + _app._newRecordCount + " records");
					// Display dialog indicating new data is available
					{
						BitmapScaler scaler = new BitmapScaler(this.getResources(), R.drawable.image_download_data, 1,_screenWidth / 2);
						Bitmap downloadBitmap = scaler.getScaled();
						// The two strings match the names of the public callbacks
						// downloadRequested and downloadIgnored below. Renaming those methods
						// means changing these strings too. The same holds for the other dialogs
						// and their callback names.
						_downloadAvailableDialog = new YesNoModalDialog( this, downloadBitmap, _screenHeight / 15, "downloadRequested", "downloadIgnored");
					}
					_downloadAvailableDialog.show();
				} catch( Exception ex) {
					Log.e(getClass().getName(), ex.toString() );
				}

			} else if ( appStatus == 0 ) {
				Log.e(getClass().getName(),"No update required for current DataVersion " + _app._currentDataVersion);
				finish();
			} else if ( appStatus == 2 ) {
				try {
					Log.e(getClass().getName(),_app._appName + " version " + _app._appVersion + " is out of date");
					// Display dialog indicating app is out of date
					{
						BitmapScaler scaler = new BitmapScaler(this.getResources(), R.drawable.image_out_of_date, 1,_screenWidth / 2);
						Bitmap outOfDateBitmap = scaler.getScaled();
						_outOfDateDialog = new OkModalDialog( this, outOfDateBitmap, _screenHeight / 15, "outOfDateDone");
					}
					_outOfDateDialog.show();
				} catch( Exception ex ) {
					Log.e(getClass().getName(), ex.toString() );
				}
			}
		} else if ( responseStatus == 0 ) {
			Log.e(getClass().getName(),"CheckForNewDecoderData request timed out");
			finish();
		} else if ( responseStatus == 2 ) {
			Log.e(getClass().getName(),"CheckForNewDecoderData request failed");
			finish();
		}

	}
	/**
	 * Downloads the latest data from the server.
	 * @return true when the new data was received and processed
	 */
	public boolean downloadData() {

		boolean downloadStatus = false;

		// Get latest data from server
		int responseStatus = _app.getNewData();

		// Remove the loading data message
		_mainLayout.removeView(_loadingDataTextView);

		// Process latest data update
		if ( responseStatus == 1 ) { // Response received
			Log.e(getClass().getName(), "ServerSideData: GetLatestDataFileVersion response received");


			// A false result shows the failed dialog and leaves downloadStatus false, so no
			// success message follows.
			if ( _app.processNewData() == false )
				showDownloadFailedDialog();
			else
				downloadStatus = true;


		} else if (  responseStatus == 2  ||
				responseStatus == 0 ) { // Request failed or timed out
			if ( responseStatus == 2 )
				Log.e(getClass().getName(),"GetLatestDataFileVersion request failed");
			else
				Log.e(getClass().getName(), "ServerSideData: GetLatestDataFileVersion request timed out");
			// _retries lives on the Application, so the count carries across Activity instances.
			// The increment happens before the compare: failures one to three offer a retry, and
			// the fourth shows the failed dialog.
			try {
				// Allow up to 3 retries for server side data updates
				if ( ++_app._retries <= 3 ) {
					// Display dialog offering a retry of the failed download
					{
						BitmapScaler scaler = new BitmapScaler(this.getResources(), R.drawable.image_download_fail, 1,_screenWidth / 2);
						Bitmap downloadBitmap = scaler.getScaled();
						_downloadRetryDialog = new YesNoModalDialog( this, downloadBitmap, _screenHeight / 15, "retryRequested", "retryIgnored");
					}
					_downloadRetryDialog.show();
				} else {
					showDownloadFailedDialog();
				}
			} catch( Exception ex) {
				Log.e(getClass().getName(), ex.toString() );
			}
		}
		// True only when the response arrived and processNewData succeeded. Callers show the
		// completion message only in that case.
		return downloadStatus;
	}

	private void showDownloadFailedDialog() {
		// Display dialog indicating the download failed
		try {
			BitmapScaler scaler = new BitmapScaler(this.getResources(), R.drawable.image_try_later, 1,_screenWidth / 2);
			Bitmap bitmap = scaler.getScaled();
			_downloadFailedDialog = new OkModalDialog( this, bitmap, _screenHeight / 15, "downloadFailed");
			_downloadFailedDialog.show();
		} catch( Exception ex ) {
			Log.e(getClass().getName(), ex.toString() );
		}
	}

	/**
	 * Starts the data download.  Invoked on button push, which dismisses the prompt dialog
	 */
	public void downloadRequested() {

		_downloadAvailableDialog.dismiss();

		// downloadData removes this view on every call, so it can be added again on each retry
		// without it already having a parent.
		_mainLayout.addView(_loadingDataTextView,_loadingDataTextViewParams);

		// Post 'downloadData' so that the message "Loading data..." is
		// displayed before the download starts.
		final Handler handler = new Handler();
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				// Process latest data update
				if ( downloadData() ) { // Update complete
					showDownloadSuccess();
				}
			}
		};

		// The Handler is created on the main thread, so downloadData also runs on it.
		handler.postDelayed(r,0);
	}

	/**
	 * Callback for when download is ignored by the user
	 */
	public void downloadIgnored() {
		_downloadAvailableDialog.dismiss();
		finish();
	}

	/**
	 * Callback for when the download retry button is pressed
	 */
	public void retryRequested() {
		_downloadRetryDialog.dismiss();

		// Same sequence as downloadRequested: show the loading message, then download on the next
		// pass of the main thread.
		_mainLayout.addView(_loadingDataTextView,_loadingDataTextViewParams);

		// Post 'downloadData' so that the message "Loading data..." is
		// displayed before the download starts.
		final Handler handler = new Handler();
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				// Process latest data update
				if ( downloadData() ) { // Update complete
					showDownloadSuccess();
				}
			}
		};

		handler.postDelayed(r,0);
	}

	/**
	 * Callback for when retry is ignored by the user
	 */
	public void retryIgnored() {
		_downloadRetryDialog.dismiss();
		finish();
	}


	/**
	 * Callback for when the outOfDate Button is pushed
	 */
	public void outOfDateDone() {
		_outOfDateDialog.dismiss();
		finish();
	}

	/**
	 * Callback for when the download fails and the OK button is pushed
	 */
	public void downloadFailed() {
		_downloadFailedDialog.dismiss();
		finish();
	}

	/**
	 * Tells the user that the download is complete
	 */
	public void showDownloadSuccess() {
		// Display the completion message
		_mainLayout.addView(_updateCompleteTextView,_updateCompleteTextViewParams);
		final Handler h = new Handler();
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				finish();
			}
		};

		// The completion message stays for 2000 ms before finish() moves on to the next Activity.
		h.postDelayed(r, 2000);
	}
	/**
	 * Finishes this Activity and launches _nextActivity - a concrete Activity
	 * subclass.
	 */
	@Override
	public void finish() {
		super.finish();
		// Every exit path of this Activity ends here, so leaving it always starts _nextActivity.
		// That is why setNextActivity must set _nextActivity before anything can call finish().
		startActivity(_nextActivity);
	}


}
