package app.video.list;

import android.view.View;

import app.model.VideoItem;

class MoreClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    final VideoViewHolder holder;
    final VideoItem item;
    final String path;

    MoreClickListener(VideoListAdapter adapter, VideoViewHolder holder, VideoItem item, String path) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // Passes the item id before the file path; VideoMenuListener relies on that order to hide
        // by id and to delete or share by path.
        adapter.showPopupMenu(holder.moreButton, item.getId(), this.path);
    }
}
