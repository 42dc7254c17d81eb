/*
 * Hosts the settings fragment and manages the floating shortcut while this screen is open. When
 * "key_floating_show" is set, onResume cancels the "floating_job" job (Android O and up) or stops
 * FloatingViewService. onPause starts them again. If overlay permission is missing on Android M or
 * later, onPause instead sends the user to the overlay settings under request code 111, and
 * onActivityResult starts the shortcut once the permission is granted.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.adsdk.BaseAdActivity;
import com.caltezo.emocallrecorder.service.FloatingViewService;
import com.caltezo.emocallrecorder.view.App;

import app.recorded.SettingsFragment;
import app.job.JobHelper;
import app.util.SettingsManager;

public class SettingsActivity extends BaseAdActivity {
    public SettingsActivity() {
        new SettingsAdClosedCallback(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 111 matches the overlay request in onPause. As that settings screen returns no result
        // code, the permission itself is checked. Unlike MainActivity, a refusal here changes
        // nothing.
        if (requestCode != 111) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (Settings.canDrawOverlays(this)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                JobHelper.scheduleJob("floating_job");
            } else {
                startService(new Intent(this, FloatingViewService.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        onCreateWithAds(R.layout.settings_activity, bundle);

        // A recreated activity keeps the fragment the system restored.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Added under the tag "settings" into frame_layout.
            transaction.add(R.id.frame_layout, new SettingsFragment(), "settings");
            transaction.commit();
        }


        findViewById(R.id.back_btn).setOnClickListener(new SettingsBackClickListener(this));


        TextView textView = findViewById(R.id.alert_record);


        // The string resource is parsed as HTML, so its markup is rendered in the alert text,
        // which also acts as a clickable control.
        textView.setText(Html.fromHtml(getString(R.string.press_default)));

        textView.setOnClickListener(new ResolutionClickListener(this));


        // Hides container_view on this screen, as VideoEditorActivity also does.
        LinearLayout linearLayout = findViewById(R.id.container_view);

        linearLayout.setVisibility(View.GONE);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();


        // The preference is read through the application context. Nothing happens on pause while
        // the shortcut is off.
        boolean floatingShown = SettingsManager.getInstance(App.getContext()).getBooleanDefaultFalse("key_floating_show");

        if (floatingShown) {

            // Below Android M the short-circuit skips canDrawOverlays, so no permission check runs
            // on versions without runtime overlay grants.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    Settings.canDrawOverlays(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    JobHelper.scheduleJob("floating_job");
                    // Each start path returns, so the permission request below runs only when the
                    // grant is missing on Android M or later.
                    return;
                } else {
                    startService(new Intent(this, FloatingViewService.class));
                    return;
                }
            }
            // The package: URI opens the overlay setting for this app. The result comes back to
            // onActivityResult under code 111.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + App.getContext().getPackageName()));
            startActivityForResult(intent, 111);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the shortcut on, the job (Android O and up) or the service (below O) is stopped
        // while settings is in front. This mirrors the start paths in onPause.
        if (SettingsManager.getInstance(App.getContext()).getBooleanDefaultFalse("key_floating_show")) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                JobHelper.cancelJob("floating_job");
            } else {
                stopService(new Intent(this, FloatingViewService.class));
            }
        }
    }
}
