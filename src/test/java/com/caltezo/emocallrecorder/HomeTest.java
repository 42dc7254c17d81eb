/*
 * Robolectric tests of the app's start and home screen. They cover the splash countdown into
 * MainActivity, a single fragment surviving recreation on three screens, the home buttons and the
 * Back exit panel, and the floating shortcut switch with and without overlay permission. They also
 * check that the widget service runs only while the home screen is hidden. The helpers read the
 * stored shortcut flag straight from the pref_settings file, and they tap views the way a user
 * would. Each started activity is consumed from the shadow as it is checked, so later calls see
 * later starts.
 */
package com.caltezo.emocallrecorder;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Switch;

import com.caltezo.emocallrecorder.adsdk.SplashActivity;
import com.caltezo.emocallrecorder.service.FloatingViewService;
import com.caltezo.emocallrecorder.view.activity.EditedVideoActivity;
import com.caltezo.emocallrecorder.view.activity.MainActivity;
import com.caltezo.emocallrecorder.view.activity.SettingsActivity;
import com.evernote.android.job.JobManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The start, the home screen's buttons and exit panel, the floating shortcut switch. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Mode 0 is MODE_PRIVATE; missing means false, so this checks what was stored, not what the
     * switch shows.
     */
    private static boolean floatingShow() {
        return getApplication().getSharedPreferences("pref_settings", 0)
                .getBoolean("key_floating_show", false);
    }

    /**
     * The pressed state around the click is what separates a user tap from a bare setChecked in
     * the last test: only tap changes the stored flag.
     */
    private static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /**
     * Consumes the next started intent, so repeated calls return successive starts.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashCountsDownThenOpensHomeWithRecordingsList() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts within 4 seconds, and home opens once the fifth second passes, so the
        // countdown ends between 4 and 5 seconds.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Peeked before started consumes it, so the same intent can build the home screen below.
        Intent next = shadowOf(splash).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The recordings list is the fragment added under the tag "record".
        View list = main.getSupportFragmentManager().findFragmentByTag("record").getView();
        assertNotNull(list.findViewById(R.id.recycle_view_video));

        // Left with Back before the countdown ends: no home screen opens later.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Five seconds covers the whole countdown, so a start still queued after Back and destroy
        // would appear here.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void recreatedScreensKeepOneFragment() {
        for (Class<? extends FragmentActivity> screen : Arrays.asList(MainActivity.class, SettingsActivity.class, EditedVideoActivity.class)) {
            FragmentActivity recreated = Robolectric.buildActivity(screen).setup().recreate().get();
            // Exactly one fragment after recreate; a screen that added its fragment again on every
            // create would hold two.
            assertEquals(screen.getName(), 1, recreated.getSupportFragmentManager().getFragments().size());
        }
    }

    @Test
    public void homeButtonsOpenScreensAndBackShowsExitPanel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.settings_btn).performClick();
        assertEquals(SettingsActivity.class.getName(), started(main));
        main.findViewById(R.id.edit_list_btn).performClick();
        assertEquals(EditedVideoActivity.class.getName(), started(main));
        main.findViewById(R.id.new_btn).performClick();
        // The new button leads to the same edited list as edit_list_btn.
        assertEquals(EditedVideoActivity.class.getName(), started(main));

        View panel = main.findViewById(R.id.exit_dialog_view);
        // Back shows the exit panel instead of finishing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The left button only hides the panel; the right button below hides it and finishes.
        main.findViewById(R.id.left_btn).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.findViewById(R.id.right_btn).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(main.isFinishing());
    }

    @Test
    public void shortcutWithOverlayPermissionSavesAndWidgetStartsOnPause() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // With permission, a tap saves the flag at once but starts nothing while home is in front.
        tap(home.get().findViewById(R.id.switch_view_shortcut));
        assertTrue(floatingShow());
        assertNull(shadowOf(getApplication()).getNextStartedService());

        // The widget starts only once home is paused.
        home.pause();
        assertEquals(FloatingViewService.class.getName(), shadowOf(getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void shortcutWithoutOverlayPermissionAsksSettingsAndRefusalUnticks() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Switch shortcut = main.findViewById(R.id.switch_view_shortcut);
        tap(shortcut);
        // Without permission, the tap opens the overlay settings for this package with request
        // code 100 and saves nothing yet.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", asked.intent.getAction());
        assertEquals("package:" + main.getPackageName(), asked.intent.getDataString());
        assertEquals(100, asked.requestCode);
        assertFalse(floatingShow());

        // The result is judged by the permission, not the result code: still refused, so the
        // switch unticks, nothing is saved and the draw_over text is toasted.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertFalse(shortcut.isChecked());
        assertFalse(floatingShow());
        assertEquals(main.getString(R.string.draw_over), ShadowToast.getTextOfLatestToast());

        // Granted in the overlay settings, which still return RESULT_CANCELED: saved, ticked and
        // the widget's job scheduled.
        tap(shortcut);
        // Granted before the result arrives, so this cancelled result counts as success.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(shortcut.isChecked());
        assertTrue(floatingShow());
        // Exactly one floating_job request is scheduled.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("floating_job").size());
    }

    @Test
    public void widgetRunsOnlyWhileHomeIsHiddenAndOnlyTapsChangeTheShortcut() {
        // commit writes synchronously, so the home screen reads true while it is being created.
        getApplication().getSharedPreferences("pref_settings", 0).edit()
                .putBoolean("key_floating_show", true).commit();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Switch shortcut = home.get().findViewById(R.id.switch_view_shortcut);
        assertTrue(shortcut.isChecked());
        // Resuming home stops the widget service.
        assertEquals(FloatingViewService.class.getName(), shadowOf(getApplication())
                .getNextStoppedService().getComponent().getClassName());

        shortcut.setChecked(false);
        // A setChecked from code leaves the stored flag as it was.
        assertTrue(floatingShow());
        shortcut.setChecked(true);
        tap(shortcut);
        // The tap turns the switch off and stores false.
        assertFalse(floatingShow());
        home.pause();
        // With the flag off, pausing home starts no widget.
        assertNull(shadowOf(getApplication()).getNextStartedService());
    }
}
