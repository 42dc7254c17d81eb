/*
 * Drives one recording row of MainActivity under Robolectric. Each test writes a video with the
 * helpers shared from RecordingsListTest, builds the activity and waits for the list with settle.
 * It then clicks row buttons or popup-menu items and checks the file on disk, the first VideoStore
 * row, and the toast or intent that followed. The FinishedScan shadow, installed by the class's
 * Config, makes media scans report completion at once, so hide, show and delete finish within the
 * click. The steps inside each test depend on one another: each action works on the file name and
 * visibility that the previous step left behind.
 */
package com.caltezo.emocallrecorder;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltezo.emocallrecorder.view.activity.MainActivity;
import com.caltezo.emocallrecorder.view.activity.VideoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.data.VideoStore;
import app.recorder.PrefsHelper;

import static com.caltezo.emocallrecorder.RecordingsListTest.row;
import static com.caltezo.emocallrecorder.RecordingsListTest.settle;
import static com.caltezo.emocallrecorder.RecordingsListTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A row's favourite, hide and show, share, edit and delete actions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RowActionsTest.FinishedScan.class)
public class RowActionsTest {
    /**
     * The test's Robolectric application; VideoStore and PrefsHelper are opened on it, so they
     * read the same storage and preferences as the activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The media scanner's part: it reports each file scanned. */
    @Implements(MediaScannerConnection.class)
    public static class FinishedScan {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Calls the listener synchronously, once per path in array order, with a null Uri.
            // Code that waits for the callback therefore continues before scanFile returns, and
            // nothing is actually scanned.
            for (String path : paths) callback.onScanCompleted(path, null);
        }
    }

    /** Opens the first row's menu and picks the item with this title. */
    private static void menu(RecyclerView list, String title) {
        row(list, 0).findViewById(R.id.more_btn).performClick();
        // The popup menu opens in a window of its own, so the looper is idled for that window to
        // be attached before it is looked up.
        ShadowLooper.idleMainLooper();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // The last registered root name is taken as the newest window, which is the popup just
        // opened; the first ListView under its root holds the menu items.
        ListView items = find(windows.getRootView(names[names.length - 1]));
        // Every item whose title matches is clicked, using its position as both position and id;
        // when no title matches, nothing is clicked.
        for (int i = 0; i < items.getCount(); i++)
            if (title.equals(((MenuItem) items.getItemAtPosition(i)).getTitle().toString())) items.performItemClick(null, i, i);
        // Idles again so the item's handler, and any dialog or toast it posts, has run before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null. The instanceof
     * test sits in the loop condition, so a leaf that is not a ViewGroup skips the loop and
     * returns null.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Reads one integer column from the row returned by queryVideos(0, 1, false), or -1 when the
     * cursor is empty; the delete step relies on that -1. Try-with-resources closes both the store
     * and the cursor.
     */
    private int stored(String column) {
        try (VideoStore store = new VideoStore(app); Cursor row = store.queryVideos(0, 1, false)) {
            return row.moveToFirst() ? row.getInt(row.getColumnIndex(column)) : -1;
        }
    }

    /**
     * Types into the latest dialog's PIN field and presses its confirm button, so it must follow
     * the click that opened the PIN dialog.
     */
    private static void enterPin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.enter_pin_edit)).setText(pin);
        dialog.findViewById(R.id.set_pin_btn).performClick();
    }

    @Test
    public void favouriteHideShowShareEditDelete() throws Exception {
        String path = video("Recording-1.mp4", 1000, 100);
        // The 61000 ms duration recorded for this file is what the Edit step later expects as 61
        // seconds.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        // The PIN is stored before the activity starts, so showing hidden content asks for it.
        PrefsHelper.getInstance(app).putFlag("key_set_pin", true);
        PrefsHelper.getInstance(app).putString("key_pin", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = settle(main);

        // The first click marks the row as favourite: a toast, is_favorite stored as 1 and the
        // filled heart drawable. The second click, on the rebound row's button, sets it back to 0.
        row(list, 0).findViewById(R.id.favorite_btn).performClick();
        assertEquals("Add to favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored("is_favorite"));
        ImageView heart = row(list, 0).findViewById(R.id.favorite_btn);
        assertEquals(R.drawable.ic_favorite_hill, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(0, stored("is_favorite"));

        menu(list, "Hide");
        // Hiding renames the file by swapping .mp4 for .nomedia, for example Recording-1.mp4
        // becomes Recording-1.nomedia. It also stores visibility 0 and shows the row's
        // hidden-content cover.
        String hidden = path.replace(".mp4", ".nomedia");
        assertTrue(new File(hidden).exists());
        assertFalse(new File(path).exists());
        assertEquals(0, stored("visibility"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.content_hidden_view).getVisibility());
        // Show asks for the PIN; the correct one renames the file back, stores visibility 1 and
        // removes the cover.
        row(list, 0).findViewById(R.id.show_content_btn).performClick();
        enterPin("1234");
        assertTrue(new File(path).exists());
        assertEquals(1, stored("visibility"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.content_hidden_view).getVisibility());

        menu(list, "Share");
        // Share starts a chooser that wraps an ACTION_SEND; its stream is a content Uri from the
        // app's file provider rather than the raw file path.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("content://com.caltezo.emocallrecorder.provider/external_files/Edited_Recorder_videos/Recording-1.mp4"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        menu(list, "Edit");
        // Edit opens VideoEditorActivity with the path and the duration in whole seconds, so 61000
        // ms becomes 61.
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("video_path"));
        assertEquals(61, edit.getIntExtra("video_total_dur", 0));

        menu(list, "Delete");
        // right_btn confirms the delete: the file is removed, stored finds no row and returns -1,
        // and the adapter is empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        assertFalse(new File(path).exists());
        assertEquals(-1, stored("visibility"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void cancelWrongPinAndZeroLengthChangeNothing() throws Exception {
        String path = video("Recording-1.mp4", 1000, 100); // no duration in its metadata
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = settle(main);
        menu(list, "Edit");
        // With no duration the recording counts as zero length, so Edit only shows a toast and
        // starts nothing.
        assertEquals("Video length is too short", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        menu(list, "Delete");
        // left_btn dismisses the delete dialog, leaving both the file and the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        assertTrue(new File(path).exists());
        assertEquals(1, list.getAdapter().getItemCount());

        menu(list, "Hide");
        row(list, 0).findViewById(R.id.show_content_btn).performClick(); // no PIN set: shown at once
        assertTrue(new File(path).exists());
        // The PIN is set while the activity is already running, and the next show still asks for
        // it, so the check reads the preference at click time.
        PrefsHelper.getInstance(app).putFlag("key_set_pin", true);
        PrefsHelper.getInstance(app).putString("key_pin", "1234");
        menu(list, "Hide");
        row(list, 0).findViewById(R.id.show_content_btn).performClick();
        // A wrong PIN leaves the recording hidden: the .mp4 path stays missing and visibility
        // stays 0.
        enterPin("4321");
        assertFalse(new File(path).exists());
        assertEquals(0, stored("visibility"));
    }
}
