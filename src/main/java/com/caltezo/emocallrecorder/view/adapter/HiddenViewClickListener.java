/*
 * Click handler for the overlay on hidden rows. If RecorderUtils.pinVerified is set, or no PIN is
 * stored under "key_set_pin", it opens the file or drops a stale entry at once. Otherwise it
 * requests the PIN with action 2, which runs the same step after verification.
 */
package com.caltezo.emocallrecorder.view.adapter;

import android.view.View;

import app.util.RecorderUtils;
import app.util.SettingsManager;

class HiddenViewClickListener implements View.OnClickListener {
    final String path;
    final VideoListAdapter adapter;

    HiddenViewClickListener(VideoListAdapter adapter, String path) {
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
