/*
 * Opens the settings-side screens by their actions. openPage checks that a screen's WebView loaded
 * the given asset and that the title's left button finishes the activity, while asset reads the
 * packaged file to check its content. The about page's JavaScript object is fetched from the
 * shadow WebView, and its showVer method is called by reflection. The feedback screen must refuse
 * whitespace-only text with a toast; otherwise it sends the text as a chooser-wrapped ACTION_SEND
 * mail with a fixed subject and recipient.
 */
package com.telrovo.yixiubrother.fg.settingmore;

import static com.telrovo.yixiubrother.TestHost.resetHost;
import static com.telrovo.yixiubrother.TestHost.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.telrovo.yixiubrother.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MainSettingMoreTest {
	private static final String PREFIX = "com.telrovo.yixiubrother.";
	private Application app;

	@Before
	public void setUp() throws Exception {
		resetHost();
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens the screen of the action, checks its page and that the title's back closes it. */
	private WebView openPage(String action, int webViewId, String asset) throws Exception {
		Activity activity = start(new Intent(PREFIX + action));
		WebView web = (WebView) activity.findViewById(webViewId);
		assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
		activity.findViewById(R.id.btn_custom_left).performClick();
		assertTrue(activity.isFinishing());
		return web;
	}

	private String asset(String name) throws Exception {
		// try-with-resources closes the stream; readAllBytes needs Java 9 or later on the test
		// JVM.
		try (InputStream in = app.getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void helpAndAboutShowTheirPages() throws Exception {
		openPage("help", R.id.web_view_help, "help.html");
		assertTrue(asset("help.html").contains("</html>"));

		WebView about = openPage("about", R.id.web_view_about, "about.html");
		assertTrue(about.getSettings().getJavaScriptEnabled());
		// The page calls the object by the name "about", which must match the name the interface
		// is registered under.
		assertTrue(asset("about.html").contains("about.showVer()"));
		Object face = shadowOf(about).getJavascriptInterface("about");
		Method showVer = face.getClass().getMethod("showVer");
		// from Android 4.2 on, a page reaches only the annotated methods
		assertNotNull(showVer.getAnnotation(JavascriptInterface.class));
		// Expected text is the fixed prefix plus the installed versionName.
		assertEquals("yixiubrother_ch v " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
				showVer.invoke(face));
	}

	@Test
	public void feedbackRefusesBlankTextAndMailsText() throws Exception {
		Activity feedback = start(new Intent(PREFIX + "mailFeedback"));
		EditText content = (EditText) feedback.findViewById(R.id.txt_feedback_content);
		// Spaces only count as blank, so the screen shows a toast and starts nothing.
		content.setText("   ");
		feedback.findViewById(R.id.btn_send_feedback).performClick();
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(feedback).getNextStartedActivity());

		content.setText("列表太慢");
		feedback.findViewById(R.id.btn_send_feedback).performClick();
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("意见反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("列表太慢", mail.getStringExtra(Intent.EXTRA_TEXT));
		// Exactly one recipient is expected in the array.
		assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
