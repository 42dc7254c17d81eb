/*
 * Checks the main activity's recordings list against a store filled by hand, along with the size,
 * duration and date formatting its rows show. video() writes a file of a given size into the app's
 * video folder and adds a matching store row. settle() waits for the list's loader threads and the
 * main looper so the adapter holds their results, and row() and text() lay out one position and
 * read a view from it. The list test walks through paging, a pull-to-refresh and a tap on a row
 * whose file is gone. Tests that set the default time zone to UTC get it restored after each run.
 */
package com.caltezo.emocallrecorder;

import android.app.Application;
import android.database.DatabaseUtils;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caltezo.emocallrecorder.view.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.data.VideoRecord;
import app.data.VideoStore;
import app.recorder.FormatUtils;
import app.util.RecorderUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The recordings list of MainActivity, and the formatting and store rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsListTest {
    static final long T = 1700000000000L; // 14-Nov-2023 22:13:20 UTC
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, a test switching to UTC would leave that zone in place for later tests in
        // the same JVM.
        TimeZone.setDefault(zone);
    }

    /** A file of the given size in the app's video folder and its row in the store; size -1 makes no file. */
    static String video(String name, long time, int size) throws Exception {
        return video(name, time, size, false);
    }

    static String video(String name, long time, int size, boolean edited) throws Exception {
        // The directory string is joined to the name directly, so it must end with a separator.
        String path = RecorderUtils.getVideoDirectory(RuntimeEnvironment.getApplication(), null) + name;
        // Size -1 writes nothing, so the row may point at no file; size 0 gives an empty file.
        if (size >= 0) try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[size]);
        }
        VideoRecord record = new VideoRecord();
        record.setName(name);
        record.setTime(time);
        record.setPath(path);
        record.setEdited(edited);
        VideoStore store = new VideoStore(RuntimeEnvironment.getApplication());
        store.add(record);
        store.close();
        return path;
    }

    /** Lets the list's loader threads finish and runs what they posted, then lays the list out. */
    static RecyclerView settle(MainActivity activity) throws InterruptedException {
        // The first idle lets the activity start its loader threads, and the joins wait for those
        // still alive. The second idle runs the results they posted and lays the list out.
        ShadowLooper.idleMainLooper();
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getClass().getSimpleName().equals("VideoLoadThread")) thread.join();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity.findViewById(R.id.recycle_view_video);
    }

    static View row(RecyclerView list, int position) {
        // Scrolling and idling lays out the position so its view holder exists; a position not
        // laid out would give null here.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w411dp-h915dp") // a tall phone, where five rows still overflow the list
    public void listsRowsNewestFirstByPagesAndRefreshes() throws Exception {
        // UTC fixes the row's time: Recording-7 is at T plus 7 minutes, 22:20, shown as 10:20 on a
        // 12-hour clock.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Ten store rows in all: one without a file, one empty file, one edited video, and
        // Recording-1 to 7 at one-minute steps with 512 bytes per index.
        video("old-missing.mp4", T - 2, -1);
        video("old-empty.mp4", T - 1, 0);
        video("edited.mp4", T + 9 * 60000L, 100, true); // an edited video, listed elsewhere
        String newest = null;
        for (int i = 1; i <= 7; i++) newest = video("Recording-" + i + ".mp4", T + i * 60000L, i * 512);
        // Only the newest file gets a duration: 125000 ms is 2 min 5 s.
        ShadowMediaMetadataRetriever.addMetadata(newest, MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = settle(activity);

        // The first page holds five rows, newest first; edited.mp4 is newer than any of them by
        // time, yet it is not among them.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Recording-7.mp4", text(list, 0, R.id.text_view_name));
        assertEquals("02:05", text(list, 0, R.id.text_view_duration));
        // Recording-7 is 7 × 512 = 3584 bytes, and 3584 / 1024 = 3.5 KB.
        assertEquals("Size: 3.5 KB", text(list, 0, R.id.text_view_size));
        assertEquals("14-Nov-2023 10:20", text(list, 0, R.id.text_view_day));
        assertEquals("Recording-6.mp4", text(list, 1, R.id.text_view_name));

        // Scrolling to the last row loads the next page, after which only seven rows exist,
        // Recording-1 to 7.
        list.smoothScrollToPosition(4);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        settle(activity);
        assertEquals(7, list.getAdapter().getItemCount()); // the empty and the missing file are left out

        String added = video("Recording-8.mp4", T + 8 * 60000L, 100);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // Reflection reaches the refresh listener the layout calls after a pull; refreshing is set
        // first so the listener's reset to false can be seen.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what a pull past the trigger calls
        pulled.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(swipe)).onRefresh();
        assertFalse(swipe.isRefreshing());
        settle(activity);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Recording-8.mp4", text(list, 0, R.id.text_view_name));
        // Recording-8 has no duration metadata, so it shows 00:00.
        assertEquals("00:00", text(list, 0, R.id.text_view_duration));

        // With its file deleted, tapping Recording-8 drops it from both the list and the store,
        // leaving the original ten rows.
        new File(added).delete();
        row(list, 0).performClick();
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Recording-7.mp4", text(list, 0, R.id.text_view_name));
        assertEquals(10, DatabaseUtils.queryNumEntries(new VideoStore(app).getReadableDatabase(), "videos"));
    }

    @Test
    public void formatsSizesDurationsAndDates() {
        // Binary steps of 1024 with one decimal: 1023 stays in bytes, and 1572864 is 1.5 ×
        // 1048576.
        assertEquals("1023 B", FormatUtils.formatSize(1023));
        assertEquals("1.0 KB", FormatUtils.formatSize(1024));
        assertEquals("1.5 MB", FormatUtils.formatSize(1572864));
        // With true, 1000 bytes already make one unit, written with a lower-case k.
        assertEquals("1.0 kB", FormatUtils.formatSizeWithUnit(1000, true));
        // 3725000 ms is 1 h 2 min 5 s and is shown with an hour field; a source that throws gives
        // ?:?? and 0 seconds.
        ShadowMediaMetadataRetriever.addMetadata("/v/long.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/v/bad.mp4"), new IllegalArgumentException());
        assertEquals("1:02:05", FormatUtils.formatDuration("/v/long.mp4", new MediaMetadataRetriever()));
        assertEquals(3725, FormatUtils.getDurationSeconds("/v/long.mp4", new MediaMetadataRetriever()));
        assertEquals("?:??", FormatUtils.formatDuration("/v/bad.mp4", new MediaMetadataRetriever()));
        assertEquals(0, FormatUtils.getDurationSeconds("/v/bad.mp4", new MediaMetadataRetriever()));
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("14-Nov-2023 10:13", FormatUtils.formatDate(T)); // 22:13 on a 12-hour clock
    }
}
