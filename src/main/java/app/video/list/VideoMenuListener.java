/*
 * Runs the action picked from a row's options menu against the adapter that opened the menu.
 */
package app.video.list;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.view.activity.VideoEditorActivity;

import app.recorder.DialogHelper;
import app.util.RecorderUtils;

/**
 * Handles the popup menu of one row. Hiding goes by item id and the other actions go by file path.
 */
class VideoMenuListener implements PopupMenu.OnMenuItemClickListener {

    final VideoListAdapter adapter;
    final String itemId;
    final String path;

    VideoMenuListener(VideoListAdapter adapter, String itemId, String path) {
        this.adapter = adapter;
        this.itemId = itemId;
        this.path = path;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.delete_content:
                // The adapter is passed as the DeleteCallback, so a confirmed deletion removes the
                // row in onDeleted.
                DialogHelper.showDeleteConfirmation(adapter.activity, this.path, adapter);
                break;
            case R.id.share_content:
                RecorderUtils.shareVideo(this.path, adapter.activity);
                break;
            case R.id.item_edit_content:
                // The editor receives both the file path and the item id.
                VideoEditorActivity.startEditor(adapter.activity, this.path, this.itemId);
                break;
            case R.id.item_hide_content:
                // false takes setHidden's hiding branch, which marks the item not visible after a
                // successful store update.
                adapter.setHidden(this.itemId, false);
                break;
        }
        // Returns true for every menu id, including unmatched ones, so the click always counts as
        // handled.
        return true;
    }
}
