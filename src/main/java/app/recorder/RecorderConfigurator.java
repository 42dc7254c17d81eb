/*
 * Prepares a MediaRecorder for surface-based screen video and connects it to a MediaProjection
 * through a virtual display. configureRecorder sets the sources, output file, encoders, bit rate,
 * frame rate and an orientation hint taken from the current display rotation. createVirtualDisplay
 * then renders the projection into the recorder's input surface. The recorder has to be prepared
 * between the two calls, since MediaRecorder.getSurface is only valid after prepare.
 */
package app.recorder;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.WindowManager;

import com.caltezo.emocallrecorder.R;

public class RecorderConfigurator {
    /**
     * Keyed by the Surface rotation constants, these give the orientation hint in degrees for a
     * 90-degree request; the reverse table serves a 270-degree request.
     */
    private static final SparseIntArray orientationHints = new SparseIntArray();
    private static final SparseIntArray reverseOrientationHints = new SparseIntArray();

    static {
        orientationHints.append(Surface.ROTATION_0, 90);
        orientationHints.append(Surface.ROTATION_90, 0);
        orientationHints.append(Surface.ROTATION_180, 270);
        orientationHints.append(Surface.ROTATION_270, 180);
    }

    static {
        reverseOrientationHints.append(Surface.ROTATION_0, 270);
        reverseOrientationHints.append(Surface.ROTATION_90, 180);
        reverseOrientationHints.append(Surface.ROTATION_180, 90);
        reverseOrientationHints.append(Surface.ROTATION_270, 0);
    }

    public static MediaRecorder configureRecorder(MediaRecorder mediaRecorder, WindowManager windowManager, int width, int height, boolean isAudioIncluded, Integer orientationHint, String videoPath, int callRecordingType) {
        Logger.log("MediaRecorderHelper", "configureRecorder>enableAudio:" + isAudioIncluded + ":calltype:" + callRecordingType);
        // MediaRecorder needs its sources set before setOutputFormat, and its size and encoders
        // after it, so this order must be kept.
        if (isAudioIncluded) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);

        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        Logger.log("MediaRecorderHelper", "configureRecorder>>outPut:" + videoPath);
        mediaRecorder.setOutputFile(videoPath);
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (isAudioIncluded) {
            // Call types 1 and 2 get AMR narrowband audio, and every other value gets AAC.
            if(callRecordingType== 1||callRecordingType==2){
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }else {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
        }
        // 10,000,000 bits per second, that is 10 Mbps, at 30 frames per second.
        mediaRecorder.setVideoEncodingBitRate(10000000);
        mediaRecorder.setVideoFrameRate(30);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        if (orientationHint == null) {
            int orientation = orientationHints.get(rotation + 90);
            mediaRecorder.setOrientationHint(orientation);
        } else {
            // Worked cases: a 90 request with the display at ROTATION_90 yields 0, and a 270
            // request at ROTATION_0 yields 270. Any other non-null request leaves the hint unset.
            if (orientationHint == 90) {
                int orientation = orientationHints.get(rotation);
                mediaRecorder.setOrientationHint(orientation);
            } else if (orientationHint == 270) {
                int orientation = reverseOrientationHints.get(rotation);
                mediaRecorder.setOrientationHint(orientation);
            }
        }
        return mediaRecorder;
    }

    public static VirtualDisplay createVirtualDisplay(MediaProjection mediaProjection, MediaRecorder mediaRecorder, Context context, int width, int height, int density) {
        return mediaProjection.createVirtualDisplay(
                context.getString(R.string.app_name),
                width, height,
                density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.getSurface(), null, null);
    }

}
