package com.telrovo.yixiubrother.fg.lifeAssistant.flashlight;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on between acquire() and release().
 */
public class WakeLockUtils {
	private PowerManager.WakeLock wakeLock;

	public WakeLockUtils(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "yixiubrother:flashlight");
		// Not counted, so one release() lets go however often acquire() ran.
		wakeLock.setReferenceCounted(false);
	}

	public void acquire() {
		wakeLock.acquire();
	}

	public void release() {
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
