/*
 * Callback that VideoListAdapter.requestAuth gives to the PIN prompt. On success it sets the
 * shared RecorderUtils.pinVerified flag, so later taps skip the prompt. It then runs the stored
 * action: 1 unhides the row by file path, and 2 opens the file or removes its stale entry.
 */
package com.caltezo.emocallrecorder.view.adapter;

import app.util.PinCallback;
import app.util.RecorderUtils;

class PinResultHandler implements PinCallback {
    @Override
    public void onPinCancelled() {

    }

    @Override
    public void onPinVerified(String pin) {
        RecorderUtils.pinVerified = true;
        if (action == 1) {
            adapter.setHidden(path, true);
        } else if (action == 2) {
            adapter.openOrDelete(path);
        }
    }

    final VideoListAdapter adapter;
    final int action;
    final String path;

    PinResultHandler(VideoListAdapter adapter, int action, String path) {
        this.adapter = adapter;
        this.action = action;
        this.path = path;
    }
}
