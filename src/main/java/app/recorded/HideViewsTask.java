package app.recorded;

import android.view.View;

/**
 * Reflects videoList as it is one second after onViewCreated, whether or not the background load has finished
 * by then.
 */
class HideViewsTask
        implements Runnable {
    final WelcomeRecordedFragment fragment;

    HideViewsTask(WelcomeRecordedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.videoList.size() > 0) {
            this.fragment.welcomeCard.setVisibility(View.GONE);
        } else {
            this.fragment.welcomeCard.setVisibility(View.VISIBLE);
        }
        this.fragment.hdPanel.setVisibility(View.GONE);
        this.fragment.bottomBar.setVisibility(View.GONE);
    }
}
