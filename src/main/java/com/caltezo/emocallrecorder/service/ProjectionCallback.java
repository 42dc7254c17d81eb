/*
 * Forwards the media projection's stop event to VideoCallRecorderService, which then stops the
 * recorder and releases the capture.
 */
package com.caltezo.emocallrecorder.service;

import android.media.projection.MediaProjection;

class ProjectionCallback extends MediaProjection.Callback {
    final VideoCallRecorderService service;

    ProjectionCallback(VideoCallRecorderService service) {
        this.service = service;
    }

    @Override
    public void onStop() {
        this.service.stopRecordingAndScreen("on stop");
    }
}
