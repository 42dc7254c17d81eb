/*
 * Stand-in for the video trimmer library (a small working replacement): a view built in code with
 * two SeekBars (start and end in seconds), a label showing the range, and Save / Cancel buttons.
 * Save cuts the range synchronously, on the calling thread, with TrimVideoUtils.trim (isoparser).
 */
package com.caltezo.videoTrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caltezo.videoTrimmer.interfaces.TrimResultListener;
import com.caltezo.videoTrimmer.interfaces.VideoTrimCallback;
import com.caltezo.videoTrimmer.utils.TrimVideoUtils;

import java.io.File;

public class HgLVideoTrimmer extends LinearLayout {
    private final SeekBar startBar;
    private final SeekBar endBar;
    private final TextView rangeText;
    private int maxDuration;
    private long videoLength;
    private File source;
    private String destinationPath;
    private VideoTrimCallback trimCallback;
    private TrimResultListener resultListener;

    public HgLVideoTrimmer(Context context) {
        this(context, null);
    }

    public HgLVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.rangeText = new TextView(context);
        this.startBar = new SeekBar(context);
        this.endBar = new SeekBar(context);
        Button save = new Button(context);
        save.setText("Save");
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        this.startBar.setOnSeekBarChangeListener(rangeListener);
        this.endBar.setOnSeekBarChangeListener(rangeListener);
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                trimCallback.onCancel();
            }
        });
        addView(this.rangeText);
        addView(this.startBar);
        addView(this.endBar);
        addView(save);
        addView(cancel);
    }

    public void setMaxDuration(int ms) {
        this.maxDuration = ms;
        updateBounds();
    }

    public void setOnTrimVideoListener(VideoTrimCallback callback) {
        this.trimCallback = callback;
    }

    public void setOnHgLVideoListener(TrimResultListener listener) {
        this.resultListener = listener;
    }

    public void setDestinationPath(String path) {
        this.destinationPath = path;
    }

    public void setVideoURI(Uri uri) {
        this.source = new File(String.valueOf(uri.getPath()));
        try {
            this.videoLength = TrimVideoUtils.getDurationMs(this.source);
        } catch (Exception e) {
            // Not readable: no prepared callback, Save reports the error.
            return;
        }
        updateBounds();
        this.resultListener.onVideoPrepared();
    }

    public void setVideoInformationVisibility(boolean visible) {
        this.rangeText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void destroy() {
        this.source = null;
        removeAllViews();
    }

    // Both bars run from 0 to the smaller of the max duration and the video length, in seconds.
    private void updateBounds() {
        int seconds = this.maxDuration / 1000;
        if (this.videoLength > 0) {
            seconds = (int) Math.min(seconds, (this.videoLength + 999) / 1000);
        }
        this.startBar.setMax(seconds);
        this.endBar.setMax(seconds);
        this.startBar.setProgress(0);
        this.endBar.setProgress(seconds);
        showRange();
    }

    private void showRange() {
        this.rangeText.setText(this.startBar.getProgress() + " s - " + this.endBar.getProgress() + " s");
    }

    private void save() {
        this.trimCallback.onTrimStarted();
        File out = new File(this.destinationPath, "trimmed_" + System.currentTimeMillis() + ".mp4");
        try {
            TrimVideoUtils.trim(this.source, out, this.startBar.getProgress() * 1000L, this.endBar.getProgress() * 1000L);
        } catch (Exception e) {
            out.delete();
            this.trimCallback.onError(e.toString());
            return;
        }
        TrimVideoUtils.outputPath = out.getAbsolutePath();
        this.trimCallback.onTrimResult(Uri.fromFile(out));
    }
}
