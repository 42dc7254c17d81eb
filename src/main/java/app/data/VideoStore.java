/*
 * Stores recordings and edited videos as rows of one SQLite table and returns them a page at a
 * time. Callers add a VideoRecord, read pages through queryVideos, change a row's visibility or
 * favourite flag together with its path by file_id, and delete rows by path. Every read, update
 * and delete also matches the edited flag, so a call for edited videos never touches a recording
 * with the same id or path. SQLiteOpenHelper opens the database on the first getReadableDatabase
 * or getWritableDatabase call.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Recordings and edited videos in one SQLite table; the edited flag chooses between them. New rows
 * are shown (visibility 1) and not favourite (is_favorite 0).
 */
public class VideoStore extends SQLiteOpenHelper {

    public VideoStore(Context context) {
        // Version 1: onCreate runs only when videos.db does not exist yet, and onUpgrade runs only
        // after this number is raised.
        super(context, "videos.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from handing out the id of a deleted row again, so a stale
        // file_id cannot match a newer row.
        db.execSQL("CREATE TABLE videos (file_id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT, file_path TEXT, "
                + "cre_date INTEGER, visibility INTEGER DEFAULT 1, is_favorite INTEGER DEFAULT 0, edited INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(VideoRecord record) {
        ContentValues values = new ContentValues();
        values.put("file_name", record.getName());
        values.put("file_path", record.getPath());
        values.put("cre_date", record.getTime());
        // Booleans are stored as 0 or 1, the same encoding the "1" and "0" selection arguments
        // below match against.
        values.put("edited", record.isEdited() ? 1 : 0);
        getWritableDatabase().insert("videos", null, values);
    }

    /**
     * Newest first, count rows from offset.
     */
    public Cursor queryVideos(int offset, int count, boolean edited) {
        // Result columns are file_id, file_name, file_path, cre_date, visibility and is_favorite,
        // in that order. With offset 20 and count 10 it returns the 21st to 30th newest rows of
        // one kind.
        return getReadableDatabase().rawQuery("SELECT file_id, file_name, file_path, cre_date, visibility, is_favorite FROM videos"
                        + " WHERE edited = ? ORDER BY cre_date DESC LIMIT ? OFFSET ?",
                new String[]{edited ? "1" : "0", String.valueOf(count), String.valueOf(offset)});
    }

    /**
     * Returns the number of rows changed.
     */
    public int updateVisibility(String newPath, boolean visible, String fileId, boolean edited) {
        ContentValues values = new ContentValues();
        values.put("file_path", newPath);
        values.put("visibility", visible ? 1 : 0);
        // Both update methods rewrite file_path in the same statement as the flag, so the row
        // keeps pointing at the file after it is moved.
        return update(values, fileId, edited);
    }

    public int updateFavorite(String newPath, boolean favorite, String fileId, boolean edited) {
        ContentValues values = new ContentValues();
        values.put("file_path", newPath);
        values.put("is_favorite", favorite ? 1 : 0);
        return update(values, fileId, edited);
    }

    private int update(ContentValues values, String fileId, boolean edited) {
        // Returns 0 when no row has both this id and this edited flag.
        return getWritableDatabase().update("videos", values, "file_id = ? AND edited = ?",
                new String[]{fileId, edited ? "1" : "0"});
    }

    public int delete(String path, boolean edited) {
        // Removes every row with this path and flag and returns how many there were.
        return getWritableDatabase().delete("videos", "file_path = ? AND edited = ?",
                new String[]{path, edited ? "1" : "0"});
    }
}
