/*
 * Handles choices from a row's popup menu. Delete asks for confirmation through Authenticator with
 * the adapter passed along. Share and edit hand the stored name to RecorderUtils and
 * VideoEditorActivity. Hide calls setHidden with show false.
 */
package com.caltezo.emocallrecorder.view.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.util.Authenticator;
import app.util.RecorderUtils;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.view.activity.VideoEditorActivity;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Filled from item.getPath() by MoreClickListener; used for delete, share and edit.
     */
    final String name;
    /**
     * The item's file path, which setHidden matches case-insensitively.
     */
    final String path;
    final VideoListAdapter adapter;

    MenuItemClickListener(VideoListAdapter adapter, String path, String name) {
        this.adapter = adapter;
        this.path = path;
        this.name = name;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_content:
                Authenticator.confirmDelete(adapter.activity, name,
                        adapter);

                break;
            case R.id.share_content:
                RecorderUtils.shareVideo(name,
                        adapter.activity);
                break;
            case R.id.item_edit_content:
                VideoEditorActivity.start(adapter.activity,
                        name, path );
                break;
            case R.id.item_hide_content:
                adapter.setHidden(path, false);
                break;
        }
        // Returning true marks every click as consumed, including ids the switch does not handle.
        return true;
    }
}
