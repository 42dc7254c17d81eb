/*
 * Click handler for the thumbnail. Like a row tap, it calls openOrDelete with the item's getPath
 * value, with no PIN check.
 */
package com.caltezo.emocallrecorder.view.adapter;

import android.view.View;

class ThumbClickListener implements  View.OnClickListener {
    final String path;
    final VideoListAdapter adapter;

    ThumbClickListener(VideoListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        adapter.openOrDelete(path);
    }
}
