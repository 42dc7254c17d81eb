/*
 * Click handler for a whole row. It passes its stored getPath value to
 * VideoListAdapter.openOrDelete, with no PIN check.
 */
package com.caltezo.emocallrecorder.view.adapter;

import android.view.View;

class ContentClickListener implements  View.OnClickListener {
    final String path;
    final VideoListAdapter adapter;

    ContentClickListener(VideoListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        adapter.openOrDelete(path);
    }
}
