/*
 * Runs the home screen. onCreate adds or restores the recordings fragment, wires the toolbar
 * buttons and the floating-shortcut switch, and posts a delayed banner load on a Handler that
 * onDestroy clears. The "key_floating_show" preference is the shared state: updateFloatingState
 * and onActivityResult write it and set the switch, onResume reads it to sync the switch and stop
 * FloatingViewService, and onPause reads it to start the service again. Turning the switch on from
 * Android M upward without overlay permission sends the user to the system overlay settings under
 * request code 100.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.adsdk.BaseAdActivity;
import com.caltezo.emocallrecorder.adsdk.InterstitialAdManager;
import com.caltezo.emocallrecorder.service.FloatingViewService;
import com.caltezo.emocallrecorder.view.App;

import app.recorded.RecordedVideoListFragment;
import app.job.JobHelper;
import app.recorder.Logger;
import app.util.SettingsManager;

/**
 * Home screen. It hosts RecordedVideoListFragment, drives the floating-shortcut switch and shows an
 * in-layout exit panel when back is pressed.
 */
public class MainActivity extends BaseAdActivity {


    /**
     * Looked up in onCreate. onResume, onActivityResult and updateFloatingState all set its
     * checked state to match the saved preference.
     */
    private Switch floatingSwitch;


    RecordedVideoListFragment recordFragment;

    /**
     * Created in onCreate to post the delayed banner load. onDestroy removes its pending
     * callbacks, so the runnable does not run against a destroyed activity.
     */
    private Handler handler;


