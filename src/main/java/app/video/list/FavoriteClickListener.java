/*
 * Toggles one row's favorite state on click by asking the adapter to store the opposite of the
 * item's current flag, matched by item id.
 */
package app.video.list;

import android.view.View;

import app.model.VideoItem;

class FavoriteClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    final VideoItem item;

    FavoriteClickListener(VideoListAdapter adapter, VideoItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        this.adapter.setFavorite(item.getId(), !item.isFavorite());
    }
}
