package com.telrovo.yixiubrother.fg.lifeAssistant;

import android.view.MotionEvent;
import android.view.View;

import static com.telrovo.yixiubrother.TestHost.idle;

/** A finger on the life assistant's screens. */
final class LifeStart {
	/** A finger tap: down and up on the view, then the posted click runs. */
	static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}
}
