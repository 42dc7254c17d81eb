/*
 * Click handler for the overlay over the first row when showFakeOnFirst is set. A tap calls the
 * adapter listener's onClose.
 */
package com.caltezo.emocallrecorder.view.adapter;

import android.view.View;

class FakeViewClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;

    FakeViewClickListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onClose();
    }
}
