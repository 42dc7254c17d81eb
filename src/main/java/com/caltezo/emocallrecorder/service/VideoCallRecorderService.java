/*
 * Records the screen through MediaProjection and MediaRecorder while running as a foreground
 * service. Each start command reads the call type and calls startRecording. startRecording
 * releases any earlier recorder, projection and virtual display, builds new ones, stores the
 * output entry in VideoStore and starts recording, retrying once on failure. ProjectionCallback,
 * OrientationListener and ShakeCallback reach back into the service through package-private fields
 * and stopRecordingAndScreen. onDestroy runs tearDown, which stops recording and unregisters the
 * shake detector.
 */
package com.caltezo.emocallrecorder.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import app.recorder.Logger;
import app.util.NotificationHelper;
import app.util.RecorderUtils;
import app.recorder.RecorderConfigurator;
import app.util.SettingsManager;
import app.util.ShakeDetector;

import app.data.VideoRecord;
import app.data.VideoStore;
import app.job.JobHelper;

import com.caltezo.emocallrecorder.view.App;
import com.caltezo.emocallrecorder.view.activity.VideoViewActivity;
import com.caltezo.emocallrecorder.view.activity.WindowPermissionActivity;

import java.io.IOException;

public class VideoCallRecorderService extends Service {
    private int callType = 0;
    /**
     * Passed to NotificationHelper.refreshNotifications in tearDown. finishService sets it false,
     * and a new start or a completed stop sets it true again.
     */
    private boolean running = true;

    AudioManager audioManager;
    private ProjectionCallback projectionCallback;
    /**
     * The last display rotation that OrientationListener acted on. It starts at 0 and is rewritten
     * only by that listener.
     */
    int rotation;
    Display display;
    private VideoStore historyManager;
    private MediaProjection mediaProjection;
    private OrientationListener orientationListener;
    private int screenDensity;
    private int screenWidth;
    private int screenHeight;
    private WindowManager windowManager;
    private String outputPath;
    VirtualDisplay virtualDisplay;
    private MediaRecorder mediaRecorder;
    /**
     * Shared by both retry paths in startRecording and reset only in onDestroy, so one service
     * instance gets at most one retry over its life.
     */
    int failureCount = 0;
    private SensorManager mSensorManager;
    private ShakeDetector mShakeDetector;

    @Override
    public void onCreate() {
        Logger.log("RecorderService", "onCreate");
        super.onCreate();
        startForeground(111000, NotificationHelper.updateRecordingNotification(this));
        historyManager = new VideoStore(this);
        screenDensity = this.getResources().getDisplayMetrics().densityDpi;
        // getVideoSize gives the width at index 0 and the height at index 1. These are the sizes
        // later handed to the recorder and to every virtual display.
        int[] videoSize = RecorderUtils.getVideoSize(this);
        this.screenWidth = videoSize[0];
        this.screenHeight = videoSize[1];
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        this.display = this.windowManager.getDefaultDisplay();
        mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        Sensor mAccelerometer = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new ShakeDetector();
        mShakeDetector.setListener(new ShakeCallback(this));
        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
    }


    @Override
    public void onDestroy() {
        failureCount=0;
        // The job tagged cleaner_service_job_tag, which other classes schedule from Android O on
        // in place of startService, is cancelled before teardown.
        JobHelper.cancelJob("cleaner_service_job_tag");
        tearDown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent mIntent, int flags, int startId) {
        try {
            // A null intent throws here and the exception is swallowed, leaving callType as it
            // was. A missing extra gives 0.
            callType = mIntent.getIntExtra("extra_call_type", 0);
        } catch (Exception e) {
        }
        startRecording(true);
        return super.onStartCommand(mIntent, flags, startId);
    }


    private void startRecording(boolean firstAttempt) {
        try {
            running = true;
            // What an earlier start still holds, after a failed prepare or while a second start
            // command comes in, is released before it is replaced.
            if (this.mediaRecorder != null) {
                this.mediaRecorder.release();
            }
            this.releaseProjection();
            if (this.virtualDisplay != null) {
                this.virtualDisplay.release();
            }
            if (this.orientationListener != null) {
                this.orientationListener.disable();
            }
            // The callback object is made once and reused, so releaseProjection always unregisters
            // the same instance that was registered.
            if (this.projectionCallback == null) {
                this.projectionCallback = new ProjectionCallback(this);
            }
            // Uses the consent result code and data kept by App. A null projection leads to
            // finishService(false), which opens WindowPermissionActivity.
            this.mediaProjection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE))
                    .getMediaProjection(App.getResultCode(), App.getIntent());

            if (this.mediaProjection == null) {
                this.finishService(false);
                return;
            }

            mediaRecorder = new MediaRecorder();
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            this.mediaProjection.registerCallback(this.projectionCallback, null);
            // A new OrientationListener is made for each attempt, and it is enabled only when the
            // device can report orientation.
            orientationListener = new OrientationListener(this, this);
            if (this.orientationListener.canDetectOrientation())
                this.orientationListener.enable();

