package app.recorder;

/**
 * Every call does nothing, though callers still build their message strings.
 */
public class Logger {

    public static void log(final String tag,final String message) {
        // Logging is disabled.
    }
}
