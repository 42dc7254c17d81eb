/*
 * Watches device orientation changes for the recorder service. When the display's rotation differs
 * from the value the service last stored, it saves the new value and replaces the service's
 * virtual display with a newly created one.
 */
package com.caltezo.emocallrecorder.service;

import android.content.Context;
import android.view.OrientationEventListener;

class RotationListener extends OrientationEventListener {

    final VideoCallRecorderService service;

    RotationListener(VideoCallRecorderService service, Context context) {
        super(context);
        this.service = service;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        final int rotation = service.display.getRotation();
        // Orientation callbacks also fire for small tilts, so comparing against the stored
        // rotation rebuilds the display only on a real change, such as 0 to 1.
        if (rotation != service.rotation) {
            service.rotation = rotation;
            // Rotation is stored before this block, so if creation fails the error is only printed
            // and is not retried until the rotation changes again.
            try {
                if (service.virtualDisplay != null) service.virtualDisplay.release();
                service.virtualDisplay = service.createVirtualDisplay();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
