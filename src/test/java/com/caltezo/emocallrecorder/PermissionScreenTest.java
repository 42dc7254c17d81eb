/*
 * Drives the screen-capture permission activity through its two gates: the runtime request for
 * storage and audio permissions, then the system screen-capture consent. Each test opens the
 * activity from an intent and reads from its shadow what it requested or started for result. It
 * then feeds back grant arrays or activity results by hand. A granted consent must end in a start
 * broadcast to the recording receiver carrying the call type, with the consent intent and result
 * code left on App. A refusal, a denial or an unrelated request code must send nothing and keep
 * the screen open.
 */
package com.caltezo.emocallrecorder;

import android.app.Activity;
import android.content.Intent;

import com.caltezo.emocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.caltezo.emocallrecorder.view.App;
import com.caltezo.emocallrecorder.view.activity.WindowPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.util.NotificationHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screen-capture permission screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {
    /**
     * The three permissions in the order the activity requests them; assertArrayEquals compares
     * order too, so reordering the request breaks the first test.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * setup() runs create, start and resume, so whatever the activity asks for on launch is
     * already recorded on its shadow when this returns.
     */
    private static WindowPermissionActivity open(Intent intent) {
        return Robolectric.buildActivity(WindowPermissionActivity.class, intent).setup().get();
    }

    private static List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void permissionsThenConsentThenStartBroadcastWithCallType() {
        // Call type 2 goes in on the launch intent so the end of the test can check that it
        // reaches the start broadcast.
        WindowPermissionActivity screen = open(new Intent().putExtra("extra_call_type", 2));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(11, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Robolectric also records the permission request as an activity started for result under
        // the same code 11; the null after it shows consent is not asked for yet.
        assertEquals(11, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // Granting on the shadow first keeps later permission checks in line with the three zeros
        // (PERMISSION_GRANTED) passed next.
        shadowOf(screen).grantPermissions(PERMISSIONS);
        screen.onRequestPermissionsResult(11, PERMISSIONS, new int[]{0, 0, 0});
        // Only once all three are granted does the activity ask for screen capture, under request
        // code 1001.
        ShadowActivity.IntentForResult consent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1001, consent.requestCode);

        Intent granted = new Intent("consent");
        // RESULT_OK with this intent makes the activity hand the consent to App and broadcast a
        // start; assertSame checks that App holds this very instance.
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, granted);
        Intent start = broadcasts().get(0);
        assertEquals(NotificationHelper.actionStart, start.getAction());
        assertEquals(RecordingBroadcastReceiver.class.getName(), start.getComponent().getClassName());
        assertEquals(2, start.getIntExtra("extra_call_type", -1));
        assertSame(granted, App.getIntent());
        assertEquals(Activity.RESULT_OK, App.getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedConsentShowsToastAndSendsNothing() {
        // Granting at application level before launch makes the activity skip the runtime request
        // and go straight to consent, as the null request below confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        WindowPermissionActivity screen = open(new Intent());
        ShadowActivity.IntentForResult consent = shadowOf(screen).getNextStartedActivityForResult();
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // RESULT_CANCELED with no data: the activity toasts, broadcasts nothing, leaves App
        // without an intent and stays open.
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Screen Cast Permission Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcasts().isEmpty());
        assertNull(App.getIntent());
        assertFalse(screen.isFinishing());

        // Another request code is ignored; the call type defaults to 0.
        screen.onActivityResult(7, Activity.RESULT_OK, new Intent());
        assertTrue(broadcasts().isEmpty());
        // The launch intent had no call type extra, so the broadcast falls back to 0.
        screen.onActivityResult(1001, Activity.RESULT_OK, new Intent());
        assertEquals(0, broadcasts().get(0).getIntExtra("extra_call_type", -1));
    }

    @Test
    public void deniedPermissionsAskNoConsent() {
        WindowPermissionActivity screen = open(new Intent());
        assertEquals(11, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        // -1 is PERMISSION_DENIED; with every permission refused, no consent is asked.
        screen.onRequestPermissionsResult(11, PERMISSIONS, new int[]{-1, -1, -1});
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        screen.onRequestPermissionsResult(11, PERMISSIONS, new int[]{0, -1, 0}); // storage without audio
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertFalse(screen.isFinishing());
    }
}
