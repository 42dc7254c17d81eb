/*
 * Click handler for the show button. It logs the PIN state, then calls setHidden(filePath, true)
 * at once or routes that call through the PIN prompt.
 */
package com.caltezo.emocallrecorder.view.adapter;

import android.view.View;

import app.recorder.core.model.VideoItem;
import app.util.Logger;
import app.util.RecorderUtils;
import app.util.SettingsManager;

/**
 * Unhides an item. The PIN is skipped once it has been verified (RecorderUtils.pinVerified) or when no
 * PIN is set.
 */
class ShowContentClickListener implements View.OnClickListener {
    final VideoItem item;
    final VideoListAdapter adapter;

    ShowContentClickListener(VideoListAdapter adapter, VideoItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The setting is read again in the condition below, so the logged value and the checked
        // value come from separate reads.
        Logger.log("VideoListRecyclerViewAdapter", "Utility.IS_SET_PIN:" + RecorderUtils.pinVerified + ":" + SettingsManager.getInstance(adapter.activity).getBooleanDefaultFalse("key_set_pin"));
        if (RecorderUtils.pinVerified
                || !SettingsManager.getInstance(adapter.activity).getBooleanDefaultFalse("key_set_pin")) {
            adapter.setHidden(item.getFilePath(), true);
        } else {
            // Action 1 makes PinResultHandler call setHidden(path, true) once the PIN is verified.
            adapter.requestAuth(1, item.getFilePath());
        }
    }
}
