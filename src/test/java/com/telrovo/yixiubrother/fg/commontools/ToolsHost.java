package com.telrovo.yixiubrother.fg.commontools;

import static com.telrovo.yixiubrother.TestHost.idle;

import java.util.concurrent.Callable;

/** Test host for the tools screens: waits for their worker threads. */
public class ToolsHost {

	/** Runs the main looper while the app's worker threads go on, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
		}
	}
}
