/*
 * Runs on the UI thread after each page load. It sorts the shared video list, shows the list, and
 * builds the adapter on the first run or refreshes the existing adapter on later runs.
 */
package app.recorded;

import android.view.View;

import app.recorder.Logger;
import app.video.list.VideoListAdapter;

import java.util.Collections;

class AdapterRefreshTask implements Runnable {


    final RecordedVideoListFragment fragment;

    AdapterRefreshTask(RecordedVideoListFragment recordedVideoListFragment) {

        this.fragment = recordedVideoListFragment;
    }

    @Override
    public void run() {
        Logger.log("FB_ADS", "notifyAdapter>>>>size:" + this.fragment.videoList.size());
        // Locks the fragment, the same monitor loadVideos holds, so a loader thread cannot append
        // while the list is being sorted.
        synchronized (this.fragment) {
            Collections.sort(this.fragment.videoList, new VideoDateComparator(this));
        }

        this.fragment.recyclerView.setVisibility(View.VISIBLE);
        // An empty list leaves the welcome tips and HD panel as they are.
        if (this.fragment.videoList.size() > 0) {
            this.fragment.welcomeTips.setVisibility(View.GONE);
            this.fragment.hdPanel.setVisibility(View.VISIBLE);
        }
        // On the first run only, the adapter is created with the current recording flag and
        // showEdited, then attached to the list.
        if (this.fragment.adapter == null) {
            this.fragment.adapter = new VideoListAdapter(this.fragment.activity,new RecordAudioCallback( this), this.fragment.recording, this.fragment.showEdited);
            this.fragment.adapter.setItems(this.fragment.videoList);
            this.fragment.recyclerView.setAdapter(this.fragment.adapter);

            return;
        }
        // Passes recording again so the first row's highlight follows the current state.
        this.fragment.adapter.setHighlightFirst(this.fragment.recording);
        this.fragment.adapter.setItems(this.fragment.videoList);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
