/*
 * Binds recorded videos to RecyclerView rows and keeps the in-memory items, the VideoStore rows
 * and the file paths in step. onBindViewHolder fills a VideoViewHolder and attaches one small
 * listener object per control. Those listeners call back into requirePin, playContent,
 * showPopupMenu, setHidden and setFavorite. These methods find the item in the shared items list,
 * update the store, then refresh every row with notifyDataSetChanged. The list starts empty until
 * setItems supplies one. Deletion results come back through the DeleteCallback methods.
 */
package app.video.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.caltezo.emocallrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.data.VideoStore;
import app.model.VideoItem;
import app.recorder.DeleteCallback;
import app.recorder.DialogHelper;
import app.recorder.Logger;
import app.util.RecorderUtils;

// Adapter cho danh sách file video đã ghi.
// Nội dung:
// - danh sách item.
// - DB hỗ trợ trong việc xác nhận trạng thái của từng item.
public class VideoListAdapter extends RecyclerView.Adapter implements DeleteCallback{

    /**
     * Context for dialogs, toasts, strings and preferences; the click listeners also read it
     * directly.
     */
    Activity activity;
    /**
     * Called without null checks by playContent and HeaderClickListener, so it must be non-null.
     */
    ItemActionListener listener;
    /**
     * Raw list of VideoItem, held by reference from setItems and not copied; every lookup casts
     * its elements to VideoItem.
     */
    private List items;
    private boolean highlightFirst;
    private VideoStore database;
    /**
     * Passed unchanged to every VideoStore call made here.
     */
    private boolean edited = false;
    /**
     * One shared listener reused on every bind of row 0's overlay.
     */
    View.OnClickListener fakeViewListener = new HeaderClickListener(this);

    public VideoListAdapter(Activity activity, ItemActionListener listener, boolean highlightFirst, boolean edited) {
        this.activity = activity;
        this.listener = listener;
        this.items = new ArrayList();
        this.highlightFirst = highlightFirst;
        this.edited = edited;
        this.database = new VideoStore(activity);
    }

    /**
     * On acceptance PinActionCallback runs action 1 (setHidden with true) on an item id or action
     * 2 (playContent) on a path.
     */
    final void requirePin(int pinAction, String path){
        DialogHelper.showSetPinDialog(activity, new PinActionCallback(this, pinAction, path), true);
    }

    /**
     * A missing file counts as deleted: onDeleted removes its row and store entry instead of
     * starting playback.
     */
    final void playContent(String path){
        File file = new File(path);
        if (file.exists()) {
            listener.onItemPlay(path);
        } else {
            onDeleted(path);
        }
    }

    /**
     * ContextThemeWrapper applies the MyPopupMenu style.
     */
    final void showPopupMenu(ImageView view, String itemId, String path) {
        ContextThemeWrapper pmWrapper = new ContextThemeWrapper(activity, R.style.MyPopupMenu);
        PopupMenu popupMenu = new PopupMenu(pmWrapper, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_option, popupMenu.getMenu());
        // Each popup gets its own listener holding this row's id and path.
        popupMenu.setOnMenuItemClickListener(new VideoMenuListener(this, itemId, path));
        popupMenu.show();
    }

