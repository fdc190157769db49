/*
 * Robolectric tests drive the file browser screen over a small tree that setUp builds on the
 * emulated external storage before it launches the activity, so the first listing already contains
 * those entries. Each test clicks rows through the TestHost helpers, then reads the current-path
 * label and the name column of the list. The first test goes down into a nested folder and back up
 * through the navigation rows, then leaves through the title bar. The second registers a text
 * viewer with the package manager shadow and checks that a file opens by MIME type, or that a
 * toast shows when nothing can open it.
 */
package com.telrovo.yixiubrother.fg.commontools.file;

import static com.telrovo.yixiubrother.TestHost.clickRow;
import static com.telrovo.yixiubrother.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.TestHost;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsFileBrowerTest {
	private File root;
	private FileBrowerActivity activity;
	private ListView list;
	private TextView path;

	@Before
	public void setUp() throws Exception {
		// The tree has to exist before the launch at setup's end, because the listing is read when
		// the activity starts.
		root = Environment.getExternalStorageDirectory();
		new File(root, "b_dir").mkdirs();
		new File(root, "A_dir/deep").mkdirs();
		new File(root, "a.txt").createNewFile();
		new File(root, "Song.mp3").createNewFile();
		new File(root, "A_dir/deep/x.txt").createNewFile();
		activity = TestHost.<FileBrowerActivity>setup(new Intent("com.telrovo.yixiubrother.browerFile"), 0).get();
		list = (ListView) activity.findViewById(R.id.list_file);
		path = (TextView) activity.findViewById(R.id.txt_file_current_path);
	}

	@Test
	public void browsesFromStorageRootThroughFoldersParentAndRoot() {
		assertEquals(root.getAbsolutePath(), path.getText().toString());
		// The expected order puts folders before files and sorts each group ignoring case. Plain
		// code-point order would put Song.mp3 before a.txt, and b_dir before A_dir would not hold
		// either.
		assertEquals(Arrays.asList("A_dir", "b_dir", "a.txt", "Song.mp3"), texts(list, R.id.txt_file_name));

		// At the root, row 0 is A_dir. Inside A_dir, rows 0 and 1 are the navigation rows, so row
		// 2 is deep.
		clickRow(list, 0);
		clickRow(list, 2);
		assertEquals(new File(root, "A_dir/deep").getAbsolutePath(), path.getText().toString());
		// Below the root, the list starts with two extra rows, back-to-root and up-one-level,
		// ahead of the folder's entries.
		assertEquals(Arrays.asList("返回根目录", "返回上一级", "x.txt"), texts(list, R.id.txt_file_name));

		// Row 1 is the up-one-level row, so this goes from deep to A_dir. Row 0 then jumps
		// straight to the root.
		clickRow(list, 1);
		assertEquals(new File(root, "A_dir").getAbsolutePath(), path.getText().toString());
		clickRow(list, 0);
		assertEquals(root.getAbsolutePath(), path.getText().toString());
		// At the root no navigation rows are added, so the count is just the four entries.
		assertEquals(4, list.getAdapter().getCount());

		activity.findViewById(R.id.btn_custom_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void opensFileByMimeTypeOrToastsWhenNothingOpensIt() throws Exception {
		ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.TextViewer");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
		// The viewer accepts ACTION_VIEW with type text/plain in the default category, which an
		// implicit startActivity intent needs in order to resolve to it.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);

		// Row 2 at the root is a.txt, which is the first file after the two folders.
		clickRow(list, 2);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("text/plain", opened.getType());
		assertEquals(Uri.fromFile(new File(root, "a.txt")), opened.getData());

		// Row 3 is Song.mp3. No activity is registered for its type, so nothing starts and the
		// cannot-open string shows as a toast.
		clickRow(list, 3);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.file_cannotopen), ShadowToast.getTextOfLatestToast());
	}
}
