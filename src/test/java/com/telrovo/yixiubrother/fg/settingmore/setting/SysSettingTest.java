/*
 * Drives the settings screen under Robolectric and checks that each control both changes the
 * stored setting and gives visible feedback. A shadow package manager answers storage-freeing
 * requests at once with success. A small content provider plays the launcher's favourites so the
 * shortcut test can see an existing shortcut. Before every test the settings are reset and
 * addOwnPackage is called with zeros; the cache test calls it again with the figures it needs.
 */
package com.telrovo.yixiubrother.fg.settingmore.setting;

import static com.telrovo.yixiubrother.TestHost.addOwnPackage;
import static com.telrovo.yixiubrother.TestHost.idle;
import static com.telrovo.yixiubrother.TestHost.shortcutRequests;
import static com.telrovo.yixiubrother.TestHost.start;
import static com.telrovo.yixiubrother.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.TestHost;
import com.telrovo.yixiubrother.common.view.SlipButton;
import com.telrovo.yixiubrother.data.SettingData;
import com.telrovo.yixiubrother.framework.utils.Constants;
import com.telrovo.yixiubrother.other.deskFloat.DeskFloatService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SysSettingTest.FreeingPackageManager.class)
public class SysSettingTest {

	/** The system's answer to a request to free storage: it reports back to the observer. */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class FreeingPackageManager extends ShadowApplicationPackageManager {
		@Implementation
		protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
			try {
				// Reports completion synchronously, with a null package name and success true, so
				// a caller's completion handling runs inside the same call.
				observer.onRemoveCompleted(null, true);
			} catch (RemoteException e) {
				// A RemoteException becomes an AssertionError so it fails the test instead of
				// being lost.
				throw new AssertionError(e);
			}
		}
	}

	/** The launcher's favourites, holding a shortcut named after the app. */
	public static class LauncherFavorites extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Returns an empty cursor unless the first selection argument is exactly 一休哥; in that case
		 * it returns one row with that title.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "title" });
			if ("一休哥".equals(args[0])) cursor.addRow(new Object[] { "一休哥" });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetSettings() throws Exception {
		TestHost.resetSettings();
		addOwnPackage(0, 0, 0);
	}

	/**
	 * Opens the screen by its intent action, so the test also relies on that action resolving to
	 * SettingActivity.
	 */
	private SettingActivity open() throws Exception {
		return start(new Intent(Constants.INTENT_ACTION_SETTING));
	}

	@Test
	public void cacheCheckFlipsSettingAndPicture() throws Exception {
		SettingActivity activity = open();
		android.view.View check = activity.findViewById(R.id.btn_application_contain_cache);
		// After a reset the cache option starts checked. getCreatedFromResId tells which drawable
		// the background came from, and each click below must flip both the saved flag and the
		// picture.
		assertEquals(R.drawable.btn_check_on, shadowOf(check.getBackground()).getCreatedFromResId());

		check.performClick();
		assertFalse(SettingData.getInstance(app).getIsContainCache());
		assertEquals(R.drawable.btn_check_off, shadowOf(check.getBackground()).getCreatedFromResId());

		check.performClick();
		assertTrue(SettingData.getInstance(app).getIsContainCache());
		assertEquals(R.drawable.btn_check_on, shadowOf(check.getBackground()).getCreatedFromResId());
	}

	@Test
	public void deskFloatSwitchShowsTheSettingThenSavesAndStopsOrStartsTheService() throws Exception {
		SettingData.getInstance(app).saveStartDeskFloat(true);
		SlipButton slip = (SlipButton) open().findViewById(R.id.slipBtn_desk_float);
		// With the setting already on, opening the screen must start no service. The loop after
		// this drains every stop queued so far, so the next stop read belongs to the first click.
		assertNull(shadowOf(app).getNextStartedService());
		while (shadowOf(app).getNextStoppedService() != null);

		slip.performClick();
		assertFalse(SettingData.getInstance(app).getStartDeskFloat());
		assertEquals(DeskFloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		slip.performClick();
		assertTrue(SettingData.getInstance(app).getStartDeskFloat());
		assertEquals(DeskFloatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void clearCacheAsksFirstThenDeletesOwnFilesAndShowsTheNewSize() throws Exception {
		// The database file and second preferences file let the test see clearing delete the app's
		// files. commit writes the preferences before their path is checked.
		File db = app.getDatabasePath("notes.db");
		db.getParentFile().mkdirs();
		db.createNewFile();
		app.getSharedPreferences("other", 0).edit().putInt("n", 1).commit();
		File prefs = app.getSharedPreferencesPath("other");
		addOwnPackage(0, 200000, 300000);
		SettingActivity activity = open();
		TextView size = (TextView) activity.findViewById(R.id.txt_local_cache_size);
		// 500000 is the sum of the two nonzero figures passed to addOwnPackage just above.
		assertEquals(Formatter.formatShortFileSize(app, 500000), size.getText().toString());

		activity.findViewById(R.id.layout_clear_cache).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.confirm_delete),
				text(dialog.getWindow().getDecorView(), R.id.txt_notify_message));
		assertTrue(db.exists() && prefs.exists());

		// The figures change before confirming, so the size shown after clearing is 200000 + 0 =
		// 200000.
		addOwnPackage(0, 200000, 0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets work posted by the confirmation run before the checks.
		idle();
		assertFalse(db.exists());
		assertFalse(prefs.exists());
		assertEquals(Formatter.formatShortFileSize(app, 200000), size.getText().toString());
	}

	@Test
	public void createShortcutOnceThenSaysItExists() throws Exception {
		SettingActivity activity = open();
		activity.findViewById(R.id.layout_create_quick_start).performClick();
		assertEquals("创建了一休哥的快捷方式！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shortcutRequests());

		// Registering the favourites under the launcher's authority lets the name lookup find the
		// shortcut. The second click then only shows the already-exists message and sends no
		// second request.
		Robolectric.setupContentProvider(LauncherFavorites.class, "com.android.launcher.settings");
		activity.findViewById(R.id.layout_create_quick_start).performClick();
		assertEquals("已经创建了一休哥的快捷方式！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shortcutRequests());
	}
}
