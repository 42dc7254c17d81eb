package app.recorded;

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
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(task.fragment.activity, "android.permission.RECORD_AUDIO") != 0) {
            ActivityCompat.requestPermissions(task.fragment.activity, new String[]{"android.permission.RECORD_AUDIO"}, 2323);
            return;
        }
        task.fragment.openVideo(path);
    }
    @Override
    public void onHeaderClick() {

        task.fragment.stopRecording();

    }
}
