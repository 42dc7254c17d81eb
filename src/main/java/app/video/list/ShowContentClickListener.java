package app.video.list;

import android.view.View;

import app.model.VideoItem;
import app.recorder.Logger;
import app.recorder.PrefsHelper;
import app.util.RecorderUtils;

class ShowContentClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    final VideoItem item;

    ShowContentClickListener(VideoListAdapter adapter, VideoItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Logger.log("VideoListRecyclerViewAdapter", "Utility.IS_SET_PIN:" + RecorderUtils.pinVerified + ":" + PrefsHelper.getInstance(adapter.activity).getFlag("key_set_pin"));
        // Asks for a PIN only while RecorderUtils.pinVerified is false and the PIN flag is set;
        // action 1 later reveals the same item by id.
        if(!RecorderUtils.pinVerified && PrefsHelper.getInstance(adapter.activity).getFlag("key_set_pin")) {
            adapter.requirePin(1, item.getId());
        }
        else {
            // true makes the item visible again.
            adapter.setHidden(item.getId(), true);
        }
    }
}
