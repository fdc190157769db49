/*
 * Starts the QR result screen directly with a bundle shaped like the capture screen's "result"
 * extra. It checks two cases: text that lacks an http scheme gets no link, and sharing an empty
 * text starts no activity.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.qrcode;

import static com.telrovo.yixiubrother.TestHost.setup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.framework.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrResultTest {

	/**
	 * Only "text" goes into the bundle, with no "bitmap", so the screen is opened without a
	 * picture.
	 */
	private static Activity result(String text) throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("text", text);
		return setup(new Intent(Constants.INTENT_ACTION_QR_CODE_RESULT).putExtra("result", bundle), 0).get();
	}

	@Test
	public void textWithoutHttpStaysPlainAndNoTextSharesNothing() throws Exception {
		TextView text = (TextView) result("www.example.com").findViewById(R.id.txt_scan_result);
		assertEquals("www.example.com", text.getText().toString());
		assertEquals(0, text.getUrls().length);

		Activity empty = result("");
		empty.findViewById(R.id.btn_qr_code_share).performClick();
		assertNull(shadowOf(empty).getNextStartedActivity());
	}
}