    /**
     * Starts MainActivity from any context. FLAG_ACTIVITY_NEW_TASK lets a non-activity context,
     * such as a service, start it. REORDER_TO_FRONT brings an existing instance forward instead of
     * stacking a new one.
     */
    public static void startMainScreen(Context context) {
        Logger.log("MainActivity", "startVideoListFragment");
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 must match the overlay-permission request in updateFloatingState; every
        // other code goes to the superclass. The overlay settings screen returns no result code, so
        // the permission itself is checked.
        if (requestCode != 100) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (Settings.canDrawOverlays(this)) {
            // Permission granted: the preference and switch are turned on, and the shortcut is
            // started now rather than waiting for onPause.
            SettingsManager.getInstance(this).putBoolean("key_floating_show", true);
            floatingSwitch.setChecked(true);

            // From Android O upward the shortcut runs through the scheduled "floating_job". Older
            // versions start FloatingViewService directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                JobHelper.scheduleJob("floating_job");
            } else {
                startService(new Intent(this, FloatingViewService.class));
            }
        } else {
            // Without the permission the preference is cleared and the switch unchecked before
            // telling the user.
            SettingsManager.getInstance(this).putBoolean("key_floating_show", false);
            floatingSwitch.setChecked(false);


            Toast.makeText(this, R.string.draw_over, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {

        // The layout id goes to BaseAdActivity's onCreateWithAds, and every findViewById below
        // relies on that layout.
        onCreateWithAds(R.layout.main_layout, bundle);
        floatingSwitch = findViewById(R.id.switch_view_shortcut);

        // Kept in a field so onRequestPermissionsResult can forward permission results to it. A
        // recreated activity keeps the fragment restored under "record" and adds no second one.
        recordFragment = (RecordedVideoListFragment) getSupportFragmentManager().findFragmentByTag("record");
        if (recordFragment == null) {
            recordFragment = new RecordedVideoListFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame_layout, recordFragment, "record");

            transaction.commit();
        }


        ImageView settings = findViewById(R.id.settings_btn);
        settings.setOnClickListener(new SettingsClickListener(this));

        ImageView edit= findViewById(R.id.edit_list_btn);
        edit.setOnClickListener(new EditListClickListener(this));

        ImageView newVideo= findViewById(R.id.new_btn);
        newVideo.setOnClickListener(new NewVideoClickListener(this));


        // Attached after the buttons are wired. FloatingSwitchListener ignores changes that are
        // not user presses, so the setChecked calls in onResume and onActivityResult do not feed
        // back into updateFloatingState.
        this.floatingSwitch.setOnCheckedChangeListener(new FloatingSwitchListener(this));


        loadAdForType(findViewById(R.id.banner_container),
                findViewById(R.id.native_banner_ad_container));


        // The banner goes into ad_container 500 ms after onCreate through AdDelayRunnable. The
        // posted runnable holds this activity until it runs or onDestroy removes it.
        this.handler = new Handler();
        this.handler.postDelayed(new AdDelayRunnable(this), 500);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // InterstitialAdManager is a singleton that VideoViewActivity and VideoEditorActivity also
        // use; it is destroyed when the home screen goes away.
        InterstitialAdManager.getInstance().destroy();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Any key other than back returns false, so it is left to normal handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        // Back does not leave the screen directly. It shows the in-layout exit panel, and only the
        // panel's right button finishes the activity.
        LinearLayout linearLayout = findViewById(R.id.exit_dialog_view);

        linearLayout.setVisibility(View.VISIBLE);

        // bannerLoaded comes from BaseAdActivity. The ad container is shown with the panel only
        // once a banner has loaded.
        if (bannerLoaded) {
            findViewById(R.id.ad_container).setVisibility(View.VISIBLE);
        }


        Button leftBtn = findViewById(R.id.left_btn);
        Button rightBtn = findViewById(R.id.right_btn);


        // Fresh listeners are set on each back press. Left hides the panel; right hides it and
        // finishes.
        leftBtn.setOnClickListener(new DialogHideListener(this, linearLayout));
        rightBtn.setOnClickListener(new ExitConfirmListener(this, linearLayout));

        return false;
    }


    @Override
    protected void onNewIntent(Intent intent) {


        Logger.log("MainActivity", "onNewIntent>>>>");


        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // While the shortcut preference is on, leaving this screen starts FloatingViewService so
        // the shortcut shows outside the app. onResume stops it again.
        if (SettingsManager.getInstance(App.getContext()).getBooleanDefaultFalse("key_floating_show")) {
            startService(new Intent(this, FloatingViewService.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // recordFragment is set in onCreate. The fragment receives every result, whatever the
        // request code.
        if (this.recordFragment != null) {
            this.recordFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Read on every resume so the switch shows the stored value. The service is then stopped
        // while this screen is in front.
        boolean floatingShown = SettingsManager.getInstance(this).getBooleanDefaultFalse("key_floating_show");

        this.floatingSwitch.setChecked(floatingShown);
        if (floatingShown) {

            stopService(new Intent(this, FloatingViewService.class));
        }
    }



    /**
     * Opens the same screen as EditListClickListener and NewVideoClickListener.
     */
    public void openEditedVideos() {
        openActivity(EditedVideoActivity.class);
    }

    /**
     * Opens settings with a slide animation through startSettingsWithTransition.
     */
    public void openSettingsScreen() {


        startSettingsWithTransition(this);
    }


    /**
     * Receives the switch's new state from FloatingSwitchListener. Turning it on below Android M,
     * or with overlay permission already granted, saves true at once. Otherwise nothing is saved
     * here, and onActivityResult with code 100 decides the outcome from the permission. Turning it
     * off always saves false and unchecks the switch.
     */
    void updateFloatingState(boolean enabled) {
        if (enabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    Settings.canDrawOverlays(this)) {
                SettingsManager.getInstance(this).putBoolean("key_floating_show", true);
                this.floatingSwitch.setChecked(true);
            } else {

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + App.getContext().getPackageName()));
                startActivityForResult(intent, 100);
            }
        } else {

            SettingsManager.getInstance(this).putBoolean("key_floating_show", false);
            this.floatingSwitch.setChecked(false);


        }
    }

    /**
     * Variant for any context. NEW_TASK lets a non-activity context launch it, and there is no
     * slide animation, unlike startSettingsWithTransition.
     */
    public static void startSettings(Context context) {
        Logger.log("MainActivity", "startSettingsFragment");

        Intent intent = new Intent(context, SettingsActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        context.startActivity(intent);
    }

    public static void startSettingsWithTransition(Activity activity) {
        Logger.log("MainActivity", "startSettingsFragment");

        // overridePendingTransition is called right after startActivity so the slide applies to
        // this launch.
        activity.startActivity(new Intent(activity, SettingsActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right_activity, R.anim.slide_out_left_activity);
    }
}
