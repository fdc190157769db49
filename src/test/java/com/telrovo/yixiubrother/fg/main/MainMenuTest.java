/*
 * Starts the main screen with the splash skipped, then works its left menu and its three "more"
 * popups. menuShown and page read the menu's visibility and the fragment that sits in
 * R.id.framelayout_main. pick opens the menu through the current page's own showLeft button, then
 * clicks a menu entry. assertStarted takes the next started intent, checks its action, and checks
 * that a manifest activity resolves it. The back-press test relies on real time passing between
 * presses.
 */
package com.telrovo.yixiubrother.fg.main;

import static com.telrovo.yixiubrother.TestHost.click;
import static com.telrovo.yixiubrother.TestHost.resetHost;
import static com.telrovo.yixiubrother.TestHost.skipSplash;
import static com.telrovo.yixiubrother.TestHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.fg.application.ApplicationFragment;
import com.telrovo.yixiubrother.fg.optimize.boot.BootFragment;
import com.telrovo.yixiubrother.fg.optimize.cache.CacheFragment;
import com.telrovo.yixiubrother.fg.systemInfo.SystemInfoFragment;
import com.telrovo.yixiubrother.fg.systemStatus.SystemStatusFragment;
import com.telrovo.yixiubrother.fg.task.TaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainMenuTest {
	/**
	 * Each action the app is started with or starts here is this prefix plus a short name.
	 */
	private static final String PREFIX = "com.telrovo.yixiubrother.";
	private Application app;
	private FragmentActivity main;

	@Before
	public void setUp() throws Exception {
		resetHost();
		app = RuntimeEnvironment.getApplication();
		skipSplash();
		// The main screen is opened by its action, after skipSplash.
		main = start(new Intent(PREFIX + "base"));
	}

	private boolean menuShown() {
		return main.findViewById(R.id.layout_left).isShown();
	}

	private Object page() {
		return main.getSupportFragmentManager().findFragmentById(R.id.framelayout_main);
	}

	/** The next screen started has this action, and an activity of the manifest serves it. */
	private void assertStarted(String action) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PREFIX + action, intent.getAction());
		// MATCH_DEFAULT_ONLY resolves only activities whose filter has the DEFAULT category, which
		// startActivity needs for implicit intents, so a missing manifest entry fails here.
		assertNotNull(app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY));
	}

	@Test
	public void leftButtonOpensMenuWhosePagesCloseIt() {
		// Parallel arrays: clicking buttons[i] must show a fragment of class pages[i].
		int[] buttons = {R.id.btn_system_info, R.id.btn_system_status, R.id.btn_application, R.id.btn_task,
				R.id.btn_cache, R.id.btn_boot_start};
		Class<?>[] pages = {SystemInfoFragment.class, SystemStatusFragment.class, ApplicationFragment.class,
				TaskFragment.class, CacheFragment.class, BootFragment.class};
		assertFalse(menuShown());
		for (int i = 0; i < buttons.length; i++) {
			// showLeft is looked up inside the fragment container on every pass, because the page
			// changes each iteration.
			main.findViewById(R.id.framelayout_main).findViewById(R.id.showLeft).performClick();
			assertTrue(menuShown());
			click(main, buttons[i]);
			assertFalse(menuShown());
			assertEquals(pages[i], page().getClass());
		}
	}

	/** Opens the menu with the shown page's left button and picks the page of this menu button. */
	private void pick(int button) {
		main.findViewById(R.id.framelayout_main).findViewById(R.id.showLeft).performClick();
		click(main, button);
	}

	@Test
	public void pickingTheShownPageKeepsIt() {
		// The applications page is shown first; picking system info twice then checks that
		// choosing the page already shown keeps it, with its list filled.
		pick(R.id.btn_application);
		assertFalse(menuShown());
		ListView apps = (ListView) main.findViewById(R.id.list_user_application);
		assertTrue(apps.isShown());
		assertTrue(apps.getCount() > 0);
		assertTrue(main.findViewById(R.id.framelayout_main).findViewById(R.id.showLeft).isShown());
		pick(R.id.btn_system_info);
		pick(R.id.btn_system_info);
		ListView info = (ListView) main.findViewById(R.id.list_system_info);
		assertTrue(info.isShown());
		assertTrue(info.getCount() > 0);
	}

	@Test
	public void menuButtonsAndPopupListsStartScreens() {
		click(main, R.id.btn_note);
		assertStarted("NOTE_BROWER");
		click(main, R.id.btn_file_brower);
		assertStarted("browerFile");
		click(main, R.id.btn_setting);
		assertStarted("setting");

		// Row l matches more[l]; each entry is the action suffix the item at that position must
		// start, and null marks the settings item that shares the app through a chooser instead.
		String[][] lists = {
				{"NOTE_BROWER", "QR_CODE", "FLASH_LIGHT", "COMPASS", "CALCULATOR"},
				{"browerFile", "package", "audio.list", "video.list"},
				{"setting", "help", "mailFeedback", null, "about"}};
		int[] more = {R.id.layout_lifeassisant_more, R.id.layout_common_tools_more, R.id.layout_setting_more};
		for (int l = 0; l < more.length; l++) {
			for (int i = 0; i < lists[l].length; i++) {
				// The popup is reopened for every item, because clicking an item dismisses it.
				click(main, more[l]);
				PopupWindow pop = shadowOf(app).getLatestPopupWindow();
				assertTrue(pop.isShowing());
				ListView items = (ListView) pop.getContentView().findViewById(R.id.list_pop_menu);
				assertEquals(lists[l].length, items.getCount());
				// The item is clicked with a null view and position and id both i.
				items.performItemClick(null, i, i);
				assertFalse(pop.isShowing());
				if (lists[l][i] != null) {
					assertStarted(lists[l][i]);
					continue;
				}
				// The share item wraps an ACTION_SEND with the app's share subject and text in a
				// chooser titled with the app name.
				Intent chooser = shadowOf(main).getNextStartedActivity();
				assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
				assertEquals(app.getString(R.string.app_name), chooser.getStringExtra(Intent.EXTRA_TITLE));
				Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(Intent.ACTION_SEND, share.getAction());
				assertEquals(app.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
				assertEquals(app.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));
			}
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
		main.onBackPressed();
		// The first press only shows the exit notice.
		assertEquals(app.getString(R.string.notify_logout), ShadowToast.getTextOfLatestToast());
		// the app reads the wall clock
		Thread.sleep(2000);
		// 2000 ms have passed, so this press falls outside the window and only toasts again,
		// making 2 toasts; the next, immediate press is inside it and exits.
		main.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		// Exiting also kills the app's own process, which the shadow records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
