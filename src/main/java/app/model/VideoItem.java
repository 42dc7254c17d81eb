/*
 * Holds the display data of one list row. The view type is fixed at construction, and the rest is
 * filled in through setters after the row is built; getName derives the shown file name from the
 * path on each call.
 */
package app.model;

import java.io.File;

/**
 * One row of the video list. Only view type 1 is bound by the adapter.
 */
public class VideoItem {
    /**
     * Final, so a row can never switch layout once the adapter has placed it.
     */
    private final int viewType;
    private String id;
    private String fileId;
    private boolean visible;
    private boolean favorite;
    private String duration;
    private String size;
    private String path;
    private long date;
    /**
     * Kept apart from date and never derived from it here; whoever fills the row has to keep the
     * two in agreement.
     */
    private String dateText;

    public VideoItem(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The file name from the path, e.g. ".../Recording-12345.mp4" gives "Recording-12345.mp4".
     */
    public String getName() {
        // new File throws NullPointerException for a null path, so setPath must come before the
        // first getName call.
        return new File(path).getName();
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }
}
