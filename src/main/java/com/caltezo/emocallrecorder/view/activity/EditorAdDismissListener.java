package com.caltezo.emocallrecorder.view.activity;

import com.caltezo.emocallrecorder.adsdk.AdDismissListener;

/**
 * After the interstitial closes, opens the edited list and closes the editor, as back does
 * without an ad.
 */
class EditorAdDismissListener implements AdDismissListener {
    final VideoEditorActivity activity;

    EditorAdDismissListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissed() {
        activity.openEditedVideos();
        activity.finish();
    }
}
