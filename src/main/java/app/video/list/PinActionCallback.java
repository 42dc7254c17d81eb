/*
 * Carries the chosen action and its target from the PIN dialog back to the adapter, so the click
 * that asked for the PIN completes after acceptance.
 */
package app.video.list;

import app.util.RecorderUtils;

// Runs the requested action once the PIN was accepted: 1 shows the content, 2 plays it.
class PinActionCallback implements app.recorder.PinCallback {

    final VideoListAdapter adapter;
    final int pinAction;
    /**
     * For action 1 this holds an item id rather than a path, because setHidden matches items by
     * id.
     */
    final String path;

    PinActionCallback(VideoListAdapter adapter, int pinAction, String path) {
        this.adapter = adapter;
        this.pinAction = pinAction;
        this.path = path;
    }

    @Override
    public void onPinAccepted(String mPin) {
        // Set first so later clicks skip the PIN dialog while this static flag stays true.
        RecorderUtils.pinVerified = true;
        if (pinAction == 1) {
            adapter.setHidden(this.path, true);
        }
        else if (pinAction == 2) {
            adapter.playContent(this.path);
        }
    }

    @Override
    public void onPinFailed() {

    }
}
