/*
 * Click handler for the play button, gated like the hidden overlay. A verified PIN, or no PIN
 * under "key_set_pin", opens the path directly. Otherwise it requests the PIN with action 2, so
 * PinResultHandler calls openOrDelete after success.
 */
package com.caltezo.emocallrecorder.view.adapter;

import android.view.View;

import app.util.RecorderUtils;
import app.util.SettingsManager;

class PlayClickListener implements  View.OnClickListener {
    final String path;
    final VideoListAdapter adapter;

    PlayClickListener(VideoListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        if (RecorderUtils.pinVerified
                || !SettingsManager.getInstance(adapter.activity).getBooleanDefaultFalse("key_set_pin")) {
            adapter.openOrDelete(path);
        } else {
            adapter.requestAuth(2, path);
        }
    }
}
