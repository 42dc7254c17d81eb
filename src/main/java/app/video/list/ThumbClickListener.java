/*
 * Plays the recording when its thumbnail is tapped, skipping any PIN check, the same as a click on
 * the whole row.
 */
package app.video.list;

import android.view.View;

class ThumbClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    final String path;

    ThumbClickListener(VideoListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        adapter.playContent(this.path);
    }
}
