/*
 * Handles the row's play button: it requests PIN action 2 while RecorderUtils.pinVerified is false
 * and key_set_pin is set, otherwise plays the file at once.
 */
package app.video.list;

import android.view.View;

import app.recorder.PrefsHelper;
import app.util.RecorderUtils;

class PlayContentClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    final String path;

    PlayContentClickListener(VideoListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        if(!RecorderUtils.pinVerified && PrefsHelper.getInstance(adapter.activity).getFlag("key_set_pin")) {
            adapter.requirePin(2, path);
        }
        else {
            adapter.playContent(this.path);
        }
    }
}
