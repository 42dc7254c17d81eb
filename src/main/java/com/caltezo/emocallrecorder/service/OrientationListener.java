/*
 * Keeps the screen capture matched to the display rotation. On each orientation callback it
 * compares the display's rotation with the one the service last stored. When they differ, it
 * stores the new value, releases the old virtual display and has the service create a fresh one,
 * printing any failure.
 */
package com.caltezo.emocallrecorder.service;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
        final VideoCallRecorderService service;

        OrientationListener(VideoCallRecorderService service, Context context) {
            super(context);
            this.service = service;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            int rot = this.service.display.getRotation();
            if (rot != this.service.rotation) {
                this.service.rotation = rot;
                try {
                    if (this.service.virtualDisplay != null) {
                        this.service.virtualDisplay.release();
                    }
                    this.service.virtualDisplay = this.service.createVirtualDisplay();
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }
        }
    }
