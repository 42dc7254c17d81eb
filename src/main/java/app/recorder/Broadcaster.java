/*
 * Process-wide fan-out of integer event types: listeners register through the lazily created
 * single instance, and notifyListeners calls each registered listener's onBroadcast in turn. The
 * listener map is static and all three of add, notify and remove lock its monitor, so a
 * registration change waits for a notification in progress to finish. Add, notify and remove each
 * swallow any exception.
 */
package app.recorder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Broadcaster {

    private static Broadcaster instance = null;
    /**
     * Used as a set: each listener maps to itself, and duplicates are found through the listener's
     * equals and hashCode.
     */
    private static final Map<BroadcastListener, BroadcastListener> listeners = new ConcurrentHashMap<>();

    private Broadcaster() {
    }


    public static Broadcaster getInstance() {
        if (instance == null) {
            synchronized (Broadcaster.class) {
                if (instance == null) {
                    instance = new Broadcaster();
                }
            }
        }
        return instance;
    }

    public void addListener(final BroadcastListener listener) {
        try {
            synchronized (listeners) {
                if (!listeners.containsKey(listener)) {
                    listeners.put(listener, listener);
                }
                Logger.log("BroadcastListener", "addReceiverListener from=" + listener + " size=" + listeners.size());
            }
        } catch (final Exception ignored) {
        }
    }

    public void notifyListeners(final int type) {
        try {
            synchronized (listeners) {
                // An exception from any listener ends the loop, so listeners later in iteration
                // order miss this type and nothing is reported.
                for (final BroadcastListener listener : listeners.keySet()) {
                    Logger.log("BroadcastListener", "notifying to  " + listener + " type =" + type);
                    listener.onBroadcast(type);
                }
            }
        } catch (final Exception ignored) {
        }
    }

    public void removeListener(final BroadcastListener listener) {
        try {
            synchronized (listeners) {
                if (listeners.containsKey(listener)) {
                    listeners.remove(listener);
                }
            }
            Logger.log("BroadcastListener", "removeReceiverListener from=" + listener + " size=" + listeners.size());
        } catch (final Exception ignored) {
        }
    }
}
