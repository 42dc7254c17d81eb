package com.caltezo.emocallrecorder.view.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.adsdk.BaseAdActivity;

import app.recorded.WelcomeRecordedFragment;

/**
 * Lists edited videos: hosts WelcomeRecordedFragment under the tag "edited" above a native
 * banner ad.
 */
public class EditedVideoActivity extends BaseAdActivity {



    @Override
    protected void onCreate(Bundle bundle) {
        onCreateWithAds(R.layout.activity_edited_video, bundle);


        // The fragment is added on the first onCreate only; a recreated activity, with a saved
        // bundle, keeps the one the system restored.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame_layout, new WelcomeRecordedFragment(), "edited");
            transaction.commit();
        }

        findViewById(R.id.back_btn).setOnClickListener(new EditedVideoBackClickListener(this));


        loadNativeBanner(findViewById(R.id.container_view),
                findViewById(R.id.native_banner_ad_container));


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getSupportFragmentManager().findFragmentByTag("edited").onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
