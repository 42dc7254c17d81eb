package app.data;

/**
 * One row for VideoStore: a recording, or an edited video when edited is true.
 */
public class VideoRecord {
    private String name;
    private long time;
    private String path;
    private boolean edited;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }
}
