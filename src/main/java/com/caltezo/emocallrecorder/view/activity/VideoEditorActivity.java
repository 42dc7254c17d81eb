/*
 * Trims one recorded video. startEditor reads the video's duration and launches this screen with
 * path, name and length extras. onCreate then configures HgLVideoTrimmer with those values and an
 * output path derived from the name, and the trimmer reports back through the VideoTrimCallback
 * and TrimResultListener methods. A successful trim adds an edited VideoRecord to VideoStore.
 * Error and result messages are posted to the UI thread through small Runnables, while the
 * progress dialog is shown on trim start and cancelled on error, cancel or result.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.adsdk.BaseAdActivity;
import com.caltezo.emocallrecorder.adsdk.InterstitialAdManager;
import com.caltezo.videoTrimmer.HgLVideoTrimmer;
import com.caltezo.videoTrimmer.interfaces.TrimResultListener;
import com.caltezo.videoTrimmer.interfaces.VideoTrimCallback;
import com.caltezo.videoTrimmer.utils.TrimVideoUtils;

import app.data.VideoRecord;
import app.data.VideoStore;
import app.recorder.FormatUtils;
import app.util.RecorderUtils;

/**
 * Trims a recorded video with HgLVideoTrimmer and stores the output as an edited VideoRecord.
 */
public class VideoEditorActivity extends BaseAdActivity implements VideoTrimCallback, TrimResultListener {
    private ProgressDialog progressDialog;

    /**
     * Taken from the "video_name" extra. The trimmer's destination path is built from it plus
     * "_edited".
     */
    private String videoName;

    private HgLVideoTrimmer videoTrimmer;
    private String editedPath;
    private VideoStore videoStore;

    /**
     * Used by onBackPressed when no interstitial is ready.
     */
    final void openEditedVideos() {
        openActivity(EditedVideoActivity.class);
    }

    @Override
    public void onError(String message) {
        // The dialog is cancelled directly. The message itself is shown by TrimErrorRunnable on
        // the UI thread.
        this.progressDialog.cancel();
        runOnUiThread(new TrimErrorRunnable(this, message));
    }

    @Override
    public void onVideoPrepared() {
        runOnUiThread(new VideoPreparedRunnable(this));
    }

    @Override
    public void onTrimStarted() {
        this.progressDialog.show();
    }

    @Override
    public void onCancel() {
        this.progressDialog.cancel();
        // Releases the trimmer before finishing. onDestroy also calls destroy on it, because the
        // field stays non-null.
        this.videoTrimmer.destroy();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("tg", "resultCode = " + resultCode + " data " + data);
    }


    @Override
    public void onBackPressed() {
        // With an interstitial ready, what happens next is left to EditorAdDismissListener.
        // Otherwise the edited-video list opens and this screen closes.
        if (InterstitialAdManager.getInstance().isReady()) {
            InterstitialAdManager.getInstance().showAd(new EditorAdDismissListener(this));
        } else {
            openEditedVideos();
            super.onBackPressed();
        }


    }

    @Override
    protected void onCreate(Bundle bundle) {
        String videoPath;
        onCreateWithAds(R.layout.activity_editor, bundle);

        Intent intent = getIntent();
        this.videoStore = new VideoStore(this);
        // Fallback when there is no intent. An intent without the extra also gets 10 through
        // getIntExtra's default.
        int maxDurationSeconds = 10;
        if (intent != null) {
            videoPath = intent.getStringExtra("video_path");


            this.videoName = intent.getStringExtra("video_name");


            // If the name extra is missing, string concatenation yields "null_edited" as the name
            // passed here.
            this.editedPath = RecorderUtils.getVideoDirectory(this, this.videoName + "_edited");
            maxDurationSeconds = intent.getIntExtra("video_total_dur", 10);

        } else {
            videoPath = "";
        }

        this.progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it during a trim. Only the callbacks close
        // it.
        this.progressDialog.setCancelable(false);


        this.videoTrimmer = findViewById(R.id.timeLine);


        if (this.videoTrimmer != null) {
            // The extra is in seconds and the trimmer takes milliseconds: 10 s becomes 10000.
            this.videoTrimmer.setMaxDuration((maxDurationSeconds * 1000));
            // This activity serves as both the trim listener and the trimmer's event listener.
            this.videoTrimmer.setOnTrimVideoListener(this);
            this.videoTrimmer.setOnHgLVideoListener(this);
            this.videoTrimmer.setDestinationPath(this.editedPath);
            this.videoTrimmer.setVideoURI(Uri.parse(videoPath));
            this.videoTrimmer.setVideoInformationVisibility(true);
        }


        LinearLayout linearLayout = findViewById(R.id.container_view);

        linearLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.videoTrimmer != null) {
            this.videoTrimmer.destroy();
        }
        // outputPath is static and shared, so it is cleared here. onTrimResult in a later session
        // then does not reuse this one's value.
        TrimVideoUtils.outputPath = "";
    }

    public static void startEditor(Activity activity, String videoPath, String videoName) {
        Intent intent = new Intent(activity, VideoEditorActivity.class);


        intent.putExtra("video_path", videoPath);


        intent.putExtra("video_name", videoName);


        // Duration is read from the file in whole seconds. A result of 0 shows a toast and does
        // not launch the editor.
        int durationSeconds = FormatUtils.getDurationSeconds(videoPath, new MediaMetadataRetriever());
        if (durationSeconds == 0) {


            Toast.makeText(activity, "Video length is too short", Toast.LENGTH_SHORT).show();
            return;
        }

        intent.putExtra("video_total_dur", durationSeconds);


        activity.startActivity(intent);
    }

    @Override
    public void onTrimResult(Uri uri) {
        this.progressDialog.cancel();
        // A null uri means no output. TrimFailedRunnable reports it and nothing is stored.
        if (uri == null) {
            runOnUiThread(new TrimFailedRunnable(this));
            return;
        }

        // The name comes from the current time, "edited_" followed by the millis. The path is
        // TrimVideoUtils.outputPath, not the returned uri.
        VideoRecord videoItem = new VideoRecord();
        long currentTimeMillis = System.currentTimeMillis();
        videoItem.setName("edited_" + currentTimeMillis);
        videoItem.setTime(currentTimeMillis);
        videoItem.setPath(TrimVideoUtils.outputPath);
        videoItem.setEdited(true);
        this.videoStore.add(videoItem);
        runOnUiThread(new TrimSavedRunnable(this));
    }
}