    /**
     * Acts on the first item whose id equals itemId ignoring case; the item's path and flag change
     * only when the store reports exactly one updated row, e.g. a result of 0 leaves both
     * untouched.
     */
    final void setHidden(String itemId, boolean visible) {
        for (VideoItem item : (List<VideoItem>) this.items) {
            // Items without an id are skipped, and a null itemId matches nothing because
            // equalsIgnoreCase returns false for null.
            if (item.getId() != null && item.getId().equalsIgnoreCase(itemId)) {
                if (!visible) {
                    String newPath = RecorderUtils.renameToNomedia(item.getPath());
                    if(database.updateVisibility(newPath, false, itemId, edited) == 1) {
                        item.setPath(newPath);
                        item.setVisible(false);
                    }
                } else {
                    String newPath = RecorderUtils.renameToMp4(item.getPath());
                    if(database.updateVisibility(newPath, true, itemId, edited) == 1) {
                        item.setPath(newPath);
                        item.setVisible(true);
                    }
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the same id matching as setHidden, but passes the path unchanged; the toast shows only
     * when adding succeeds.
     */
    final void setFavorite(String itemId, boolean favorite) {
        for (VideoItem item : (List<VideoItem>) this.items) {
            if (item.getId() != null && item.getId().equalsIgnoreCase(itemId)) {
                if (!favorite) {
                    String newPath = item.getPath();
                    if(database.updateFavorite(newPath, false, itemId, edited) == 1) {
                        item.setFavorite(false);
                    }
                } else {
                    String newPath = item.getPath();
                    if(database.updateFavorite(newPath, true, itemId, edited) == 1) {
                        item.setFavorite(true);
                        Toast.makeText(activity, "Add to favorite", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without notifying, so the caller must refresh the adapter.
     */
    public void setItems(List itemsList) {
        this.items = itemsList;
    }

    public void setHighlightFirst(boolean val) {
        this.highlightFirst = val;
    }

    /**
     * Removes the first item whose path matches ignoring case. The break right after remove stops
     * the for-each iterator before it could throw ConcurrentModificationException on the changed
     * list.
     */
    @Override
    public void onDeleted(String path) {
        for (VideoItem item : (List<VideoItem>) this.items) {
            if (item.getPath() != null && item.getPath().equalsIgnoreCase(path)) {
                this.items.remove(item);
                this.database.delete(path, edited);
                RecorderUtils.addPictureToGallery(activity, path);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onFailure() {

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The view type comes from each item; only type 1 gets a holder in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Logger.log("VideoListRecyclerViewAdapter", "position:" + position + ":viewtype:" + ((VideoItem)this.items.get(position)).getViewType());
        VideoItem videoItem = (VideoItem)(this.items.get(position));
        return videoItem.getViewType();
    }

    /**
     * Only type 1 holders are built in onCreateViewHolder, so only they are bound here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == 1) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            VideoItem item = (VideoItem) this.items.get(position);
            String path = item.getPath();

            videoViewHolder.nameText.setText(item.getName());
            Logger.log("VideoListRecyclerViewAdapter", "VIEW_TYPE_DEFAULT>>" + item.getDuration());
            videoViewHolder.durationText.setText(item.getDuration());
            videoViewHolder.sizeText.setText(this.activity.getString(R.string.total_size, item.getSize()));
            videoViewHolder.dayText.setText(item.getDateText());

            RecorderUtils.loadImage(path, videoViewHolder.thumbView);

            // Both branches reset the overlay because holders are recycled; without the else
            // branch, a reused row 0 holder would keep its overlay at other positions.
            if (this.highlightFirst && position == 0) {
                videoViewHolder.fakeView.setVisibility(View.VISIBLE);
                videoViewHolder.fakeView.setOnClickListener(this.fakeViewListener);
            } else {
                videoViewHolder.fakeView.setVisibility(View.GONE);
                videoViewHolder.fakeView.setOnClickListener(null);
            }

            if (item.isFavorite()) {
                videoViewHolder.favoriteButton.setImageResource(R.drawable.ic_favorite_hill);
            } else {
                videoViewHolder.favoriteButton.setImageResource(R.drawable.ic_heart);
                videoViewHolder.favoriteButton.setBackgroundResource(0);
            }

            if (!item.isVisible()) {

                videoViewHolder.hiddenView.setVisibility(View.VISIBLE);
            }
            else {
                videoViewHolder.hiddenView.setVisibility(View.GONE);
            }

            // New listeners are created on every bind so each one captures this row's current item
            // and path.
            videoViewHolder.itemView.setOnClickListener(new PlayClickListener(this, path));
            videoViewHolder.favoriteButton.setOnClickListener(new FavoriteClickListener(this, item));
            videoViewHolder.thumbView.setOnClickListener(new ThumbClickListener(this, path));
            videoViewHolder.moreButton.setOnClickListener(new MoreClickListener(this, videoViewHolder, item, path));
            videoViewHolder.showButton.setOnClickListener(new ShowContentClickListener(this, item));
            videoViewHolder.playButton.setOnClickListener(new PlayContentClickListener(this, path));
            videoViewHolder.hiddenView.setOnClickListener(new HiddenClickListener(this, path));
        }
    }


    // Hàm được gọi bởi 1 RecyclerView khi nó cần 1 ViewHolder để đại diện cho 1 kiểu item
    // đã được chỉ định.
    // Chỉ kiểu viewType 1 được hỗ trợ; các kiểu khác trả về null.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType != 1) {
            return null ;
        }
        // attachToRoot is false so RecyclerView attaches the row itself.
        return new VideoViewHolder(inflater.inflate(R.layout.recorded_video_item_layout, parent, false));
    }

}
