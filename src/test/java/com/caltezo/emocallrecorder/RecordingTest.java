/*
 * Exercises the whole recording path: the record button or a notification action leads to a start
 * broadcast. The receiver schedules a job under the cleaner_service_job_tag tag, running that job
 * starts the recorder service, and the service drives a shadowed MediaRecorder. Stops arrive
 * through the list button, a shake or the notification, and each is finished by assertStopped,
 * which destroys the service as the system would. consent() fakes the screen-capture consent,
 * which is stored on App's static intent and result code for the service to use; without it the
 * service stops itself and reopens the permission screen. runJob, startService and recorder turn
 * each scheduled job into a running service and reach its private recorder.
 */
package com.caltezo.emocallrecorder;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.widget.ImageView;

import com.caltezo.emocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.caltezo.emocallrecorder.service.VideoCallRecorderService;
import com.caltezo.emocallrecorder.view.App;
import com.caltezo.emocallrecorder.view.activity.MainActivity;
import com.caltezo.emocallrecorder.view.activity.SettingsActivity;
import com.caltezo.emocallrecorder.view.activity.VideoViewActivity;
import com.caltezo.emocallrecorder.view.activity.WindowPermissionActivity;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;
import com.google.common.util.concurrent.MoreExecutors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.VideoStore;
import app.recorder.RecorderConfigurator;
import app.util.NotificationHelper;
import app.util.RecorderUtils;
import app.util.SettingsManager;
import app.util.ShakeDetector;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void recordButtonAsksAudioThenConsentAndStartsRecorderAfterDelay() throws Exception {
        // The delay is stored as a choice index before launch; the looper steps below then show
        // that the wait runs from the consent result, with no job at 4.9 s and one at 5.0 s.
        SettingsManager.getInstance(app).putInt("key_start_time", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.recorded_btn).performClick();
        // Audio is not granted yet, so the button first asks for RECORD_AUDIO.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadow.getLastRequestedPermission().requestedPermissions[0]);

        shadow.grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Code 10 and a 0 (PERMISSION_GRANTED) result stand for the user's answer; the shadow
        // grant before it keeps later checks consistent with it.
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        MediaProjectionManager manager = (MediaProjectionManager) app.getSystemService("media_projection");
        // Comparing components with the intent the real manager builds proves the activity asked
        // for the system's screen-capture consent.
        assertEquals(manager.createScreenCaptureIntent().getComponent(), asked.intent.getComponent());
        // -1 is RESULT_OK, and the faked projection from consent() is the data.
        shadow.receiveResult(asked.intent, -1, consent());

        // "5s", the third start_time entry, passes before the recorder job is scheduled.
        ShadowLooper.idleMainLooper(4900, MILLISECONDS);
        assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        // The recorder service is started by running the job scheduled under this tag.
        ServiceController<VideoCallRecorderService> service = startService(runJob("cleaner_service_job_tag"));

        ShadowMediaRecorder recorder = recorder(service.get());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The new recording is stored once, and its file_path is the path the recorder writes to.
        try (Cursor row = new VideoStore(app).queryVideos(0, 5, false)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            String path = row.getString(row.getColumnIndex("file_path"));
            assertEquals(recorder.getOutputPath(), path);
            // The file name is the creation time in whole seconds: a cre_date of 12345678 ms gives
            // Recording-12345.mp4 inside the EMORecorder folder.
            assertTrue(path, path.endsWith("/EMORecorder/Recording-" + row.getLong(row.getColumnIndex("cre_date")) / 1000 + ".mp4"));
        }
    }

    @Test
    public void refusedOrMissingConsentRecordsNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With audio granted, the button skips the permission request and goes straight to
        // consent.
        shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.recorded_btn).performClick();
        // Result code 0 is RESULT_CANCELED, here with no data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
        assertEquals("Screen Cast Permission Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // No consent stored on App: the service gives up and opens the permission screen.
        app.sendBroadcast(new Intent(app, RecordingBroadcastReceiver.class).setAction(NotificationHelper.actionStart));
        ShadowLooper.idleMainLooper();
        ServiceController<VideoCallRecorderService> service = startService(runJob("cleaner_service_job_tag"));
        // Without a stored consent, the service stops itself instead of recording.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WindowPermissionActivity.class.getName(), opened.getComponent().getClassName());
        // The start broadcast had no call type, so the permission screen is opened with 0.
        assertEquals(0, opened.getIntExtra("extra_call_type", -1));
    }

    @Test
    public void listStopButtonStopsRecorderTellsGalleryAndOpensPreview() throws Exception {
        // With preview on, stopping also opens the player on the new file.
        SettingsManager.getInstance(app).putBoolean("key_preview", true);
        ServiceController<VideoCallRecorderService> service = startRecorder();
        ShadowMediaRecorder recorder = recorder(service.get());
        // The shadow's running-service list is filled by hand so that MainActivity finds the
        // recorder service running and shows its button as a stop button.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, VideoCallRecorderService.class);
        running.process = "com.caltezo.emocallrecorder";
        shadowOf((ActivityManager) app.getSystemService("activity")).setServices(Collections.singletonList(running));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView button = activity.findViewById(R.id.recorded_btn);
        assertEquals(R.drawable.stop_rec, shadowOf(button.getDrawable()).getCreatedFromResId());
        // One click sends the stop and swaps the icon back; assertStopped then destroys the
        // service.
        button.performClick();
        assertEquals(R.drawable.record_btn, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertStopped(service);
        assertNull(shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(111000)); // switch off

        // Destroying the service releases its recorder, and the last broadcast asks the media
        // scanner to index the finished file.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(recorder.getOutputPath())), scan.getData());
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(recorder.getOutputPath(), preview.getStringExtra("video_path"));
    }

    @Test
    @Config(instrumentedPackages = "app.util") // the shake timing then runs on Robolectric's clock
    public void shakeStopsRecorderOnlyWhenEnabled() throws Exception {
        // The service listens to this accelerometer, and events sent to the shadow manager's
        // listeners reach it.
        SensorManager sensors = (SensorManager) app.getSystemService("sensor");
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ServiceController<VideoCallRecorderService> service = startRecorder();
        ShadowMediaRecorder recorder = recorder(service.get());
        // The setting changes after the service has started, and the second half shows a later
        // change still takes effect, so it is not fixed at start.
        SettingsManager.getInstance(app).putBoolean("key_shake_phone", false);
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        shake(sensors, accelerometer, 30);
        ShadowLooper.idleMainLooper();
        // No stop is requested while shaking is off.
        assertNull(shadowOf(app).getNextStoppedService());

        SettingsManager.getInstance(app).putBoolean("key_shake_phone", true);
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        shake(sensors, accelerometer, 30);
        assertStopped(service);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // The sensor listener is gone once the service is destroyed.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    @Config(instrumentedPackages = "app.util")
    public void shakeCountsOnlyStrongShakesHalfASecondApartAndRestartsAfterThreeSeconds() {
        List<Integer> counts = new ArrayList<>();
        // A bare detector whose listener collects each shake count it reports.
        ShakeDetector detector = new ShakeDetector();
        detector.setListener(counts::add);
        SensorManager sensors = (SensorManager) app.getSystemService("sensor");
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.registerListener(detector, accelerometer, 0);
        // {ms later, m/s²}: 2.04 g is no shake, 2.14 g counts 1, 400 ms on is too soon, 600 ms on
        // counts 2, and 3.1 s on starts a new series.
        for (int[] step : new int[][]{{1000, 20}, {600, 21}, {400, 30}, {200, 30}, {3100, 30}}) {
            // On Robolectric's clock the events land at 1.0 s (20, ignored), 1.6 s (21, count 1)
            // and 2.0 s (30, only 0.4 s after the last counted shake, ignored). Then 2.2 s (30,
            // 0.6 s after 1.6 s, count 2) and 5.3 s (30, 3.1 s after 2.2 s, restart at 1); the 2.2
            // s case shows an ignored shake does not move the half-second reference.
            ShadowLooper.idleMainLooper(step[0], MILLISECONDS);
            shake(sensors, accelerometer, step[1]);
        }
        assertEquals(java.util.Arrays.asList(1, 2, 1), counts);
    }

    @Test
    public void notificationActionsStartAndStopThroughTheReceiver() throws Exception {
        // Turning on the notification switch in settings posts the ongoing notification 111000,
        // whose first action starts and whose second stops recording.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.noti_show_switch).performClick();
        NotificationManager notifications = (NotificationManager) app.getSystemService("notification");
        Notification notification = shadowOf(notifications).getNotification(111000);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The notification's Start goes through the same receiver and job, so the consent must
        // already be stored on App.
        App.setIntent(consent());
        App.setResultCode(-1);
        notification.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        ServiceController<VideoCallRecorderService> service = startService(runJob("cleaner_service_job_tag"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder(service.get()).getState());
        // The Stop action reaches the receiver, which asks for the service to stop.
        notification.actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertStopped(service);

        // The Start/Stop notification is back after the stop, and its Start records again.
        shadowOf(notifications).getNotification(111000).actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder(startService(runJob("cleaner_service_job_tag")).get()).getState());
    }

    /** A recorder whose stop fails, as a real one does when it has recorded no data yet. */
    @Implements(MediaRecorder.class)
    public static class NoDataRecorder extends ShadowMediaRecorder {
        /**
         * Every stop() on a MediaRecorder in a test using this shadow throws, so the service's
         * release must not rely on stop succeeding.
         */
        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = NoDataRecorder.class)
    public void secondStartAndFailedStopReleaseTheRecorder() throws Exception {
        ServiceController<VideoCallRecorderService> service = startRecorder();
        ShadowMediaRecorder first = recorder(service.get());
        // A second start command, startId 2, to the running service replaces the recorder: the
        // first is released even though its stop throws.
        service.startCommand(0, 2);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, first.getState());
        // The field is read again, so this is the new recorder.
        ShadowMediaRecorder second = recorder(service.get());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, second.getState());

        // Destroying the service releases the second recorder the same way.
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, second.getState());
    }

    @Test
    public void receiverIgnoresNullAndUnknownActionsAndMatchesActionsIgnoringCase() {
        RecordingBroadcastReceiver receiver = new RecordingBroadcastReceiver();
        // An intent with no action and one with an unknown action are both ignored: no job is
        // scheduled and no stop is requested.
        receiver.onReceive(app, new Intent());
        receiver.onReceive(app, new Intent("ACTION_IS_PAUSE"));
        ShadowLooper.idleMainLooper();
        assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
        assertNull(shadowOf(app).getNextStoppedService());
        // Lower-case action strings still match. Stop reaches stopService at once, without idling;
        // start only schedules one job, which needs the looper to run first.
        receiver.onReceive(app, new Intent("action_is_stop"));
        assertEquals(VideoCallRecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        receiver.onReceive(app, new Intent("action_is_start"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("cleaner_service_job_tag").size());
    }

    @Test
    public void startDelaysAndRecorderSettingsFollowTheRules() {
        // The start-delay index maps 0 to 0 s, 1 to 3 s and 3 to 10 s; with 2 giving 5 s in the
        // first test, the steps are uneven.
        assertEquals(0, RecorderUtils.getStartTimeSeconds(0));
        assertEquals(3, RecorderUtils.getStartTimeSeconds(1));
        assertEquals(10, RecorderUtils.getStartTimeSeconds(3));

        android.view.WindowManager window = (android.view.WindowManager) app.getSystemService("window");
        // With the flag true, no rotation and a last argument of 1, the recorder takes the
        // microphone with AMR_NB at the given width.
        ShadowMediaRecorder call = shadowOf(RecorderConfigurator.configureRecorder(new MediaRecorder(), window, 640, 480, true, null, "/a.mp4", 1));
        assertEquals(MediaRecorder.AudioSource.MIC, call.getAudioSource());
        assertEquals(MediaRecorder.AudioEncoder.AMR_NB, call.getAudioEncoder());
        assertEquals(640, call.getVideoWidth());
        // The second call, with rotation 90 and a last argument of 0, gets AAC instead.
        assertEquals(MediaRecorder.AudioEncoder.AAC,
                shadowOf(RecorderConfigurator.configureRecorder(new MediaRecorder(), window, 640, 480, true, 90, "/a.mp4", 0)).getAudioEncoder());
        // The retry at a lower resolution records without sound.
        assertEquals(0, shadowOf(RecorderConfigurator.configureRecorder(new MediaRecorder(), window, 640, 480, false, 270, "/a.mp4", 1)).getAudioSource());
    }

    /**
     * Stores a consent on App, sends the start broadcast and idles so the receiver schedules its
     * job, then runs the job; the service returned is already recording.
     */
    private ServiceController<VideoCallRecorderService> startRecorder() {
        App.setIntent(consent());
        App.setResultCode(-1);
        app.sendBroadcast(new Intent(app, RecordingBroadcastReceiver.class).setAction(NotificationHelper.actionStart));
        ShadowLooper.idleMainLooper();
        return startService(runJob("cleaner_service_job_tag"));
    }

    /** Plays the system's part: the stop the receiver asked for destroys the service. */
    private void assertStopped(ServiceController<VideoCallRecorderService> service) {
        // Idling lets the stop request reach the shadow application before it is checked;
        // destroy() then runs the service's teardown, after which the tests find the recorder
        // released.
        ShadowLooper.idleMainLooper();
        assertEquals(VideoCallRecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    private static void shake(SensorManager sensors, Sensor sensor, float x) {
        // One accelerometer event with y and z at zero, so x alone sets its size in m/s².
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{x, 0, 0}).build());
    }

    /** The screen-capture consent: an intent carrying a media projection that accepts every call. */
    static Intent consent() {
        Binder binder = new Binder();
        // The proxy returns the binder for asBinder, true for any method returning boolean and
        // null for everything else, so projection checks pass without a system service.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class},
                (p, m, a) -> m.getName().equals("asBinder") ? binder : m.getReturnType() == boolean.class ? (Object) true : null);
        // Attaching the proxy under the interface's descriptor lets the binder be turned back into
        // the proxy locally rather than through a transaction.
        binder.attachInterface(projection, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        // The extra key from which the media projection manager reads the projection binder.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    /** Runs the scheduled job of a tag as the system would, and returns the service it started. */
    static Intent runJob(String tag) {
        Application app = RuntimeEnvironment.getApplication();
        // A direct executor runs the job on the calling thread, so it has finished when
        // startCommand returns.
        JobConfig.setExecutorService(MoreExecutors.newDirectExecutorService());
        // Takes the first job for the tag; with none scheduled, the iterator throws and the test
        // fails.
        int id = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next().getJobId();
        // Starting the job library's alarm service with the job id runs that job, as a fired alarm
        // would.
        Robolectric.buildService(PlatformAlarmServiceExact.class, PlatformAlarmServiceExact.createIntent(app, id, null)).create().startCommand(0, 1);
        // The job starts the recorder service, so its intent is the next started service.
        return shadowOf(app).getNextStartedService();
    }

    private static ServiceController<VideoCallRecorderService> startService(Intent intent) {
        // Checks that the job really started the recorder service, then builds it from that intent
        // with flags 0 and startId 1.
        assertEquals(VideoCallRecorderService.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(VideoCallRecorderService.class, intent).create().startCommand(0, 1);
    }

    private static ShadowMediaRecorder recorder(VideoCallRecorderService service) throws Exception {
        // Reads the service's private mediaRecorder field by reflection; it is read anew on each
        // call, so a replaced recorder is seen.
        Field field = VideoCallRecorderService.class.getDeclaredField("mediaRecorder");
        field.setAccessible(true);
        return shadowOf((MediaRecorder) field.get(service));
    }
}
