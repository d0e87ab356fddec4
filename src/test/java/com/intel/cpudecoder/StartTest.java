package com.intel.cpudecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashThenNoticeThenMainScreenWithoutTheUpdateServer() {
		IntelCPUDecoder main = AppStart.toMainScreen();

		assertTrue(main.findViewById(R.id.btn_corei7_snb_extreme).isShown());
		assertTrue(main.findViewById(R.id.btn_bga).isShown());
		assertNotNull(main.findViewById(R.id.btn_atom));
		assertEquals(19, ((CPUDecoderApplication) main.getApplication()).GetProductData().size());
	}
}
