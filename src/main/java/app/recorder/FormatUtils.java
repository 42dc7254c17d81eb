/*
 * Formatting helpers for recording lists: byte counts to readable sizes, timestamps to date text,
 * and media duration metadata to seconds or a clock string. Both duration methods read from the
 * MediaMetadataRetriever passed in and release it on every path, so each retriever serves one
 * call.
 */
package app.recorder;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {
    public static String formatSize(long sizeInBytes) {
        return formatSizeWithUnit(sizeInBytes, false);
    }

    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        // Uses the default locale and time zone, with hh giving the 12-hour hour.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm");
        return sdf.format(date);
    }

    public static String formatDuration(String videoPath, MediaMetadataRetriever retriever) {
        try {
            retriever.setDataSource(videoPath);
        } catch (Exception e) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            // An unreadable source returns a placeholder instead of a time.
            return "?:??";
        }
        String timeString = null;
        try {
            timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Missing duration metadata counts as zero, giving 00:00.
        if (timeString == null || timeString.isEmpty()) {
            timeString = "0";
        }
        // The metadata is in milliseconds; integer division drops the fraction, and a non-numeric
        // string makes parseInt throw.
        long dur = Integer.parseInt(timeString) / 1000;

        int hours = (int) (dur / 3600);
        int minutes = (int) (dur % 3600 / 60);
        int seconds = (int) (dur % 60);

        StringBuilder sb = new StringBuilder();

        // Hours appear only when nonzero, while minutes and seconds are always two digits: 3725000
        // ms gives 3725 s, hours 1, minutes 2, seconds 5, so 1:02:05, while 65000 ms gives 01:05.
        if (hours > 0) {
            sb.append(hours).append(":");
        }

        if (minutes < 10) {
            sb.append("0").append(minutes);
        } else {
            sb.append(minutes);
        }
        sb.append(":");

        if (seconds < 10) {
            sb.append("0").append(seconds);
        } else {
            sb.append(seconds);
        }

        return sb.toString();
    }

    public static int getDurationSeconds(String videoPath, MediaMetadataRetriever retriever) {
        try {
            retriever.setDataSource(videoPath);
        } catch (Exception e) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            return 0;
        }
        String timeString = null;
        try {
            timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (timeString == null || timeString.isEmpty()) {
            timeString = "0";
        }
        // Same conversion as formatDuration, so 65999 ms gives 65.
        return Integer.parseInt(timeString) / 1000;
    }

    public static long getFileSize(String videoPath) {
        File file = new File(videoPath);
        if (file.exists()) {
            return file.length();
        }
        return 0;
    }

    public static String formatSizeWithUnit(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // exp is the power of unit that the size reaches: 1536 bytes in binary mode gives exp 1,
        // prefix K and 1536/1024 = 1.5, so 1.5 KB. Below unit the raw count is returned, as in 512
        // B.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + "";
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
