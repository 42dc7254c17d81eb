/*
 * Plays one video file full screen. onCreate reads the "video_path" and "is_auto_start" extras,
 * then either shows the thumbnail and play button or starts playback at once, and preloads an
 * interstitial. startPlayback hides the overlay views and gives the path to the VideoView. Back
 * and the close button show the interstitial when one is ready. onPause pauses playback and, if
 * "key_floating_show" is set, schedules the floating job or starts FloatingViewService; onResume
 * resumes playback and stops the service.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.adsdk.AdDismissListener;
import com.caltezo.emocallrecorder.adsdk.InterstitialAdManager;
import com.caltezo.emocallrecorder.service.FloatingViewService;
import com.caltezo.emocallrecorder.view.App;

import app.job.JobHelper;
import app.recorder.FormatUtils;
import app.util.RecorderUtils;
import app.util.SettingsManager;

public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener {


    VideoView videoView;


    /**
     * Package-visible and read here only behind null checks. This class never assigns it.
     */
    MediaPlayer mediaPlayer;

    private RelativeLayout mainBackground;
    private ImageView playButton,thumbnailView;
    private String videoPath;

    /**
     * Created once with the activity and reused for every back press.
     */
    private AdDismissListener adListener = new ViewerAdDismissListener(this);



    /**
     * Hides the thumbnail, play button and background so the VideoView shows, then sets the URI.
     * Readiness is reported to PlayerPreparedListener.
     */
    private void startPlayback() {

        this.thumbnailView.setVisibility(View.GONE);
        this.playButton.setVisibility(View.GONE);
        this.mainBackground.setBackgroundResource(R.color.transparent);
        // Passing false to MediaController leaves out its fast-forward and rewind buttons.
        this.videoView.setMediaController(new MediaController(this, false));

        this.videoView.setVideoURI(Uri.parse(this.videoPath));
        this.videoView.requestFocus();

        this.videoView.setOnPreparedListener(new PlayerPreparedListener(this));
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown when ready, and ViewerAdDismissListener handles what follows.
        // Otherwise back behaves normally.
        if (InterstitialAdManager.getInstance().isReady()) {
            InterstitialAdManager.getInstance().showAd(this.adListener);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {
        // Close goes through onBackPressed (ad first). Rotate toggles orientation. Play acts only
        // when nothing is playing.
        int id = view.getId();

        if (id != R.id.close_btn) {
            if (id != R.id.imb_rotate) {
                if (id == R.id.play_btn) {

                    // A null player counts as not playing, so the first tap always starts
                    // playback.
                    if (this.mediaPlayer == null || !this.mediaPlayer.isPlaying()) {
                        startPlayback();
                        return;
                    }
                    return;
                }
                return;
            }
            try {


                // Toggles orientation: landscape switches to sensor portrait, and anything else to
                // sensor landscape.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            } catch (Exception e) {
                // Any exception from the orientation change ends in a toast, not a crash.
                Toast.makeText(this, "This device not support this option", Toast.LENGTH_SHORT).show();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {


        // Window flags and the no-title feature are set before setContentView;
        // requestWindowFeature has to come before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.video_view_activity);
        this.mainBackground = findViewById(R.id.main_bg);
        this.videoPath = getIntent().getStringExtra("video_path");
        FormatUtils.getDurationSeconds(this.videoPath, new MediaMetadataRetriever());
        // Defaults to false, which shows the thumbnail and play button.
        boolean autoStart = getIntent().getBooleanExtra("is_auto_start", false);

        this.videoView = findViewById(R.id.video_view);

        this.thumbnailView = findViewById(R.id.image_view_thumb);


        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.imb_rotate).setOnClickListener(this);



        this.playButton = findViewById(R.id.play_btn);


        this.playButton.setOnClickListener(this);

        if (autoStart) {
            this.playButton.setVisibility(View.GONE);
            startPlayback();
        } else {
            this.thumbnailView.setVisibility(View.VISIBLE);

            this.playButton.setVisibility(View.VISIBLE);
        }

        RecorderUtils.loadImage(this.videoPath, this.thumbnailView);
        // Preloads the interstitial so onBackPressed can find it ready.
        InterstitialAdManager.getInstance().load();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both the view and the player are paused. Exceptions are swallowed so onPause always
        // reaches the floating-shortcut step.
        if (this.mediaPlayer != null) {
            try {
                this.videoView.pause();
                this.mediaPlayer.pause();
            } catch (Exception ignored) {
            }
        }


        if (SettingsManager.getInstance(App.getContext()).getBooleanDefaultFalse("key_floating_show")) {
            // From Android O upward the shortcut goes through "floating_job"; below O the service
            // is started directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                JobHelper.scheduleJob("floating_job");
            } else {
                startService(new Intent(this, FloatingViewService.class));
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.mediaPlayer != null) {
            try {
                // start throws IllegalStateException when the player is in the wrong state; that
                // case is ignored.
                this.mediaPlayer.start();
            } catch (IllegalStateException ignored) {
            }
        }


        if (SettingsManager.getInstance(App.getContext()).getBooleanDefaultFalse("key_floating_show")) {

            // The service is stopped while the player is in front.
            stopService(new Intent(this, FloatingViewService.class));
        }
    }
}
