/*
 * Runs the launcher intent through the app's start flow. setUp installs a labeled third-party
 * package so the applications page has a row to show. The test then starts the launcher activity,
 * follows it to the splash, and waits for the splash to finish. Next it opens the main screen and
 * waits for that label to appear. A second launch must open the main screen at once, with no added
 * shortcut request, so the shortcut is asked for once across both starts. shownTexts reads what is
 * visible by walking the view tree.
 */
package com.telrovo.yixiubrother.fg.main;

import static com.telrovo.yixiubrother.TestHost.resetHost;
import static com.telrovo.yixiubrother.TestHost.shortcutRequests;
import static com.telrovo.yixiubrother.TestHost.start;
import static com.telrovo.yixiubrother.TestHost.text;
import static com.telrovo.yixiubrother.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.fg.application.ApplicationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: `mvn -q test -Dtest=MainLaunchTest` runs the launcher activity through the
 * splash to the main screen and prints the texts that the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainLaunchTest {

	@Before
	public void setUp() throws Exception {
		resetHost();
		Application app = RuntimeEnvironment.getApplication();
		// Installed through the shadow package manager; its label is the text the applications
		// page is later awaited on.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionName = "8.0";
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = wechat.packageName;
		wechat.applicationInfo.nonLocalizedLabel = "微信";
		shadowOf(app.getPackageManager()).installPackage(wechat);
	}


	/** The texts of the TextViews and Buttons that are on screen, in tree order. */
	static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// An invisible view ends the walk for its whole subtree; Buttons are included because
		// Button extends TextView, and empty texts are skipped.
		if (!view.isShown()) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@Test
	public void launcherShowsSplashOnceThenApplications() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());

		Activity first = start(launch);
		// The launcher activity only routes: it finishes and starts the splash.
		assertTrue(first.isFinishing());
		Activity splash = start(shadowOf(first).getNextStartedActivity());
		String versionName = pm.getPackageInfo(app.getPackageName(), 0).versionName;
		// The version line is the fixed prefix plus the package's own versionName.
		assertEquals("当前版本: V" + versionName, text(splash, R.id.versionNumber));

		// The splash finishes without input, and by then exactly one shortcut request has been
		// made.
		waitFor(splash::isFinishing);
		assertEquals(1, shortcutRequests());
		Activity main = start(shadowOf(splash).getNextStartedActivity());
		assertTrue(((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentById(R.id.framelayout_main) instanceof ApplicationFragment);
		// The label is awaited instead of read at once, because the list may fill only after the
		// fragment is shown.
		waitFor(() -> shownTexts(main.getWindow().getDecorView()).contains("微信"));
		for (String text : shownTexts(main.getWindow().getDecorView())) {
			System.out.println(text);
		}

		// a later start opens the main screen at once
		Activity again = start(launch);
		// This time the launcher activity neither finishes nor starts another screen.
		assertFalse(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
		waitFor(() -> shownTexts(again.getWindow().getDecorView()).contains("微信"));
		// Still 1: the second start makes no new shortcut request.
		assertEquals(1, shortcutRequests());
	}
}
