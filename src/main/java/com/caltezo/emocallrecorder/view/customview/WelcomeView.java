package com.caltezo.emocallrecorder.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltezo.emocallrecorder.R;

import app.recorded.RecordedVideoListFragment;

/**
 * The welcome tips shown while the list is empty: a record image that works as a second record
 * toggle. A tap anywhere on the view reaches the fragment's onClick with the id welcome_tips.
 */
public class WelcomeView extends LinearLayout {

    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView recordToggle = new ImageView(context);
        recordToggle.setImageResource(R.drawable.record_btn);
        addView(recordToggle);
    }

    public void setRecordedVideoListFragment(RecordedVideoListFragment fragment) {
        setOnClickListener(fragment);
    }
}
