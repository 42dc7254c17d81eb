/*
 * Stand-in for the video trimmer library (a small working replacement): told when the source video
 * has been read.
 */
package com.caltezo.videoTrimmer.interfaces;

public interface TrimResultListener {
    void onVideoPrepared();
}
