/*
 * Callback that receives an integer event type sent by Broadcaster.notifyListeners.
 */
package app.recorder;

public interface BroadcastListener {
    void onBroadcast(int type);
}
