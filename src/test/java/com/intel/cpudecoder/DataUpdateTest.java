/*
 * Each test brings the app to its data update step with a local update server in a chosen state,
 * then drives the step's dialogs and checks the outcome: which screen follows, how many products
 * the app holds, and what it saved for the next launch. With no update, the app keeps the bundled
 * 19 products; a downloaded update brings 21. A test starts its server first and stores it in
 * _server so that stopServer can shut it after the test whether it passed or not. Dialog buttons
 * are pressed by their position among the ImageButtons of the latest dialog.
 */
package com.intel.cpudecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.intel.android.lib.UpdateOptionsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The update step from the app's start, against the stand-in update service. The application
 * is created lazily, at the start, so that the service runs before its check.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DataUpdateTest {
	/**
	 * Stays null in a test that starts no server, which is why stopServer checks for null.
	 */
	private StubServer _server;

	@After
	public void stopServer() {
		if (_server != null)
			_server.stop();
	}

	/**
	 * The index-th ImageButton in the most recent dialog's view tree, in the order AppStart.views
	 * gives them. In these tests 0 accepts or goes on, and 1 declines.
	 */
	private static View button(int index) {
		return AppStart.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageButton.class).get(index);
	}

	private static CPUDecoderApplication app(android.app.Activity activity) {
		return (CPUDecoderApplication) activity.getApplication();
	}

	@Test
	public void status0GoesOnToTheMainScreen() throws Exception {
		_server = AppStart.startServer(1, 1, false);
		CpuDataUpdateActivity update = AppStart.toUpdateStep();
		// "Checking Data..." is on screen before the notice is dismissed.
		assertTrue(AppStart.shows(update.getWindow().getDecorView(), "Checking Data..."));
		AppStart.pressNoticeOk();

		// With status 0 the step ends by itself once the notice is pressed, and the main screen
		// opens with the bundled 19 products.
		assertTrue(update.isFinishing());
		assertEquals(19, app(AppStart.open(update, IntelCPUDecoder.class)).GetProductData().size());
	}

	@Test
	public void status1DownloadsKeepsAndSavesTheNewData() throws Exception {
		_server = AppStart.startServer(2, 1, false);
		CpuDataUpdateActivity update = AppStart.toUpdateStep();
		AppStart.pressNoticeOk();
		// With status 1 the step stays open for the download offer.
		assertFalse(update.isFinishing());

		button(0).performClick();
		assertTrue(AppStart.shows(update.getWindow().getDecorView(), "Loading Data..."));
		// idle(0) lets the download run and post its result. idle(2000) then moves the clock on so
		// the step can hand over to the main screen.
		AppStart.idle(0);
		assertTrue(AppStart.shows(update.getWindow().getDecorView(), "Update Complete!"));
		AppStart.idle(2000);
		IntelCPUDecoder main = AppStart.open(update, IntelCPUDecoder.class);
		// The LGA2011 list shows 2 rows from the downloaded data.
		main.onClick(main.findViewById(R.id.btn_lga2011));
		assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.tablelayout)).getChildCount());

		// On the next launch the app reads the saved data: 21 products and DataVersion "2". Its
		// new check gets Status "0" because the server's version 2 is not newer than the stored 2.
		CPUDecoderApplication next = AppStart.relaunch();
		assertEquals(21, next.GetProductData().size());
		assertEquals(1, next.getHttpRequestStatus());
		assertEquals("0", next.getXmlElementFromResponse("Status"));
		assertEquals("2", next.getAppMetrics().getAppMetric("DataVersion"));
	}

	@Test
	public void status1DeclinedKeepsTheBundledData() throws Exception {
		_server = AppStart.startServer(2, 1, false);
		CpuDataUpdateActivity update = AppStart.toUpdateStep();
		AppStart.pressNoticeOk();

		button(1).performClick();
		assertTrue(update.isFinishing());
		assertEquals(19, app(AppStart.open(update, IntelCPUDecoder.class)).GetProductData().size());
		// Declining leaves the stored DataVersion at "1".
		assertEquals("1", app(update).getAppMetrics().getAppMetric("DataVersion"));
	}

	@Test
	public void status1WithoutANewerDataVersionOrARecordCountGoesOnWithoutTheDownloadDialog() throws Exception {
		_server = AppStart.startServer(2, 1, false);
		CpuDataUpdateActivity update = AppStart.toUpdateStep();
		// The stored version is raised to the server's 2 after the check but before the notice, so
		// the answer no longer counts as newer. The latest dialog then stays an AlertDialog rather
		// than the download offer.
		app(update).getAppMetrics().setAppMetric("DataVersion", "2");
		AppStart.pressNoticeOk();

		assertTrue(update.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
		AppStart.open(update, IntelCPUDecoder.class);

		// A second case: the stored response says status 1 with DataVersion 2 but has no
		// RecordCount. The activity is built directly, so it reads this injected response instead
		// of asking the server again.
		ReflectionHelpers.setField(app(update), "_response", "<Response><Status>1</Status><DataVersion>2</DataVersion></Response>");
		update = Robolectric.buildActivity(CpuDataUpdateActivity.class).setup().get();
		AppStart.pressNoticeOk();
		assertTrue(update.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
		AppStart.open(update, IntelCPUDecoder.class);
	}

	@Test
	public void status2ShowsOutOfDateThenTheMainScreen() throws Exception {
		// Only the second argument differs from the status-1 tests, and raising it to 6 is what
		// makes the check answer status 2. Its dialog has one button.
		_server = AppStart.startServer(2, 6, false);
		CpuDataUpdateActivity update = AppStart.toUpdateStep();
		AppStart.pressNoticeOk();
		assertFalse(update.isFinishing());
		assertEquals(1, AppStart.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageButton.class).size());

		button(0).performClick();
		assertTrue(update.isFinishing());
		AppStart.open(update, IntelCPUDecoder.class);
	}

	@Test
	public void failedDownloadsOfferThreeRetriesThenTryLater() throws Exception {
		// With the third argument true, every download of the data fails.
		_server = AppStart.startServer(2, 1, true);
		CpuDataUpdateActivity update = AppStart.toUpdateStep();
		AppStart.pressNoticeOk();
		button(0).performClick();
		// The first failure and each of three retries show a two-button retry dialog, which closes
		// when retry is pressed. That makes four failed attempts in all, after which a one-button
		// try-later dialog appears.
		for (int i = 0; i < 3; i++) {
			AppStart.idle(0);
			Dialog retry = ShadowDialog.getLatestDialog();
			assertEquals(2, AppStart.views(retry.getWindow().getDecorView(), ImageButton.class).size());
			button(0).performClick();
			assertFalse(retry.isShowing());
		}
		AppStart.idle(0);
		Dialog tryLater = ShadowDialog.getLatestDialog();
		assertEquals(1, AppStart.views(tryLater.getWindow().getDecorView(), ImageButton.class).size());
		// The try-later dialog holds the step open until it is pressed. The bundled 19 products
		// remain afterwards.
		assertFalse(update.isFinishing());

		button(0).performClick();
		assertTrue(update.isFinishing());
		AppStart.open(update, IntelCPUDecoder.class);
		assertEquals(19, app(update).GetProductData().size());
	}

	@Test
	public void retryDeclinedGoesOnToTheMainScreen() throws Exception {
		_server = AppStart.startServer(2, 1, true);
		CpuDataUpdateActivity update = AppStart.toUpdateStep();
		AppStart.pressNoticeOk();
		button(0).performClick();
		AppStart.idle(0);

		// The second button of the retry dialog gives up and goes on to the main screen.
		button(1).performClick();
		assertTrue(update.isFinishing());
		AppStart.open(update, IntelCPUDecoder.class);
	}

	@Test
	public void updateOptionOffStopsTheNextLaunchsCheck() throws Exception {
		IntelCPUDecoder main = AppStart.toMainScreen();
		// The first ImageButton on the main screen opens the update options, which start with
		// updates on.
		AppStart.views(main.findViewById(android.R.id.content), ImageButton.class).get(0).performClick();
		UpdateOptionsDialog options = (UpdateOptionsDialog) ShadowDialog.getLatestDialog();
		assertTrue(options.isUpdateActive());

		// The first toggle turns updates off, and the first button closes the dialog. The choice
		// is saved as AutoUpdate "Off".
		AppStart.views(options.getWindow().getDecorView(), ToggleButton.class).get(0).performClick();
		button(0).performClick();
		assertFalse(options.isShowing());
		assertEquals("Off", app(main).getAppMetrics().getAppMetric("AutoUpdate"));

		// A server that would answer status 1 is running, yet after relaunch the app skips the
		// check: no "Checking Data..." shows, and the step finishes after the notice.
		_server = AppStart.startServer(2, 1, false);
		CPUDecoderApplication next = AppStart.relaunch();
		assertFalse(next._isUpdateActive);
		CpuDataUpdateActivity update = AppStart.toUpdateStep();
		assertFalse(AppStart.shows(update.getWindow().getDecorView(), "Checking Data..."));
		AppStart.pressNoticeOk();
		assertTrue(update.isFinishing());
	}

	@Test
	public void dataWithoutTheAnnouncedRecordCountIsNeitherKeptNorSaved() throws Exception {
		_server = AppStart.startServer(2, 1, false);
		// The app is created lazily here, after the server starts, so its start-up check sees
		// status 1. The test then calls the update methods directly instead of through dialogs.
		CPUDecoderApplication app = (CPUDecoderApplication) org.robolectric.RuntimeEnvironment.getApplication();
		assertEquals(1, app.getHttpRequestStatus());
		assertEquals(1, app.getNewData());
		app._newDataVersion = 2;
		// 20 records are announced, but the download holds 21 products. So processNewData refuses
		// it, the bundled 19 and DataVersion "1" stay, and nothing is saved for the next launch.
		app._newRecordCount = 20;

		assertFalse(app.processNewData());
		assertEquals(19, app.GetProductData().size());
		assertEquals("1", app.getAppMetrics().getAppMetric("DataVersion"));
		assertEquals(19, AppStart.relaunch().GetProductData().size());
	}
}
