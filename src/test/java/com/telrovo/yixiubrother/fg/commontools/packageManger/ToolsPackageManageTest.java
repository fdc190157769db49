/*
 * Tests for the package screen, which scans external storage for .apk files and lists each with
 * its path, application label and version. The apk helper builds real archives with the aapt
 * command-line tool from a one-element manifest, so the screen parses genuine packages alongside a
 * file that is not a zip and a file that is not an .apk. setUp makes AsyncTask work run inline, so
 * the activity comes up with its scan already done; the cancellation test swaps in a queue
 * instead. The deletion tests tick row check boxes, press delete, then poll until the files are
 * gone and the count label has changed.
 */
package com.telrovo.yixiubrother.fg.commontools.packageManger;

import static com.telrovo.yixiubrother.TestHost.idle;
import static com.telrovo.yixiubrother.TestHost.row;
import static com.telrovo.yixiubrother.TestHost.text;
import static com.telrovo.yixiubrother.TestHost.texts;
import static com.telrovo.yixiubrother.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.TestHost;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Both tests in one class: the native library "scan" binds to one sandbox class loader. */
@RunWith(RobolectricTestRunner.class)
public class ToolsPackageManageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File tiny;
	private File other;
	private File broken;
	private PackageManageActivity activity;
	private ListView list;
	private TextView count;

	/** A real archive, as aapt packs it, with only a manifest. */
	private File apk(File file, String pkg, String label, String version) throws Exception {
		// A fresh folder per call keeps each package's manifest separate.
		File dir = tmp.newFolder();
		Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android="
				+ "\"http://schemas.android.com/apk/res/android\" package=\"" + pkg + "\" android:versionName=\""
				+ version + "\"><application android:label=\"" + label + "\"/></manifest>").getBytes("UTF-8"));
		// aapt writes the output file but does not create its folder. For other.apk this step
		// creates Download/old.
		file.getParentFile().mkdirs();
		// -f overwrites, -M names the manifest, -I links against framework resources so android:
		// attributes resolve, and -F names the output. aapt and the framework-res.apk at that path
		// must exist on the machine running the tests.
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml", "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", file.getPath()).inheritIO().start();
		// A nonzero exit fails setUp here, before any screen is launched.
		assertEquals(0, aapt.waitFor());
		return file;
	}

	@Before
	public void setUp() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		tiny = apk(new File(root, "tiny.apk"), "com.example.tiny", "Tiny", "2.5");
		other = apk(new File(root, "Download/old/other.apk"), "com.example.other", "Other", "1.0");
		// broken.apk carries the .apk suffix but is not a zip, so the scan lists it with no label.
		// readme.txt has the wrong suffix and must not be counted.
		broken = new File(root, "broken.apk");
		Files.write(broken.toPath(), "not a zip".getBytes());
		Files.write(new File(root, "readme.txt").toPath(), "text".getBytes());
		// The scan task runs inline, so each screen is set up with its scan done.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = TestHost.<PackageManageActivity>setup(new Intent("com.telrovo.yixiubrother.package"), 0).get();
		list = (ListView) activity.findViewById(R.id.list_package_manage);
		count = (TextView) activity.findViewById(R.id.txt_package_count);
		// A hidden progress indicator confirms the inline scan has finished.
		assertEquals(View.GONE, activity.findViewById(R.id.progress_small).getVisibility());
	}

	@Test
	public void scanListsArchivesOfStorageAndSubfoldersWithNameAndVersion() {
		// 3 is tiny.apk, other.apk (found two folders down) and broken.apk. readme.txt is left
		// out.
		assertEquals("共找到 3 个安装包", count.getText().toString());
		// Sets are compared because the test does not fix the scan order.
		assertEquals(new HashSet<String>(Arrays.asList(tiny.getPath(), other.getPath(), broken.getPath())),
				new HashSet<String>(texts(list, R.id.package_name)));
		int i = texts(list, R.id.package_name).indexOf(other.getPath());
		assertEquals("Other", texts(list, R.id.application_name).get(i));
		assertEquals("1.0", texts(list, R.id.txt_application_version).get(i));
		i = texts(list, R.id.package_name).indexOf(broken.getPath());
		assertEquals("", texts(list, R.id.application_name).get(i));
	}

	@Test
	public void deleteRemovesTickedFilesFromStorageListAndCount() throws Exception {
		int i = texts(list, R.id.package_name).indexOf(tiny.getPath());
		row(list, i).findViewById(R.id.btn_del_is_checked).performClick();
		i = texts(list, R.id.package_name).indexOf(broken.getPath());
		row(list, i).findViewById(R.id.btn_del_is_checked).performClick();
		activity.findViewById(R.id.btn_package_delete).performClick();
		// Polls up to 500 × 10 ms = 5 s. The files are expected to disappear while this thread
		// sleeps, with no main-looper work being run.
		for (int n = 0; n < 500 && (tiny.exists() || broken.exists()); n++) {
			Thread.sleep(10);
		}
		// The extra 100 ms gives the delete work time to finish whatever it does to the list
		// before the layout pass below.
		Thread.sleep(100);
		// A layout pass before the main looper runs: the list must not have changed behind its view.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);

		// waitFor lets the main looper deliver the new count. The 1 left is other.apk.
		waitFor(() -> count.getText().toString().equals("共找到 1 个安装包"));
		assertFalse(tiny.exists());
		assertFalse(broken.exists());
		assertTrue(other.exists());
		assertEquals(Arrays.asList(other.getPath()), texts(list, R.id.package_name));
	}

	@Test
	public void scanIsCancelledWhenTheScreenCloses() throws Exception {
		// The scan waits in the pool until the user has left the screen.
		List<Runnable> queued = new ArrayList<Runnable>();
		// queued::add holds the scan without running it, so the screen can be destroyed first.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		ActivityController<PackageManageActivity> closed = TestHost.setup(new Intent("com.telrovo.yixiubrother.package"), 0);
		closed.pause().stop().destroy();
		// The scan runs only after destroy, and idle then runs whatever it posted to the main
		// thread. The empty adapter shows that no results reached the closed screen.
		for (Runnable task : queued) {
			task.run();
		}
		idle();
		assertEquals(0, ((ListView) closed.get().findViewById(R.id.list_package_manage)).getAdapter().getCount());
	}

	/** Ticks the shown row at this index; returns its file's path. */
	private String tickShown(int index) {
		// getChildAt counts visible rows, not adapter positions.
		View shown = list.getChildAt(index);
		shown.findViewById(R.id.btn_del_is_checked).performClick();
		return text(shown, R.id.package_name);
	}

	@Test
	public void ticksStayWhenRowsAreReusedAndDeleteTakesEveryTickedFile() throws Exception {
		// The 14 extra files make 17 entries, more than fit on screen, so scrolling reuses row
		// views (checked a few lines below).
		for (int i = 0; i < 14; i++) {
			Files.write(new File(Environment.getExternalStorageDirectory(), "more" + i + ".apk").toPath(),
					"not a zip".getBytes());
		}
		// A second screen is launched because setUp's scan ran before these files existed.
		activity = TestHost.<PackageManageActivity>setup(new Intent("com.telrovo.yixiubrother.package"), 0).get();
		list = (ListView) activity.findViewById(R.id.list_package_manage);
		count = (TextView) activity.findViewById(R.id.txt_package_count);
		idle();
		List<String> all = texts(list, R.id.package_name);
		assertTrue(list.getChildCount() < all.size());
		List<String> ticked = new ArrayList<String>(Arrays.asList(tickShown(0), tickShown(1)));
		list.setSelection(all.size() - 1);
		idle();
		// After scrolling to the end, the last visible row is ticked. Returning to the top then
		// checks that row 0's tick survived view reuse.
		ticked.add(tickShown(list.getChildCount() - 1));
		list.setSelection(0);
		idle();
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.btn_del_is_checked)).isChecked());

		activity.findViewById(R.id.btn_package_delete).performClick();
		// 17 entries minus 3 ticked leaves 14.
		waitFor(() -> count.getText().toString().equals("共找到 14 个安装包"));
		all.removeAll(ticked);
		// The remaining rows keep their original order.
		assertEquals(all, texts(list, R.id.package_name));
		for (String path : ticked) {
			assertFalse(new File(path).exists());
		}
		for (String path : all) {
			assertTrue(new File(path).exists());
		}
	}
}
