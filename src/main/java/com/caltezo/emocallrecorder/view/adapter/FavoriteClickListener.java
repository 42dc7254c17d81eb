/*
 * Click handler for the heart button. It reads the item's favorite flag at click time and asks the
 * adapter to set the opposite, matching the row by its file path.
 */
package com.caltezo.emocallrecorder.view.adapter;

import android.view.View;

import app.recorder.core.model.VideoItem;

class FavoriteClickListener implements View.OnClickListener {
    final VideoItem item;
    final VideoListAdapter adapter;

    FavoriteClickListener(VideoListAdapter adapter, VideoItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.setFavorite(item.getFilePath(), !item.isFavorite());
    }
}
