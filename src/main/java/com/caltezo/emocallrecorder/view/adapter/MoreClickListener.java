/*
 * Click handler for the more button. It opens the adapter's popup menu anchored on that button,
 * passing the item's file path and the stored getPath value. The holder is kept only to reach the
 * anchor view.
 */
package com.caltezo.emocallrecorder.view.adapter;

import android.view.View;

import app.recorder.core.model.VideoItem;

class MoreClickListener implements  View.OnClickListener  {
    final String path;
    final VideoViewHolder holder;
    final VideoItem item;
    final VideoListAdapter adapter;

    MoreClickListener(VideoListAdapter adapter, VideoViewHolder holder, VideoItem item, String path) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.path = path;
    }


    @Override
    public void onClick(View v) {
        adapter.showPopupMenu(holder.moreButton, item.getFilePath(), path);
    }
}
