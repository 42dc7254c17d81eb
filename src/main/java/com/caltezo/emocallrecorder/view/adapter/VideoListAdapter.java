/*
 * RecyclerView adapter that shows VideoItem rows and routes every row action through small
 * listener classes that call back into it. Each bind fills text, thumbnail and overlays and
 * attaches fresh listeners. Taps reach openOrDelete either directly or after a PIN check, and it
 * either hands the path to VideoActionListener or deletes a missing file's entry. Delete, hide,
 * unhide and favorite find the row by a case-insensitive path match, call VideoStore with the
 * secured flag, and then redraw the whole list.
 */
package com.caltezo.emocallrecorder.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.recorder.core.data.VideoStore;
import app.recorder.core.model.VideoItem;
import app.util.Authenticator;
import app.util.Logger;
import app.util.RecorderUtils;
import app.util.Refreshable;

import com.caltezo.emocallrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter implements  Refreshable {

    /**
     * When true, position 0 gets the clickable overlay that calls listener.onClose.
     * setShowFakeOnFirst changes it without redrawing.
     */
    private boolean showFakeOnFirst;
    /**
     * Raw list that every access casts to VideoItem, so any other element type fails with a
     * ClassCastException at bind or type lookup.
     */
    private List items;
    /**
     * Package-visible so the listener classes can reach the activity for settings, dialogs and
     * menus.
     */
    Activity activity;
    VideoActionListener listener;
    /**
     * Passed to every VideoStore call this adapter makes.
     */
    private boolean secured =false;

    private VideoStore store;

    /**
     * The list starts empty and setItems does not notify, so rows appear only after some later
     * notify call.
     */
    public VideoListAdapter(Activity activity, VideoActionListener listener, boolean showFakeOnFirst, boolean secured) {
        this.activity = activity;
        this.listener = listener;
        this.items = new ArrayList<>();
        this.showFakeOnFirst = showFakeOnFirst;
        this.secured = secured;
        store = new VideoStore(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only view type 1 inflates a holder; any other value from getItemViewType reaches return
        // null.
        switch (viewType) {

            // default video item
            case 1:
                view = inflater.inflate(R.layout.recorded_video_item_layout, parent, false);
                return new VideoViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int pos) {
        switch (holder2.getItemViewType()) {


            case 1:
                final VideoViewHolder holder = (VideoViewHolder) holder2;

                final VideoItem item = (VideoItem) items.get(pos);

                // getPath feeds opening, deleting and the thumbnail, while getFilePath is what
                // favorite, hide and show match on.
                final String path = item.getPath();
                holder.nameText.setText(item.getName());
                Logger.log("VideoListRecyclerViewAdapter", "VIEW_TYPE_DEFAULT>>" + item.getDuration());
                holder.durationText.setText(item.getDuration());
                holder.sizeText.setText(activity.getString(R.string.total_size, item.getSize()));
                holder.dayText.setText(item.getDay());

                RecorderUtils.loadImage(path, holder.thumbImage);

                // Both branches set the visibility and the listener, because a recycled holder
                // keeps whatever the previous bind left.
                if (showFakeOnFirst && pos == 0) {
                    holder.fakeView.setVisibility(View.VISIBLE);
                    holder.fakeView.setOnClickListener(fakeViewClickListener);

                } else {
                    holder.fakeView.setVisibility(View.GONE);
                    holder.fakeView.setOnClickListener(null);
                }
                if (item.isFavorite()) {
                    holder.favoriteButton.setImageResource(R.drawable.ic_favorite_hill);
                } else {
                    holder.favoriteButton.setImageResource(R.drawable.ic_heart);
                    holder.favoriteButton.setBackgroundResource(0);
                }
                // Items with isShown false get the hidden overlay, whose tap goes through the PIN
                // check.
                if (!item.isShown()) {
                    holder.hiddenView.setVisibility(View.VISIBLE);
                } else {
                    holder.hiddenView.setVisibility(View.GONE);
                }
                // New listener objects are created on every bind, so each one captures this row's
                // item and path instead of those of an earlier row that used the holder.
                holder.itemView.setOnClickListener(new ContentClickListener(this,path));

               holder.favoriteButton.setOnClickListener(new FavoriteClickListener(this, item));
               holder.thumbImage.setOnClickListener(new ThumbClickListener(this, path));
               holder.moreButton.setOnClickListener(new MoreClickListener(this, holder, item, path));
               holder.showButton.setOnClickListener(new ShowContentClickListener(this, item));
                holder.playButton.setOnClickListener(new PlayClickListener(this, path));
                holder.hiddenView.setOnClickListener(new HiddenViewClickListener(this, path));
                break;
        }
    }

    public void setShowFakeOnFirst(boolean showFakeOnFirst) {
        this.showFakeOnFirst = showFakeOnFirst;
    }

    /**
     * onClick listener for the fake view over the first item
     */
    View.OnClickListener fakeViewClickListener = new FakeViewClickListener(this);

    /**
     * Stores the given reference as-is and does not call any notify method.
     */
    public void setItems(List items) {
        this.items = items;
    }

    /**
     * Request authentication (pin/pass) from the user
     *
     * @param action action to be done on authentication
     * @param path   the path of the video on which action to be done
     */
    void requestAuth(int action, String path) {
        // The handler carries the action and path so that the success callback can finish the
        // original tap.
        Authenticator.requestPin(activity, new PinResultHandler(this, action, path), true);
    }


    @Override
    public void deleteItem(String path) {
        // Matches getPath case-insensitively. It breaks right after remove, so the iterator never
        // advances past a modification. A null or unmatched path removes nothing but still
        // redraws.
        for (VideoItem item : (List<VideoItem>)items) {
            if (item.getPath() != null
                    && item.getPath().equalsIgnoreCase(path)) {
                items.remove(item);
                store.deleteVideo(path,secured);
                RecorderUtils.addPictureToGallery(activity,
                        path);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * show or hide an item
     *
     * @param path filePath to show or hide
     * @param show true to show and false to hide
     */
    void setHidden(String path, boolean show) {
        for (VideoItem item : (List<VideoItem>)items) {
            if (item.getFilePath() != null
                    && item.getFilePath().equalsIgnoreCase(path)) {

                int status;
                // show false renames through renameToNomedia, and show true through renameToMp4.
                // In both cases the new path, the flag and the old file path go to updateShown.
                if (!show) {
                    // if to be hidden
                    String newPath = RecorderUtils.renameToNomedia(item
                            .getPath());


                    status = store.updateShown(newPath,
                            false, path,secured);
                    // The in-memory item takes the new path and flag only when the store returns
                    // 1; any other status leaves the row as it was.
                    if (status == 1) {
                        item.setFilePath(newPath);
                        item.setShown(false);
                    }


                } else {
                    // if to be shown
                    String newPath = RecorderUtils
                            .renameToMp4(item.getPath());


                    status = store.updateShown(newPath,
                            true, path,secured);


                    if (status == 1) {
                        item.setFilePath(newPath);
                        item.setShown(true);
                    }

                }
                break;
            }
        }
        // Redraws the whole list even when no row matched.
        notifyDataSetChanged();
    }

    /**
     * Shows the popup menu ,onClick on more button
     *
     * @param button   the view on which click happened
     * @param path     filePath of the video on which options has to be shown
     * @param fileName path of the video file
     */
    void showPopupMenu(ImageView button, final String path, final String fileName) {
        // Wrapping the activity with the MyPopupMenu style is what gives the popup its theme.
        ContextThemeWrapper context = new ContextThemeWrapper(
                activity,
                R.style.MyPopupMenu);
        PopupMenu popupMenu = new PopupMenu(context,
                button);
        popupMenu.getMenuInflater().inflate(R.menu.menu_option,
                popupMenu.getMenu());
        popupMenu
                .setOnMenuItemClickListener(new MenuItemClickListener(this, path, fileName));
        popupMenu.show();
    }

    /**
     * open a video or delete the meta data of a video from db if the video no
     * longer exists
     *
     * @param path filePath of the video
     */
    void openOrDelete(String path) {
        // All callers in this package pass getPath values, which is the field deleteItem matches,
        // so a missing file's row is found and removed.
        if (new File(path).exists()) {
            listener.onOpenFile(path);
        } else {
            deleteItem(path);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // getViewType from the item selects the layout in onCreateViewHolder.
        Logger.log("VideoListRecyclerViewAdapter", "position:" + position + ":viewtype:" + ((VideoItem) items.get(position)).getViewType());
        return ((VideoItem) items.get(position)).getViewType();
    }

    /**
     * Make a video favorite and unfavorite. The file keeps its path and shown state.
     *
     * @param path       path of the file on which favorite/unfavorite is being done
     * @param isFavorite the state which needs to be set
     */
    void setFavorite(String path, boolean isFavorite) {
        for (VideoItem item : (List<VideoItem>) items) {
            if (item.getFilePath() != null
                    && item.getFilePath().equalsIgnoreCase(path)) {

                // Both branches pass the item's unchanged getPath as the new path, together with
                // the matched file path. Only a status of 1 changes the in-memory flag.
                if (!isFavorite) {
                    String newPath = item.getPath();

                    int status = store.updateFavorite(newPath,
                            false, path,secured);
                    if (status == 1) {

                        item.setFavorite(false);


                    }

                } else {
                    String newPath = item.getPath();

                    int status = store.updateFavorite(newPath,
                            true, path,secured);

                    // Only adding a favorite shows a toast, and only when the store reports status
                    // 1.
                    if (status == 1) {
                        item.setFavorite(true);
                        Toast.makeText(activity, "Add to favorite", Toast.LENGTH_SHORT).show();
                    }


                }
                break;
            }
        }
        // Redraws the whole list even when no row matched.
        notifyDataSetChanged();
    }


    @Override
    public void refresh() {

    }


}
