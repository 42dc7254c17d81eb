/*
 * Forwards a click on the highlighted first row's overlay to the adapter's ItemActionListener as a
 * header click.
 */
package app.video.list;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;

    HeaderClickListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onHeaderClick();
    }
}