            long time = System.currentTimeMillis();
            // Names use whole seconds of the current time, so 12345 ms gives Recording-12, or
            // Audio-12 when callType is 1.
            String filePrefix = "Recording-" + (time / 1000);
            if (callType == 1)
                filePrefix = "Audio-" + (time / 1000);
            this.outputPath = RecorderUtils.getRecordingPath(VideoCallRecorderService.this, filePrefix, callType);
            VideoRecord videoRecord = new VideoRecord();
            videoRecord.setName(filePrefix);
            videoRecord.setTime(time);
            videoRecord.setPath(outputPath);
            historyManager.add(videoRecord);
            RecorderConfigurator.configureRecorder(mediaRecorder, windowManager, screenWidth, screenHeight, firstAttempt, null, this.outputPath, this.callType);
            try {
                mediaRecorder.getMaxAmplitude();
                mediaRecorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // The first failure sets the count to 1 and retries below at 640x480, a size also
                // saved as pref_video_res. A second failure makes the count 2 and ends the service
                // as supported.
                failureCount++;
                if (failureCount > 1) {
                    this.finishService(true);
                    return;
                }
                // retry once at a lower resolution
                SettingsManager.getInstance(this).putString("pref_video_res", "640x480");
                screenWidth = 640;
                screenHeight = 480;
                // The retry runs as a nested call, which first releases the recorder and
                // projection that this attempt left behind.
                startRecording(false);
                return;
            }
            // The virtual display is made only once prepare has succeeded, and recording starts
            // right after it.
            this.virtualDisplay = this.createVirtualDisplay();
            this.mediaRecorder.start();

        } catch (SecurityException se) {
            // A SecurityException is handled like a missing projection and opens
            // WindowPermissionActivity.
            se.printStackTrace();
            this.finishService(false);
        } catch (IllegalStateException mss) {
            mss.printStackTrace();
            // An IllegalStateException shares the failure count, but it retries at the same size
            // with firstAttempt false after a toast. Any other exception ends the service without
            // a retry.
            failureCount++;
            if (failureCount > 1) {
                this.finishService(true);
            } else {
                Toast.makeText(this, "Recording only video formate", Toast.LENGTH_SHORT).show();
                this.startRecording(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.finishService(true);
        }
    }

    private void tearDown() {
        // The service leaves the foreground first, as that removes its 111000 notification.
        stopForeground(true);
        // refreshNotifications sees running as it was before the stop below, which may set it true
        // again.
        NotificationHelper.refreshNotifications(VideoCallRecorderService.this, running);
        this.stopRecordingAndScreen("destroyProcess");
        // With key_floating_show set, the overlay comes back after recording: from Android O on
        // through the floating_job job, and before that by starting FloatingViewService directly.
        final boolean showFloating = SettingsManager.getInstance(App.getContext()).getBooleanDefaultFalse("key_floating_show");
        if (showFloating) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                JobHelper.scheduleJob("floating_job");
            } else {
                startService(new Intent(VideoCallRecorderService.this, FloatingViewService.class));
            }

        }
        mSensorManager.unregisterListener(mShakeDetector);
    }

    final VirtualDisplay createVirtualDisplay() {
        // Uses the current projection and recorder and the possibly lowered width and height, so
        // calls from OrientationListener keep the size of the running attempt.
        return RecorderConfigurator.createVirtualDisplay(mediaProjection, mediaRecorder, this, screenWidth, screenHeight, screenDensity);
    }

    void stopRecordingAndScreen(String logg) {
        Logger.log("RecorderService", "stopRecorderAndScreen>>>" + logg);
        // Does nothing unless both the projection and the recorder are live, so a second call
        // after a completed stop has no effect.
        if (this.mediaProjection != null && this.mediaRecorder != null) {
            RecorderUtils.addPictureToGallery(this, this.outputPath);
            Logger.log("RecorderService", "show preview>>>" + this.outputPath);
            if (SettingsManager.getInstance(App.getContext()).getBooleanDefaultFalse("key_preview")) {
                Intent show = new Intent(this, VideoViewActivity.class);
                show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                show.putExtra("video_path", outputPath);
                this.startActivity(show);
            }
            try {
                try {
                    this.audioManager.setSpeakerphoneOn(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Stopping right after the start throws for lack of data; all is still released.
                    this.mediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                this.mediaRecorder.release();
                // Nulling the recorder before the projection is released means a
                // ProjectionCallback.onStop raised during that release finds the guard false and
                // returns.
                this.mediaRecorder = null;
                this.releaseProjection();
                if (this.virtualDisplay != null) {
                    this.virtualDisplay.release();
                }
                if (this.orientationListener != null) {
                    this.orientationListener.disable();
                }
                this.running = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With supported false it stops the service and opens WindowPermissionActivity in a new task,
     * carrying the call type. With supported true it only stops the service.
     */
    private void finishService(boolean supported) {
        this.running = false;
        if (!supported) {
            this.stopSelf();
            Intent activity = new Intent(App.getContext(), WindowPermissionActivity.class);
            activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.putExtra("extra_call_type", this.callType);
            startActivity(activity);
        } else {
            this.stopSelf();
        }
    }

    private void releaseProjection() {
        // Unregistering before stop keeps this service's own stop from reaching
        // ProjectionCallback.
        if (this.mediaProjection != null) {
            this.mediaProjection.unregisterCallback(this.projectionCallback);
            this.mediaProjection.stop();
            this.mediaProjection = null;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
