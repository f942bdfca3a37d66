/*
 * Watches the accelerometer and reports shakes through OnShakeListener. onSensorChanged compares
 * each reading with the last one kept. After a shake it drops that baseline, so the next event
 * only starts a new one. start() calls stop() first, so a second start() does not register twice.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detection on the accelerometer: a shake is a change between two readings whose summed size
 * (m/s² over x, y and z) exceeds SHAKE_THRESHOLD. start() registers with the SensorManager,
 * stop() unregisters.
 */
public class ShakeListener implements SensorEventListener {
    /**
     * Example: the readings (0, 9.8, 0) and then (15, -2, 3) differ by 15 + 11.8 + 3 = 29.8, which
     * is above 25, so they count as a shake.
     */
    private static final float SHAKE_THRESHOLD = 25f;
    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    /**
     * Null before the first reading, after stop() and right after a shake.
     */
    private float[] last;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void start() {
        stop();
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered and onShake never fires.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
        last = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        // With no listener set, readings still replace the baseline but no shake is reported.
        if (last != null && onShakeListener != null
                && Math.abs(v[0] - last[0]) + Math.abs(v[1] - last[1]) + Math.abs(v[2] - last[2]) > SHAKE_THRESHOLD) {
            // Clearing the baseline means one jolt cannot fire again on the event that follows it.
            last = null;
            onShakeListener.onShake();
            return;
        }
        // The three values are copied because the system may reuse the SensorEvent and its values
        // array.
        last = new float[]{v[0], v[1], v[2]};
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
