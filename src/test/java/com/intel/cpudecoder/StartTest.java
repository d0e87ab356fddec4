/*
 * Runs the start on an 800x480 dp landscape screen with no update server. It checks where the
 * update step places its first sized text, then that the notice leads to the main screen with the
 * bundled 19 products.
 */
package com.intel.cpudecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.intel.android.lib.SizedTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void splashThenNoticeThenMainScreenWithoutTheUpdateServer() {
		CpuDataUpdateActivity update = AppStart.toUpdateStep();
		Rect checking = new Rect();
		AppStart.views(update.getWindow().getDecorView(), SizedTextView.class).get(0).getGlobalVisibleRect(checking);
		// The box is 400 wide and centred between 200 and 600. Its height is 480 * 0.12 = 57.6,
		// cut to 57, so it runs from 384 to 441.
		assertEquals(new Rect(200, 384, 600, 384 + (int) (480 * 0.12)), checking);
		AppStart.pressNoticeOk();
		IntelCPUDecoder main = AppStart.open(update, IntelCPUDecoder.class);

		assertTrue(main.findViewById(R.id.btn_corei7_snb_extreme).isShown());
		assertTrue(main.findViewById(R.id.btn_bga).isShown());
		assertNotNull(main.findViewById(R.id.btn_atom));
		assertEquals(19, ((CPUDecoderApplication) main.getApplication()).GetProductData().size());
	}
}
