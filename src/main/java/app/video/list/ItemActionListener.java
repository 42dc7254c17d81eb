/*
 * Callbacks the video list adapter raises for header clicks and playback requests.
 */
package app.video.list;

public interface ItemActionListener {
    void onHeaderClick();

    void onItemPlay(String path);
}
