/*
 * A test of the compass screen. It registers an orientation sensor with the sensor manager shadow,
 * launches the screen, feeds it headings, and reads the rotation animation set on the needle
 * image. angle samples an animation's matrix at a fraction of its duration and turns it into
 * degrees. shown has the parent draw the needle, as a frame would, before reading it. The test
 * checks that each turn ends at minus the heading and starts where the previous one ended, that
 * the needle stays put once the turn is over, and that pausing unregisters the listener.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.fg.lifeAssistant.Compass.CompassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import static com.telrovo.yixiubrother.TestHost.idleFor;
import static com.telrovo.yixiubrother.TestHost.setup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeCompassTest {

	/** The needle's angle at the given moment of its animation (0 start, 1 end). */
	private static float angle(Animation anim, float at) {
		// initialize has to run before getTransformation. The four sizes are the view's and its
		// parent's width and height.
		anim.initialize(100, 100, 100, 100);
		// With a start time of 0, the sample time below is simply the elapsed time.
		anim.setStartTime(0);
		Transformation t = new Transformation();
		// For example, at = 1 samples at the full duration, which is the turn's final angle.
		anim.getTransformation((long) (anim.getDuration() * at), t);
		float[] v = new float[9];
		t.getMatrix().getValues(v);
		// For a rotation by θ, value 0 is cos θ and value 3 is sin θ, so atan2 gives θ in
		// −180..180 degrees.
		return (float) Math.toDegrees(Math.atan2(v[3], v[0]));
	}

	/** The needle's angle on the screen now: its parent draws it, as the phone does each frame. */
	private static float shown(View needle) {
		// drawChild is protected, so it is called by reflection with a 1×1 bitmap canvas at the
		// current uptime.
		ReflectionHelpers.callInstanceMethod(ViewGroup.class, needle.getParent(), "drawChild",
				ClassParameter.from(Canvas.class, new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))),
				ClassParameter.from(View.class, needle), ClassParameter.from(long.class, SystemClock.uptimeMillis()));
		// If the view no longer holds an animation after drawing, its angle counts as 0.
		return needle.getAnimation() == null ? 0 : angle(needle.getAnimation(), 1);
	}

	@Test
	public void eachReadingTurnsNeedleToMinusHeading() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager host = shadowOf(sm);
		// TYPE_ORIENTATION delivers the azimuth in values[0].
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// The sensor is added before launch, so the screen finds it when it registers.
		host.addSensor(orientation);
		ActivityController<CompassActivity> controller = setup(new Intent("com.telrovo.yixiubrother.COMPASS"),
				PackageManager.MATCH_DEFAULT_ONLY);
		CompassActivity compass = controller.get();

		host.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 90, 0, 0 }).build());
		Animation first = compass.findViewById(R.id.img_compass).getAnimation();
		// A heading of 90 turns the needle to −90.
		assertEquals(-90, angle(first, 1), 0.01);

		host.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 30, 0, 0 }).build());
		Animation second = compass.findViewById(R.id.img_compass).getAnimation();
		// The second turn starts at −90, where the first ended, not at 0.
		assertEquals(-90, angle(second, 0), 0.01);
		assertEquals(-30, angle(second, 1), 0.01);
		// held still: no more readings, and the needle stays at the heading once the turn is over
		idleFor(Duration.ofMillis(200));
		assertEquals(-30, shown(compass.findViewById(R.id.img_compass)), 0.01);

		controller.pause();
		// After pause the activity is no longer a sensor listener.
		assertFalse(host.hasListener(compass));
	}
}
