/*
 * Robolectric tests of the audio and video list screens: each test seeds the test media provider
 * with two rows and makes a real scan service bindable. listAndOpen then starts the screen by its
 * action and waits for the rows to arrive from the scan thread. It checks titles and lengths, then
 * taps the second row to see which player intent it starts.
 */
package com.telrovo.yixiubrother.fg.commontools;

import static com.telrovo.yixiubrother.TestHost.clickRow;
import static com.telrovo.yixiubrother.TestHost.provideService;
import static com.telrovo.yixiubrother.TestHost.setup;
import static com.telrovo.yixiubrother.TestHost.texts;
import static com.telrovo.yixiubrother.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.fg.commontools.audio.service.TelroVoAudioScanService;
import com.telrovo.yixiubrother.fg.commontools.video.service.TelroVoMediaScanService;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsMediaListTest {
	private ToolsMediaProvider media;

	@Before
	public void setUp() {
		// Registered under MediaStore's own authority, so the scan's queries on the external
		// content Uris reach this provider.
		media = Robolectric.setupContentProvider(ToolsMediaProvider.class, "media");
	}

	/**
	 * Starts the list by its action, waits for its two rows, checks titles and lengths and that the
	 * scan ran off the main thread, opens row 1,
	 * returns what it opened.
	 */
	private Intent listAndOpen(String action) throws Exception {
		Activity activity = setup(new Intent(action), 0).get();
		ListView list = (ListView) activity.findViewById(R.id.list_video);
		// The rows come from another thread, so the adapter may be missing or empty until waitFor
		// has run the main looper long enough.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("First", "Second"), texts(list, R.id.txt_video_name));
		// Lengths are mm:ss from milliseconds with whole seconds truncated: 185000 gives 185 s,
		// 03:05; 59999 gives 59 s, 00:59, not 01:00.
		assertEquals(Arrays.asList("03:05", "00:59"), texts(list, R.id.txt_video_time_len));
		// The media query ran on the scan's own thread, leaving the main thread free.
		assertNotSame(Looper.getMainLooper().getThread(), media.queriedOn);
		clickRow(list, 1);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void audioListShowsMediaStoreTracksAndOpensOneInAPlayer() throws Exception {
		media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1, "First", 185000, "/sdcard/Music/first.mp3", "audio/mpeg");
		media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 2, "Second", 59999, "/sdcard/Music/second.mp3", "audio/mpeg");
		// Registered before listAndOpen so that the screen's bind finds this service.
		provideService(TelroVoAudioScanService.class);

		Intent opened = listAndOpen("com.telrovo.yixiubrother.audio.list");
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("audio/*", opened.getType());
		assertEquals(Uri.fromFile(new File("/sdcard/Music/second.mp3")), opened.getData());
	}

	@Test
	public void videoListShowsMediaStoreVideosAndOpensOneInAPlayer() throws Exception {
		media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1, "First", 185000, "/sdcard/Movies/first.mp4", "video/mp4");
		media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, "Second", 59999, "/sdcard/Movies/second.mp4", "video/mp4");
		provideService(TelroVoMediaScanService.class);

		Intent opened = listAndOpen("com.telrovo.yixiubrother.video.list");
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("video/mp4", opened.getType());
		assertEquals(Uri.fromFile(new File("/sdcard/Movies/second.mp4")), opened.getData());
	}
}
