package app.recorded;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.recorder.PrefsHelper;

/**
 * Variant that hides the record button and bottom bar and lists the edited videos.
 */
public class WelcomeRecordedFragment extends RecordedVideoListFragment {
    private Handler handler;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PrefsHelper.getInstance(activity).putFlag("key_is_new",  true);
        recordButton.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        // These must be set before super.onViewCreated, which does the first load with them. Setting
        // firstLoad to true forces that load.
        videoList.clear();
        showEdited = true;
        firstLoad = true;
        super.onViewCreated(view, savedInstanceState);
        this.handler = new Handler();
        welcomeTips.setVisibility(View.GONE);
        hdPanel.setVisibility(View.GONE);
        // After one second, HideViewsTask shows welcomeCard only if no video has loaded.
        handler.postDelayed(new HideViewsTask(this), 1000L);
    }

}
