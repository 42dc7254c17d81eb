/*
 * Opens the row's options popup anchored to the holder's more button, passing both item id and
 * file path so menu actions can target the item by either.
 */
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
        adapter.showPopupMenu(holder.moreButton, item.getId(), this.path);
    }
}
