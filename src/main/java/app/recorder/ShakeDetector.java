/*
 * Turns accelerometer readings into a running shake count passed to ShakeListener.onShakeCount. A
 * reading counts when its total acceleration exceeds 2.1 g. A counted shake closer than 500 ms to
 * the previous one is ignored, and a gap of more than 3 seconds restarts the count at 1.
 */
package app.recorder;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.util.ShakeListener;

public class ShakeDetector implements SensorEventListener {
    private int mShakeCount = 0;
    private long lastShakeTime = 0;
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.1f;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    private ShakeListener listener;

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }


    public void onSensorChanged(SensorEvent event) {
        // With no listener set, readings are dropped and no state changes.
        if (listener != null) {

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float gX = x / SensorManager.GRAVITY_EARTH;
            float gY = y / SensorManager.GRAVITY_EARTH;
            float gZ = z / SensorManager.GRAVITY_EARTH;

            // GForce will be less than 1 when free falling.
            float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);
            Logger.log("mShakeDetector", "mShakeDetector" + ">>>" + "mShakeCount:" + mShakeCount + ":gForce:" + gForce + ":");

            if (gForce > SHAKE_THRESHOLD_GRAVITY) {
                long now = System.currentTimeMillis();
                // ignore shake events too close to each other (500ms)
                if (lastShakeTime + SHAKE_SLOP_TIME_MS > now) {
                    // Ignored readings do not move lastShakeTime.
                    return;
                }

                // reset the shake count after 3 seconds of no shakes
                if (lastShakeTime + SHAKE_COUNT_RESET_TIME_MS < now) {
                    mShakeCount = 0;
                }

                lastShakeTime = now;
                mShakeCount++;
                listener.onShakeCount(mShakeCount);
            }
        }
    }


    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
