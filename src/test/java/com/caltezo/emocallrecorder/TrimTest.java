/*
 * Runs VideoEditorActivity's trimmer on a real MP4 copied from the test resources and checks the
 * saved clip: its folder, its length read from the movie header, and its row in VideoStore's
 * edited list. It then opens EditedVideoActivity to confirm the row is shown. The second test
 * covers cancelling and a source the trimmer cannot read. The trimmer's views are reached by child
 * index in timeLine: 0 is the range label, 1 and 2 are the start and end seek bars, 3 is save and
 * 4 is cancel.
 */
package com.caltezo.emocallrecorder;

import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltezo.emocallrecorder.view.activity.EditedVideoActivity;
import com.caltezo.emocallrecorder.view.activity.VideoEditorActivity;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.data.VideoStore;
import app.util.RecorderUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trimming a recording in VideoEditorActivity, and the edited list that shows the result. */
@RunWith(RobolectricTestRunner.class)
public class TrimTest {
    /**
     * The video directory holds both the sources written here and the trimmer's output, as the
     * first test checks.
     */
    private final String dir = RecorderUtils.getVideoDirectory(RuntimeEnvironment.getApplication(), null);

    /** The editor as the "edit" item of a recording's menu opens it (path, id, seconds). */
    private VideoEditorActivity editor(String path) {
        // The 4 s duration passed here is what the range label shows as 0 s - 4 s.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class)
                .putExtra("video_path", path).putExtra("video_name", "1").putExtra("video_total_dur", 4);
        return Robolectric.buildActivity(VideoEditorActivity.class, intent).setup().get();
    }

    private String sample() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/sample.mp4")) {
            // Files.copy without a replace option throws if sample.mp4 already exists, so each
            // test calls this only once.
            Files.copy(in, new File(dir, "sample.mp4").toPath());
        }
        return dir + "sample.mp4";
    }

    /** The path of each edited row, newest first. */
    private static String[] editedPaths() {
        VideoStore store = new VideoStore(RuntimeEnvironment.getApplication());
        // true selects edited rows, and at most 10 are read.
        Cursor c = store.queryVideos(0, 10, true);
        String[] paths = new String[c.getCount()];
        // The cursor starts before the first row, so moveToNext fills the array in cursor order.
        for (int i = 0; c.moveToNext(); i++) paths[i] = c.getString(c.getColumnIndex("file_path"));
        store.close();
        return paths;
    }

    private static long durationMs(String path) throws Exception {
        try (IsoFile iso = new IsoFile(path)) {
            MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
            // The header's duration is counted in timescale units, so milliseconds = duration *
            // 1000 / timescale; for example 2000 units at a timescale of 1000 give 2000 ms.
            // Multiplying first stops integer division from dropping the fraction.
            return header.getDuration() * 1000 / header.getTimescale();
        }
    }

    @Test
    public void savesChosenRangeAsEditedVideoAndListsIt() throws Exception {
        String source = sample();
        VideoEditorActivity activity = editor(source);
        ViewGroup trimmer = activity.findViewById(R.id.timeLine);
        assertEquals("0 s - 4 s", ((TextView) trimmer.getChildAt(0)).getText().toString());
        ((SeekBar) trimmer.getChildAt(1)).setProgress(1);
        ((SeekBar) trimmer.getChildAt(2)).setProgress(3);
        // Start 1 and end 3 select seconds 1 to 3, so the saved clip must last 2000 ms. The result
        // is checked right after the click, with no looper idling in between.
        trimmer.getChildAt(3).performClick();

        String[] edited = editedPaths();
        assertEquals(1, edited.length);
        File out = new File(edited[0]);
        assertTrue(out.exists());
        assertEquals(new File(dir), out.getParentFile());
        assertEquals(2000, durationMs(out.getPath()));
        // A trimmed clip of 2 of the source's 4 seconds is expected to be the smaller file.
        assertTrue(out.length() < new File(source).length());
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress shown on Save
        assertTrue(activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        EditedVideoActivity list = Robolectric.buildActivity(EditedVideoActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The list loads its rows on a VideoLoadThread; each such thread is joined, then the
        // looper is idled so the rows it posted are bound before counting.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getClass().getSimpleName().equals("VideoLoadThread")) thread.join(); // the list's loader
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView rows = list.findViewById(R.id.recycle_view_video);
        assertEquals(1, rows.getAdapter().getItemCount());
        TextView name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_view_name);
        assertEquals(out.getName(), name.getText().toString());
    }

    @Test
    public void cancelClosesAndUnreadableSourceToastsWithoutRow() throws Exception {
        VideoEditorActivity cancelled = editor(sample());
        ViewGroup trimmer = cancelled.findViewById(R.id.timeLine);
        // Cancel finishes the editor and removes the trimmer's children without starting another
        // screen.
        trimmer.getChildAt(4).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(0, trimmer.getChildCount());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        // These few bytes give a source the trimmer cannot read.
        try (FileOutputStream out = new FileOutputStream(dir + "broken.mp4")) {
            out.write(new byte[]{0, 0, 0, 40, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        }
        VideoEditorActivity failed = editor(dir + "broken.mp4");
        ((ViewGroup) failed.findViewById(R.id.timeLine)).getChildAt(3).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("broken.mp4")); // the trimmer's message
        // On failure the progress dialog closes, the editor stays open, and no row or output file
        // is added.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(failed.isFinishing());
        assertNull(shadowOf(failed).getNextStartedActivity());
        assertEquals(0, editedPaths().length);
        assertEquals(2, new File(dir).list().length); // sample.mp4 and broken.mp4, no output left
    }
}
