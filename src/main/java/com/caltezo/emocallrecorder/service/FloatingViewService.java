/*
 * Shows a draggable overlay with buttons for the recording list, settings, record or stop, and
 * close. onCreate inflates the layout, adds it to the WindowManager and wires the listeners. Drags
 * on the root container move the window, and short taps show or hide the expanded menu. The record
 * button sends a stop broadcast to RecordingBroadcastReceiver or starts VideoCallRecorderService,
 * while the recording flag changes only through Broadcaster status events. onDestroy removes the
 * window and the listener.
 */
package com.caltezo.emocallrecorder.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.recorder.Logger;
import app.util.NotificationHelper;
import app.util.RecorderUtils;
import app.recorder.BroadcastListener;
import app.recorder.Broadcaster;
import app.util.SettingsManager;

import app.job.JobHelper;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.caltezo.emocallrecorder.view.App;
import com.caltezo.emocallrecorder.view.activity.MainActivity;

public class FloatingViewService extends Service implements BroadcastListener, View.OnClickListener, View.OnTouchListener {
    private WindowManager windowManager;
    private View floatingView;
    /**
     * Decides what the next tap does. True makes the tap show the expanded menu, and the flag then
     * flips, so taps alternate between showing and hiding.
     */
    private boolean expanded = true;
    WindowManager.LayoutParams layoutParams;
    private int initialX, initialY;
    private float initialTouchX, initialTouchY;
    /**
     * Set only from onBroadcast, so a click on the record button does not change it until the
     * status comes back.
     */
    private boolean recording = false;
    private ImageView recordBtn;
    private View collapseView;
    private View expandedContainer;
    private ImageView videoListBtn, closeBtn, settingsBtn;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("FloatingViewService", "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Broadcaster.getInstance().addListener(this);
        Logger.log("FloatingViewService", "onCreate");
        //inflate the floating view layout we created
        floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);

        // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY, and older versions
        // use TYPE_PHONE. In both cases FLAG_NOT_FOCUSABLE lets key input go to the app
        // underneath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        }
        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner, so
        // the window starts at the left edge, 100 px down.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        layoutParams.x = 0;
        layoutParams.y = 100;

        //Add the view to the window.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, layoutParams);
        initViews();
        updateRecordButton(recording);
        floatingView.findViewById(R.id.root_container).setOnTouchListener(this);
    }


    private void initViews() {
        collapseView = floatingView.findViewById(R.id.collapse_view);
        ImageView collapsedIv = floatingView.findViewById(R.id.collapsed_iv);
        expandedContainer = floatingView.findViewById(R.id.expanded_container);
        closeBtn = floatingView.findViewById(R.id.close_btn);
        videoListBtn = floatingView.findViewById(R.id.video_list_btn);
        settingsBtn = floatingView.findViewById(R.id.settings_btn);
        recordBtn = floatingView.findViewById(R.id.record_btn);
        videoListBtn.setOnClickListener(this);
        settingsBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

    }

    private void removeFloatingView() {
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
    }

    @Override
    public void onDestroy() {
        Logger.log("FloatingViewService", "onDestroy");
        super.onDestroy();
        // Cancels the job tagged floating_job, the same tag that VideoCallRecorderService.tearDown
        // schedules from Android O on when key_floating_show is set.
        JobHelper.cancelJob("floating_job");
        removeFloatingView();
        Broadcaster.getInstance().removeListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Handled actions return true so the view keeps getting the MOVE and UP events of the
        // gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //remember the initial position.
                initialX = layoutParams.x;
                initialY = layoutParams.y;

                //get the touch location
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                return true;

            case MotionEvent.ACTION_UP:
                // A release that moved 6 px right and 4 px down counts as a tap. One that moved 12
                // px on either axis ends a drag and leaves the menu as it is.
                int Xdiff = (int) (event.getRawX() - initialTouchX);
                int Ydiff = (int) (event.getRawY() - initialTouchY);
                // a release close to the press point counts as a tap and toggles the menu
                if (Math.abs(Xdiff) < 10 && Math.abs(Ydiff) < 10) {
                    if (expanded)
                        expandedContainer.setVisibility(View.VISIBLE);
                    else
                        expandedContainer.setVisibility(View.GONE);
                    expanded = !expanded;
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                // Pressed at raw (200, 300) with the window at (0, 100), a finger at (250, 320)
                // places the window at (50, 120). updateViewLayout applies the new position at
                // once.
                layoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                layoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                windowManager.updateViewLayout(floatingView, layoutParams);
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_list_btn: {
                MainActivity.startMainScreen(this);
                break;
            }
            case R.id.settings_btn: {
                MainActivity.startSettings(this);
                break;
            }
            case R.id.record_btn: {
                // Stopping goes through RecordingBroadcastReceiver's stop action rather than
                // stopping the service here. The icon changes only when status 5 arrives.
                if (recording) {
                    Intent mIntent = new Intent(App.getContext(), RecordingBroadcastReceiver.class);
                    mIntent.setAction(NotificationHelper.actionStop);
                    this.sendBroadcast(mIntent);
                    RecorderUtils.reportRecordingStopped();
                } else {
                    // Starting collapses the menu to its small view. It then starts
                    // VideoCallRecorderService directly before Android O, or schedules the
                    // cleaner_service_job_tag job from O on, with no start delay as the receiver
                    // path has.
                    collapseView.setVisibility(View.VISIBLE);
                    expandedContainer.setVisibility(View.GONE);
                    Intent mIntent = new Intent(this, VideoCallRecorderService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        JobHelper.scheduleJob("cleaner_service_job_tag");
                    } else {
                        startService(mIntent);
                    }
                    RecorderUtils.reportRecordingStarted();
                }
                break;
            }
            case R.id.close_btn: {
                // Clearing key_floating_show keeps VideoCallRecorderService.tearDown from bringing
                // the overlay back after a recording ends.
                SettingsManager.getInstance(App.getContext()).putBoolean("key_floating_show", false);
                stopSelf();
                break;
            }

        }

    }

    @Override
    public void onBroadcast(int status) {
        // 4: recording started, 5: recording stopped
        switch (status) {
            case 4: {
                recording = true;
                updateRecordButton(true);
                break;
            }
            case 5: {
                recording = false;
                updateRecordButton(false);
                break;
            }
        }

    }

    /**
     * Shows the stop image while recording and the record image otherwise. The parameter shadows
     * the field, so callers pass the state to display.
     */
    private void updateRecordButton(boolean recording) {
        if (recording) {
            recordBtn.setImageResource(R.drawable.stop_rec);
        } else {
            recordBtn.setImageResource(R.drawable.record_btn);

        }
    }


}
