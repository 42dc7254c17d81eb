/*
 * Covers playing a recording from the main list: a row tap starts the player with the file's path,
 * and a hidden row first asks for the PIN and then the audio permission. The player itself starts,
 * rotates and closes. The tests share helpers with the list tests: video() writes a file and its
 * store row, settle() waits for the list to load, and row() lays out one item. After each tap the
 * test reads the next started activity off the shadow, and that is how the path handed to the
 * player is checked.
 */
package com.caltezo.emocallrecorder;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltezo.emocallrecorder.view.activity.MainActivity;
import com.caltezo.emocallrecorder.view.activity.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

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

/** A row tap opens the player on its file, behind the PIN where one is set; the player's buttons. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tapOnRowPlaysItsFile() throws Exception {
        String path = video("Recording-1.mp4", 1000, 100);
        // With audio already granted, the tap opens the player directly, with no permission
        // request in between.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(settle(main), 0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(path, started.getStringExtra("video_path"));

        // The player is built from the exact intent the list sent, so its extras decide the
        // behaviour checked next.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, started).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(path, video.getVideoURIString());
        // Unlike an intent carrying only video_path, as in the last test, this one makes the
        // player set the file at once and hide the play button.
        assertEquals(View.GONE, player.findViewById(R.id.play_btn).getVisibility());
        // Robolectric never prepares the file itself, so the test calls the prepared listener by
        // hand; the player then starts playback.
        video.getOnPreparedListener().onPrepared(new MediaPlayer()); // the file is ready
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.findViewById(R.id.imb_rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        player.findViewById(R.id.close_btn).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void hiddenRowAsksThePinOnceThenTheAudioPermission() throws Exception {
        String path = video("Recording-1.nomedia", 1000, 100);
        // The store row is changed with updateVisibility before the list loads, and the PIN is
        // switched on with 1234 as its value, so the tap below must pass the PIN dialog.
        try (VideoStore store = new VideoStore(app)) {
            store.updateVisibility(path, false, "1", false);
        }
        PrefsHelper.getInstance(app).putFlag("key_set_pin", true);
        PrefsHelper.getInstance(app).putString("key_pin", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = settle(main);
        row(list, 0).findViewById(R.id.play_content_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText pin = dialog.findViewById(R.id.enter_pin_edit);
        // An empty field is rejected with the enter_pin error on the field itself rather than a
        // toast.
        dialog.findViewById(R.id.set_pin_btn).performClick();
        assertEquals(app.getString(R.string.enter_pin), pin.getError().toString());
        pin.setText("9999");
        dialog.findViewById(R.id.set_pin_btn).performClick();
        // A wrong PIN toasts but leaves the dialog open and starts nothing, so the user can retry.
        assertEquals("PIN does not match", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        pin.setText("1234");
        dialog.findViewById(R.id.set_pin_btn).performClick();
        assertFalse(dialog.isShowing());
        // Only after the right PIN does the list ask for audio, under code 2323; Robolectric
        // records that request as a started ACTION_REQUEST_PERMISSIONS activity, which has to be
        // taken off before the player's intent can be read.
        assertEquals(2323, shadowOf(main).getLastRequestedPermission().requestCode); // audio first
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // A denial starts nothing; the later grant under the same code starts the player for the
        // path kept from the tap.
        main.onRequestPermissionsResult(2323, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onRequestPermissionsResult(2323, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(path, shadowOf(main).getNextStartedActivity().getStringExtra("video_path"));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once the PIN has been accepted and audio is granted, a tap on the hidden-content view
        // opens the player straight away; the unchanged latest dialog shows no new PIN dialog
        // appeared.
        row(list, 0).findViewById(R.id.content_hidden_view).performClick(); // the PIN was entered once
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(path, shadowOf(main).getNextStartedActivity().getStringExtra("video_path"));
    }

    @Test
    public void playerWithoutAutoStartWaitsForPlay() {
        Intent intent = new Intent(app, VideoViewActivity.class).putExtra("video_path", "/v/a.mp4");
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // Launched with only video_path, the player shows the play button and sets no video until
        // it is pressed.
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_btn).getVisibility());
        assertNull(video.getVideoURIString());
        // Pressing play hides both the button and the thumbnail, and only then hands the path to
        // the video view.
        player.findViewById(R.id.play_btn).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.play_btn).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.image_view_thumb).getVisibility());
        assertEquals("/v/a.mp4", video.getVideoURIString());
    }
}
