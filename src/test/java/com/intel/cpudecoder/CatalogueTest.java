/*
 * Tests the main screen's browsing on the bundled data, each starting from a fresh launch through
 * AppStart.toMainScreen. They press buttons, tap rows and pass touch events straight to the
 * activity, then check views found by id and the activity's productData and productCompareData
 * lists. The small helpers read rows of the product table and columns of the compare screen, so
 * each test reads as a run of screen actions.
 */
package com.intel.cpudecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.intel.android.lib.CpuProductData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The main screen, the product lists, compare and the popups, from the app's start with the
 * bundled data.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	private static ViewGroup group(IntelCPUDecoder main, int id) {
		return (ViewGroup) main.findViewById(id);
	}

	/**
	 * Throws ClassCastException when the view is not a TextView, so a changed layout fails the
	 * test at once.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The texts of a column of the list's rows */
	private static List<String> listColumn(IntelCPUDecoder main, int column) {
		// One entry for each row of the current list, in screen order; column is the child index
		// inside each row.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < group(main, R.id.tablelayout).getChildCount(); i++)
			rows.add(text(((ViewGroup) row(main, i)).getChildAt(column)));
		return rows;
	}

	private static boolean isGrey(View row) {
		// A row counts as selected only when its background is a plain colour drawable of exactly
		// Color.GRAY.
		return row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == Color.GRAY;
	}

	private static View row(IntelCPUDecoder main, int index) {
		return group(main, R.id.tablelayout).getChildAt(index);
	}

	private static MotionEvent event(long downTime, long time, int action, float x) {
		// The y of 100 and zero meta state are the same for every event, so only the times, action
		// and x differ.
		return MotionEvent.obtain(downTime, time, action, x, 100, 0);
	}

	/**
	 * Fixes a 1280x800 dp landscape screen for this test only.
	 */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land")
	public void arrowsDragAndFlingMoveBetweenTheTwoScreens() {
		IntelCPUDecoder main = AppStart.toMainScreen();
		View left = main.findViewById(R.id.btn_scroll_left);
		View right = main.findViewById(R.id.btn_scroll_right);
		HorizontalScrollView scroll = AppStart.views(main.findViewById(android.R.id.content), HorizontalScrollView.class).get(0);
		// The left arrow is hidden on the first screen.
		assertEquals(View.INVISIBLE, left.getVisibility());

		// Each arrow shows the other screen and swaps which arrow is visible.
		right.performClick();
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.INVISIBLE, right.getVisibility());
		left.performClick();
		assertEquals(View.INVISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());

		// A drag released past 40 px snaps to the second screen, one back below 140 px to the first
		long t = SystemClock.uptimeMillis();
		scroll.scrollTo(60, 0);
		// scrollTo sets the offset read at release; the event's own x is 100 in both cases, and
		// both releases are reported as handled.
		assertTrue(main.onTouch(scroll, event(t, t, MotionEvent.ACTION_UP, 100)));
		assertEquals(View.VISIBLE, left.getVisibility());
		scroll.scrollTo(100, 0);
		assertTrue(main.onTouch(scroll, event(t, t, MotionEvent.ACTION_UP, 100)));
		assertEquals(View.VISIBLE, right.getVisibility());
		// A bare move is not consumed.
		assertFalse(main.onTouch(scroll, event(t, t, MotionEvent.ACTION_MOVE, 100)));

		// A right to left fling shows the second screen
		main.onTouch(scroll, event(t, t, MotionEvent.ACTION_DOWN, 700));
		// Traced: x goes from 700 to 400 in 40 ms, 300 px leftward at 7.5 px per ms.
		main.onTouch(scroll, event(t, t + 20, MotionEvent.ACTION_MOVE, 550));
		assertTrue(main.onTouch(scroll, event(t, t + 40, MotionEvent.ACTION_UP, 400)));
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.INVISIBLE, right.getVisibility());
	}

	@Test
	public void eachFamilyAndSocketButtonListsItsProducts() {
		IntelCPUDecoder main = AppStart.toMainScreen();
		// Each entry: button id, the family id or socket it filters by, header text, header icon
		// and the number of rows expected in the bundled data.
		Object[][] buttons = {
			{R.id.btn_corei7_snb_extreme, "13", "Intel® Core™ i7 Extreme processor", R.drawable.icon_corei7_snb_extreme, 1},
			{R.id.btn_corei7_snb, "10", "Intel® Core™ i7 processor", R.drawable.icon_corei7_snb, 2},
			{R.id.btn_corei5_snb, "11", "Intel® Core™ i5 processor", R.drawable.icon_corei5_snb, 2},
			{R.id.btn_corei3_snb, "12", "Intel® Core™ i3 processor", R.drawable.icon_corei3_snb, 1},
			{R.id.btn_corei7_extreme, "1", "Intel® Core™ i7 Extreme processor", R.drawable.icon_corei7_extreme, 1},
			{R.id.btn_corei7, "2", "Intel® Core™ i7 processor", R.drawable.icon_corei7, 2},
			{R.id.btn_corei5, "3", "Intel® Core™ i5 processor", R.drawable.icon_corei5, 2},
			{R.id.btn_corei3, "4", "Intel® Core™ i3 processor", R.drawable.icon_corei3, 1},
			{R.id.btn_core2quad, "5", "Intel® Core™2 Quad processor", R.drawable.icon_core2quad, 2},
			{R.id.btn_core2duo, "6", "Intel® Core™2 Duo processor", R.drawable.icon_core2duo, 1},
			{R.id.btn_pentium, "7", "Intel® Pentium® processor", R.drawable.icon_pentium, 2},
			{R.id.btn_celeron, "8", "Intel® Celeron® processor", R.drawable.icon_celeron, 1},
			{R.id.btn_atom, "9", "Intel® Atom™ processor", R.drawable.icon_atom, 1},
			{R.id.btn_lga2011, "LGA2011", "Package LGA 2011", R.drawable.icon_2011, 1},
			{R.id.btn_lga1366, "LGA1366", "Package LGA 1366", R.drawable.icon_1366, 2},
			{R.id.btn_lga1155, "LGA1155", "Package LGA 1155", R.drawable.icon_1155, 7},
			{R.id.btn_lga1156, "LGA1156", "Package LGA 1156", R.drawable.icon_1156, 4},
			{R.id.btn_lga775, "LGA775", "Package LGA 775", R.drawable.icon_lga775, 4},
			{R.id.btn_bga, "BGA", "Package BGA", R.drawable.icon_bga, 1},
		};
		for (Object[] button : buttons) {
			main.findViewById((Integer) button[0]).performClick();
			String filter = (String) button[1];
			// Socket lists put the socket in the first column and the CPU second; family lists
			// lead with the CPU.
			boolean bSocket = filter.startsWith("LGA") || filter.equals("BGA");

			assertEquals(button[2], text(main.findViewById(R.id.textview_productscreenheader)));
			assertEquals(button[3], shadowOf(((ImageButton) main.findViewById(R.id.icon_product)).getDrawable()).getCreatedFromResId());
			ViewGroup header = (ViewGroup) group(main, R.id.productcolumnlayout).getChildAt(0);
			assertEquals(10, header.getChildCount());
			assertEquals(bSocket ? "Socket" : "CPU", text(header.getChildAt(0)));
			assertEquals(button[4], group(main, R.id.tablelayout).getChildCount());
			for (int i = 0; i < group(main, R.id.tablelayout).getChildCount(); i++) {
				ViewGroup row = (ViewGroup) row(main, i);
				// The product is looked up by its CPU name in the activity's productData, so each
				// row can be checked against the data.
				CpuProductData pd = product(main, text(row.getChildAt(bSocket ? 1 : 0)));
				// For sockets the row's own socket cell must equal the filter; for families the
				// looked-up product's familyid must.
				assertEquals(filter, bSocket ? text(row.getChildAt(0)) : pd.familyid);
				assertEquals(pd.boxcode, text(row.getChildAt(9)));
			}
			// Back returns to the main screen before the next button is pressed.
			main.onBackPressed();
		}
	}

	@Test
	public void tappedRowsAreSelectedAndComparedNewestFirst() {
		IntelCPUDecoder main = AppStart.toMainScreen();
		main.findViewById(R.id.btn_lga1155).performClick();
		// Rows 0 and 1 stay selected; row 2 is tapped twice to show that a second tap clears the
		// grey.
		row(main, 0).performClick();
		row(main, 1).performClick();
		row(main, 2).performClick();
		assertTrue(isGrey(row(main, 2)));
		row(main, 2).performClick();
		assertFalse(isGrey(row(main, 2)));
		assertTrue(isGrey(row(main, 0)) && isGrey(row(main, 1)));
		// Column 1 holds the CPU names, since the LGA1155 list leads with the socket.
		List<String> cpus = listColumn(main, 1);

		main.findViewById(R.id.btn_compare).performClick();
		// 11 label rows, one for each value of the COMPARE list.
		assertEquals(11, group(main, R.id.productcolumns).getChildCount());
		ViewGroup columns = group(main, R.id.productdata);
		assertEquals(2, columns.getChildCount());
		// Newest first: row 1, tapped second, fills column 0 and row 0 fills column 1.
		assertEquals(cpus.get(1), text(column(main, 0).getChildAt(1)));
		assertEquals(cpus.get(0), text(column(main, 1).getChildAt(1)));
		assertEquals(11, column(main, 0).getChildCount());
	}

	@Test
	public void infoButtonsOpenTheFeatureAndProductPopups() {
		IntelCPUDecoder main = AppStart.toMainScreen();
		main.findViewById(R.id.btn_corei7_snb).performClick();
		row(main, 0).performClick();
		main.findViewById(R.id.btn_compare).performClick();

		// The search stays within the label column, where exactly four ImageButtons are expected.
		List<ImageButton> infos = AppStart.views(main.findViewById(R.id.productcolumns), ImageButton.class);
		String[] features = {"Socket", "Intel® HD Graphics", "Intel® Turbo Boost", "Unlocked"};
		int[] descriptions = {R.string.socket_description, R.string.graphics_description, R.string.turbo_description, R.string.unlocked_description};
		assertEquals(4, infos.size());
		for (int i = 0; i < 4; i++) {
			infos.get(i).performClick();
			Dialog popup = ShadowDialog.getLatestDialog();
			assertEquals(features[i], text(popup.findViewById(R.id.textview_popup_header)));
			assertEquals(main.getText(descriptions[i]).toString(), text(popup.findViewById(R.id.textview_popup_description)));
			// Close must dismiss, so each popup is opened and shut in turn and none are stacked.
			popup.findViewById(R.id.btn_close).performClick();
			assertFalse(popup.isShowing());
		}

		// The first ImageButton in the product's column opens that product's popup.
		AppStart.views(column(main, 0), ImageButton.class).get(0).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		// The popup header shows the product's box code.
		assertEquals("BX80623I72600K", text(popup.findViewById(R.id.textview_popup_product_header)));
		ViewGroup labels = (ViewGroup) popup.findViewById(R.id.product_info_headers);
		ViewGroup values = (ViewGroup) popup.findViewById(R.id.product_info_data);
		// 11 rows for PRODUCTPOPUP's 12 values: graphics and its speed share row 4, joined with a
		// slash.
		assertEquals(11, labels.getChildCount());
		assertEquals(11, values.getChildCount());
		assertEquals("i7-2600K", text(values.getChildAt(1)));
		assertEquals("Intel® HD Graphics/Speed MHz", text(labels.getChildAt(4)));
		assertEquals("HD 3000 / 850-1350", text(values.getChildAt(4)));
		assertEquals("Yes", text(values.getChildAt(10)));
		popup.findViewById(R.id.btn_close).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void homeAndBackKeepOrClearTheSelections() {
		IntelCPUDecoder main = AppStart.toMainScreen();
		// The content's first child is the main layout; comparing references later checks that the
		// same view came back, not a rebuilt one.
		View mainLayout = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		main.findViewById(R.id.btn_lga2011).performClick();
		row(main, 0).performClick();
		main.findViewById(R.id.btn_home_listproducts).performClick();
		assertEquals(mainLayout, ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));

		// The same product stays grey in another list
		main.findViewById(R.id.btn_corei7_snb_extreme).performClick();
		assertTrue(isGrey(row(main, 0)));
		main.onBackPressed();
		assertEquals(mainLayout, ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));

		main.findViewById(R.id.btn_lga2011).performClick();
		// Back from compare also returns to the main screen and, unlike home on compare, keeps the
		// selection.
		main.findViewById(R.id.btn_compare).performClick();
		main.onBackPressed();
		assertEquals(mainLayout, ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
		main.findViewById(R.id.btn_lga2011).performClick();
		assertTrue(isGrey(row(main, 0)));

		main.findViewById(R.id.btn_compare).performClick();
		main.findViewById(R.id.btn_home_compare).performClick();
		// Home on the compare screen empties productCompareData and clears the grey of every row.
		assertTrue(main.productCompareData.isEmpty());
		main.findViewById(R.id.btn_lga2011).performClick();
		assertFalse(isGrey(row(main, 0)));

		row(main, 0).performClick();
		// From a list the first back returns to the main screen; a second back on the main screen
		// ends the process, which ShadowProcess records.
		main.onBackPressed();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		main.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Exiting also empties the compare list and clears bIsSelected on every product.
		assertTrue(main.productCompareData.isEmpty());
		for (CpuProductData pd : main.productData)
			assertFalse(pd.bIsSelected);
	}

	/** The compare screen's column of the product at the index */
	private static ViewGroup column(IntelCPUDecoder main, int index) {
		// Each compare column is wrapped in a holder whose first child holds the rows.
		return (ViewGroup) ((ViewGroup) group(main, R.id.productdata).getChildAt(index)).getChildAt(0);
	}

	private static CpuProductData product(IntelCPUDecoder main, String cpu) {
		// Linear search by CPU name; it gives null when none matches, and the caller then throws
		// on the first field it reads.
		for (CpuProductData pd : main.productData)
			if (pd.cpu.equals(cpu))
				return pd;
		return null;
	}
}
