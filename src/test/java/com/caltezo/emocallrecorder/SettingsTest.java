/*
 * Checks that each control of SettingsActivity stores a value and that the code reading it
 * elsewhere acts on it. The readers are RecorderUtils for resolution, size and storage folder,
 * RecordingBroadcastReceiver for the start delay, the notification and the recorder service's
 * shake detector for the switches, and the PIN preferences for the lock. Each test opens the
 * screen through open, drives views with clicks, spinner picks or dialog fields, idles the main
 * looper, then asserts on PrefsHelper, SettingsManager or Robolectric shadows. A spinner choice
 * only counts after a touch, so pick sends one first; a selection made without it is ignored.
 */
package com.caltezo.emocallrecorder;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.caltezo.emocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.caltezo.emocallrecorder.service.VideoCallRecorderService;
import com.caltezo.emocallrecorder.view.activity.SettingsActivity;
import com.evernote.android.job.JobManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.recorder.PrefsHelper;
import app.util.RecorderUtils;
import app.util.SettingsManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the activity through setup (create, start and resume), then idles the looper so
     * anything posted while loading stored values has run before a test reads the views.
     */
    private SettingsActivity open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A user's pick: the touch that arms the spinner, then the selection. */
    private static void pick(SettingsActivity activity, int spinnerId, int position) {
        Spinner spinner = activity.findViewById(spinnerId);
        // One ACTION_DOWN at time 0 and point 0,0 marks the spinner as touched by the user, which
        // the selection listener needs before it saves anything.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        spinner.setSelection(position);
        // Advances 100 ms of looper time so the posted onItemSelected callback runs.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Fills both PIN fields of the latest dialog and presses set, then returns that dialog so the
     * caller can check field errors or whether it closed. The retype field is filled even where
     * the dialog hides it.
     */
    private static Dialog pinDialog(String pin, String retype) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.enter_pin_edit)).setText(pin);
        ((EditText) dialog.findViewById(R.id.retype_pin_edit)).setText(retype);
        dialog.findViewById(R.id.set_pin_btn).performClick();
        return dialog;
    }

    @Test
    public void spinnersSaveResolutionForRecorderAndDelayForReceiver() {
        SettingsActivity activity = open();
        // Option 1 is the screen's own resolution. Picking it makes getVideoResolution return that
        // WxH string and getVideoSize return the same two numbers split on x, for example
        // 1080x1920 gives {1080, 1920}.
        pick(activity, R.id.resolution_spinner, 1);
        String screen = RecorderUtils.getScreenResolution(app);
        assertEquals(screen, RecorderUtils.getVideoResolution(app));
        assertArrayEquals(Arrays.stream(screen.split("x")).mapToInt(Integer::parseInt).toArray(),
                RecorderUtils.getVideoSize(app));

        pick(activity, R.id.start_time_spinner, 2); // "5s"
        app.sendBroadcast(new Intent(app, RecordingBroadcastReceiver.class).setAction("ACTION_IS_START"));
        // After ACTION_IS_START the receiver waits out the chosen delay before scheduling the
        // cleaner job; at 4900 ms nothing is scheduled yet.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertTrue(JobManager.instance().getAllJobRequestsForTag("cleaner_service_job_tag").isEmpty());
        // The last 100 ms reach the 5000 ms delay, and exactly one request with the job tag then
        // exists.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("cleaner_service_job_tag").size());
    }

    @Test
    public void switchesSaveWhatTheirReadersCheck() {
        SettingsActivity activity = open();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification switch posts a notification with two actions, marked ongoing; clicking
        // it again cancels that notification, so the same id then returns null.
        activity.findViewById(R.id.noti_show_switch).performClick();
        Notification shown = shadowOf(notifications).getNotification(111000);
        assertEquals(2, shown.actions.length);
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0); // ongoing while key_noti_show is on
        activity.findViewById(R.id.noti_show_switch).performClick();
        assertNull(shadowOf(notifications).getNotification(111000));

        // The preview switch starts off, so one click stores key_preview as true.
        activity.findViewById(R.id.preview_switch).performClick();
        assertTrue(SettingsManager.getInstance(app).getBooleanDefaultFalse("key_preview"));

        // shake off: the recorder's shake detector no longer sends the stop broadcast
        activity.findViewById(R.id.shake_phone_switch).performClick();
        assertEquals(0, shakeRecorder().size());
        // Switched back on, the same shake makes the service broadcast ACTION_IS_STOP. Broadcasts
        // are never cleared between calls, so it is the first one recorded.
        activity.findViewById(R.id.shake_phone_switch).performClick();
        assertEquals("ACTION_IS_STOP", shakeRecorder().get(0).getAction());
    }

    /** Creates the recorder service, shakes the phone once, destroys the service; returns the broadcasts sent. */
    private List<Intent> shakeRecorder() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered with the shadow sensor manager before the service is
        // created, so the service has a sensor to listen to.
        shadowOf(sensors).addSensor(accelerometer);
        ServiceController<VideoCallRecorderService> service = Robolectric.buildService(VideoCallRecorderService.class).create();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{30, 0, 0}).build());
        // Destroying the service before returning means each call creates a fresh service.
        service.destroy();
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void storageSwitchMovesFolderInternalOnlyWithMoreThan100Mb() {
        SettingsActivity activity = open();
        String external = app.getExternalFilesDir(null).getAbsolutePath();
        // With the storage switch in its default on state, the video directory lies under the
        // external files directory.
        assertTrue(RecorderUtils.getVideoDirectory(app, "").startsWith(external));
        activity.findViewById(R.id.sdcard_switch).performClick();
        // ShadowStatFs reports 4096-byte blocks, so 25856 free blocks are 105906176 bytes, exactly
        // 101 MiB. With the switch off and this much space, both the video directory and the
        // recording path move under getFilesDir.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 25856, 25856); // 101 MB
        assertEquals(app.getFilesDir() + "/Edited_Recorder_videos/", RecorderUtils.getVideoDirectory(app, ""));
        assertTrue(RecorderUtils.getRecordingPath(app, "a", 0).startsWith(app.getFilesDir() + "/EMORecorder/"));
        // One block fewer is 4096 bytes short of 101 MiB, and the directory falls back to external
        // storage, so a whole 101 MiB is needed.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 25855, 25855); // just under 101 MB
        assertTrue(RecorderUtils.getVideoDirectory(app, "").startsWith(external));
    }

    @Test
    public void pinSwitchSetsPinAndTurningOffAsksTheCurrentOne() {
        SettingsActivity activity = open();
        View pinSwitch = activity.findViewById(R.id.set_pin_switch);
        // Switching on opens the set-PIN dialog; an empty PIN puts an error on the first field.
        pinSwitch.performClick();
        Dialog dialog = pinDialog("", "12");
        assertNotNull(((EditText) dialog.findViewById(R.id.enter_pin_edit)).getError());
        // Mismatched entries set the pin_not error on the retype field and store nothing.
        pinDialog("1234", "4321");
        assertEquals(app.getString(R.string.pin_not), ((EditText) dialog.findViewById(R.id.retype_pin_edit)).getError());
        assertFalse(PrefsHelper.getInstance(app).getFlag("key_set_pin"));
        // abcd and ABCD count as equal, so the comparison ignores case; the dialog closes and the
        // first field's text is stored.
        pinDialog("abcd", "ABCD");
        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getInstance(app).getFlag("key_set_pin"));
        assertEquals("abcd", PrefsHelper.getInstance(app).getString("key_pin"));

        // turning off asks the current PIN, as the list does: a wrong one keeps the lock
        pinSwitch.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The turning-off dialog hides the retype field and checks only the first entry against
        // the stored PIN.
        assertEquals(View.GONE, dialog.findViewById(R.id.retype_pin_edit).getVisibility());
        pinDialog("0000", "");
        // A wrong PIN only shows a toast: the dialog stays open, the switch stays checked and the
        // flag stays set.
        assertEquals(app.getString(R.string.pin_not), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(((Switch) pinSwitch).isChecked());
        assertTrue(PrefsHelper.getInstance(app).getFlag("key_set_pin"));
        // ABCD matches the stored abcd here too; the dialog closes, the switch unchecks and the
        // lock flag is cleared.
        pinDialog("ABCD", "");
        assertFalse(dialog.isShowing());
        assertFalse(((Switch) pinSwitch).isChecked());
        assertFalse(PrefsHelper.getInstance(app).getFlag("key_set_pin"));
    }

    @Test
    public void alertTextStores640x640AndRateAndShareSendIntents() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.alert_record).performClick();
        // Clicking the alert text stores a square 640 by 640 video size, whatever the resolution
        // setting.
        assertArrayEquals(new int[]{640, 640}, RecorderUtils.getVideoSize(app));

        // Rate opens an ACTION_VIEW for the store page built from the package name, and Share
        // sends that same address as the text of an ACTION_SEND inside a chooser.
        activity.findViewById(R.id.rate_app).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());
        activity.findViewById(R.id.share_app).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(rate.getDataString(), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void screenShowsStoredValuesAndIgnoresSelectionsWithoutTouch() {
        // defaults: shake and storage on, the rest off, resolution 640x480, no delay
        SettingsActivity activity = open();
        assertTrue(((Switch) activity.findViewById(R.id.shake_phone_switch)).isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.sdcard_switch)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.preview_switch)).isChecked());
        assertTrue(SettingsManager.getInstance(app).getBooleanDefaultTrue("key_shake_phone"));
        assertEquals("640x480", RecorderUtils.getVideoResolution(app));
        assertEquals(0, RecorderUtils.getStartTimeSeconds(0));
        Spinner resolution = activity.findViewById(R.id.resolution_spinner);
        // setSelection without a preceding touch is ignored, so pref_video_res stays empty.
        resolution.setSelection(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("", PrefsHelper.getInstance(app).getString("pref_video_res"));

        // stored values are shown; an unknown resolution shows the first option
        String screen = RecorderUtils.getScreenResolution(app);
        PrefsHelper.getInstance(app).putString("pref_video_res", screen);
        PrefsHelper.getInstance(app).putInt("key_start_time", 3);
        PrefsHelper.getInstance(app).putFlag("key_shake_phone", false);
        // The screen reads stored values when it is created, so a new activity is opened after
        // writing them.
        activity = open();
        assertEquals(1, ((Spinner) activity.findViewById(R.id.resolution_spinner)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) activity.findViewById(R.id.start_time_spinner)).getSelectedItemPosition());
        // getStartTimeSeconds maps a spinner index to seconds: index 0 gives no delay, index 2
        // gives 5 s as picked in the first test, and index 3 gives 10 s.
        assertEquals(10, RecorderUtils.getStartTimeSeconds(3));
        assertFalse(((Switch) activity.findViewById(R.id.shake_phone_switch)).isChecked());
        assertEquals(Arrays.asList("640x480", screen), RecorderUtils.getResolutionOptions(app));
        // An unknown or empty resolution maps to index 0, the first option.
        assertEquals(0, RecorderUtils.indexOfResolution("1x1", app));
        assertEquals(0, RecorderUtils.indexOfResolution("", app));
    }
}
