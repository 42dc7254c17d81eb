/*
 * Runs one page load off the UI thread. loadVideos appends rows under the fragment's lock, then
 * notifyAdapter posts the sort and refresh to the UI thread. Both limits are passed through
 * unchanged.
 */
package app.recorded;

import app.recorder.Logger;

class VideoLoadThread
        extends Thread
{

    VideoLoadThread(RecordedVideoListFragment
                            fragment, int startLimit, int endLimit)
    {
        this.fragment = fragment;
        this.startLimit = startLimit;
        this.endLimit = endLimit;
    }
    final RecordedVideoListFragment fragment;
    final int startLimit;
    final int endLimit;
    @Override
    public void run()
    {
        Logger.log("FB_ADS", "loadVideoList>>startLimit:" + this.startLimit + ":endLimit:" + this.endLimit);
        this.fragment.loadVideos(this.startLimit, this.endLimit);
        this.fragment.notifyAdapter();
    }
}
