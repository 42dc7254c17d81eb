package app.recorded;

import androidx.core.content.f_2;

import app.video.list.ItemActionListener;

import o.e_2;

class RecordAudioCallback
        implements ItemActionListener {

    RecordAudioCallback(AdapterRefreshTask task){
        this.fragment = task;
    }

    final AdapterRefreshTask fragment;

    @Override
    public void onItemPlay(String path) {
        // Saved before the permission request so that S0 with code 2323 can open it after a grant.
        fragment.fragment.pendingPath = path;
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (f_2.a(fragment.fragment.activity, "android.permission.RECORD_AUDIO") != 0) {
            e_2.l(fragment.fragment.activity, new String[]{"android.permission.RECORD_AUDIO"}, 2323);
            return;
        }
        fragment.fragment.openVideo(path);
    }
    @Override
    public void onHeaderClick() {

        fragment.fragment.stopRecording();

    }
}
