package app.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.recorder.Logger;

/**
 * Listens for shakes of the device.
 */
public class ShakeDetector implements SensorEventListener {

    private ShakeListener listener;
    private int shakeCount;
    private long mLastShakeTime;
    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Expects accelerometer events with at least three values. Events are dropped while no
     * listener is set.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // we only care about accelerometer components
        if (listener==null) return;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Dividing by standard gravity makes a device at rest read about 1 g.
        float gX = x / SensorManager.GRAVITY_EARTH;
        float gY = y / SensorManager.GRAVITY_EARTH;
        float gZ = z / SensorManager.GRAVITY_EARTH;
        // gForce will be close to 1 when there is no movement
        float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        Logger.log("mShakeDetector","mShakeDetector>>>mShakeCount:"+shakeCount+":gForce:"+gForce+":");

        // Only readings above 2.1 g count as a shake.
        if (gForce > 2.1f) {
            long now = System.currentTimeMillis();

            // ignore shake events too close to each other (500ms)
            if (mLastShakeTime + 500 > now) {
                return;
            }
            // A gap of more than 3000 ms starts a new series. The reset comes before the
            // increment, so the first shake reports 1. Because mLastShakeTime starts at 0, the
            // very first shake always resets.
            if (mLastShakeTime + 3000 < now) {
                shakeCount = 0;
            }

            mLastShakeTime = now;
            shakeCount = shakeCount + 1;
            listener.onShakeCount(shakeCount);

        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, int accuracy) {
    }
}
