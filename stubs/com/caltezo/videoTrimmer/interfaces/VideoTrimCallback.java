/*
 * Stand-in for the video trimmer library (a small working replacement): reports the steps of a trim.
 */
package com.caltezo.videoTrimmer.interfaces;

import android.net.Uri;

public interface VideoTrimCallback {
    void onTrimStarted();

    void onTrimResult(Uri uri);

    void onCancel();

    void onError(String message);
}
