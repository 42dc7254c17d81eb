package app.video.list;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.view.activity.VideoEditorActivity;

import app.recorder.DialogHelper;
import app.util.RecorderUtils;

/**
 * Handles the popup menu of one row. showPopupMenu puts the item id in path and the file path in
 * title, so hiding goes by id and the other actions go by file path.
 */
class VideoMenuListener implements PopupMenu.OnMenuItemClickListener {

    final VideoListAdapter adapter;
    final String path;
    final String title;

    VideoMenuListener(VideoListAdapter adapter, String path, String title) {
        this.adapter = adapter;
        this.path = path;
        this.title = title;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.delete_content:
                DialogHelper.showDeleteConfirmation(adapter.activity, this.title, adapter);
                break;
            case R.id.share_content:
                RecorderUtils.shareVideo(this.title, adapter.activity);
                break;
            case R.id.item_edit_content:
                VideoEditorActivity.startEditor(adapter.activity, this.title, this.path);
                break;
            case R.id.item_hide_content:
                // false hides the item.
                adapter.setHidden(this.path, false);
                break;
        }
        // Returns true for every item, unknown ids included, so the click is always consumed.
        return true;
    }
}
