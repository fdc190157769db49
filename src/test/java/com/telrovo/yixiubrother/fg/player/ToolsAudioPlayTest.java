/*
 * Checks that the audio play action resolves to TelrovoAudioPlayActivity in the manifest. Once its
 * service is registered through provideService, the activity holds exactly one bound connection
 * while alive and none after it is destroyed.
 */
package com.telrovo.yixiubrother.fg.player;

import static com.telrovo.yixiubrother.TestHost.provideService;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telrovo.yixiubrother.fg.player.audio.service.TelrovoAudioPlayService;
import com.telrovo.yixiubrother.fg.player.audio.view.TelrovoAudioPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ToolsAudioPlayTest {

	@Test
	public void playActionOpensPlayerThatBindsItsServiceUntilDestroyed() throws Exception {
		Intent intent = new Intent("com.telrovo.yixiubrother.audio.play");
		assertEquals(TelrovoAudioPlayActivity.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// Must run before the activity is built, since the activity binds during setup.
		provideService(TelrovoAudioPlayService.class);

		ActivityController<TelrovoAudioPlayActivity> controller = Robolectric
				.buildActivity(TelrovoAudioPlayActivity.class, intent).setup();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		controller.destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
	}
}
