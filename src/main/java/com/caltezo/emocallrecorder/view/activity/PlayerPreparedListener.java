package com.caltezo.emocallrecorder.view.activity;

import android.media.MediaPlayer;

/**
 * Keeps the prepared player in the activity, where pause, resume and play use it, and starts
 * playback.
 */
class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewActivity activity;

    PlayerPreparedListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.mediaPlayer = mediaPlayer;
        activity.videoView.start();
    }
}
