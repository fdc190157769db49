/*
 * Turns a compass image so it follows the heading reported by the orientation sensor. The activity
 * registers itself as the sensor listener in onResume and unregisters in onPause and again in
 * onStop, so readings arrive only while it is in the foreground. Each reading starts a short
 * rotation from the angle the last one ended on, and currentDegree carries that end angle from one
 * reading to the next.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.Compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;

public class CompassActivity extends YixiubrotherActivity implements SensorEventListener {
    private Context mContext;
    private ImageView imageCompass;
    private SensorManager mSensorManager;
    /**
     * End angle of the last rotation, in degrees; it starts at 0, so the first animation begins
     * from the image's upright position.
     */
    private float currentDegree=0f;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_compass);
        mContext=this;
        initView();
    }

    private void initView() {
        imageCompass = (ImageView) findViewById(R.id.img_compass);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    public CompassActivity() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_GAME asks for frequent updates, which suits the 100 ms animations started
        // per reading.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        // Stops readings while the activity is paused, so no animation is started on a view that
        // is not showing.
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_ORIENTATION:
                float degree = event.values[0];
                // values[0] is the azimuth, and it is negated so the image turns against the
                // device and its north mark stays pointing north; for a heading of 90 the image
                // rotates from currentDegree to -90, pivoting on its centre (0.5 of width and
                // height).
                RotateAnimation ra = new RotateAnimation(currentDegree, -degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                        .RELATIVE_TO_SELF, 0.5f);
                ra.setDuration(100);
                // The needle keeps the end angle until the next reading turns it.
                ra.setFillAfter(true);
                imageCompass.startAnimation(ra);
                // Stored so the next reading animates from where this one ends rather than jumping
                // back to 0.
                currentDegree = -degree;
                break;
        }
    }
}
