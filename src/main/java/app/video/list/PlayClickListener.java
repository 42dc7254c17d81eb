/*
 * Plays the row's recording when the row itself is clicked, with no PIN check; missing files are
 * dropped instead.
 */
package app.video.list;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    final String path;

    PlayClickListener(VideoListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        adapter.playContent(this.path);
    }
}
