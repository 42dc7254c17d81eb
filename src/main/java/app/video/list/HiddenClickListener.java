/*
 * Plays a recording from the hidden-state overlay, first requesting PIN action 2 while
 * RecorderUtils.pinVerified is false and the stored key_set_pin flag is set.
 */
package app.video.list;

import android.view.View;

import app.recorder.PrefsHelper;
import app.util.RecorderUtils;

class HiddenClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final String path;

    HiddenClickListener(VideoListAdapter adapter, String path) {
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
