/*
 * Handles list item actions: playing a video, which needs the RECORD_AUDIO permission, and a
 * header click, which stops recording.
 */
package app.recorded;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.video.list.ItemActionListener;

class RecordAudioCallback
        implements ItemActionListener {

    RecordAudioCallback(AdapterRefreshTask task){
        this.task = task;
    }

    final AdapterRefreshTask task;

    @Override
    public void onItemPlay(String path) {
        // Saved before the permission request so that onRequestPermissionsResult with code 2323 can open it after a grant.
        task.fragment.pendingPath = path;
        // Without the permission, a request with code 2323 is sent and playback waits for its
        // result. If the user denies it, the video is not opened.
        if (ContextCompat.checkSelfPermission(task.fragment.activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(task.fragment.activity, new String[]{Manifest.permission.RECORD_AUDIO}, 2323);
            return;
        }
        task.fragment.openVideo(path);
    }
    @Override
    public void onHeaderClick() {

        task.fragment.stopRecording();

    }
}
