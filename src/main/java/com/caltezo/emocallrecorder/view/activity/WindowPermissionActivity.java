/*
 * Gets the permissions and consent a screen recording needs, then starts it. onCreate requests
 * storage and audio permissions under code 11 if either is missing; otherwise it opens the system
 * screen-capture consent dialog under code 1001. onRequestPermissionsResult opens that same dialog
 * once both permissions are granted. After consent is given, the result is stored on App and a
 * start broadcast carrying the call type goes to RecordingBroadcastReceiver before the activity
 * finishes.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.caltezo.emocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.caltezo.emocallrecorder.view.App;

import app.util.NotificationHelper;
import app.recorder.Logger;

public class WindowPermissionActivity extends Activity {

    MediaProjectionManager projectionManager;

    /**
     * Read from the "extra_call_type" extra with default 0 and passed unchanged in the start
     * broadcast.
     */
    int callType;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are logged and ignored, and the activity stays open.
        if (requestCode != 1001) {

            Logger.log("WindowPermissionActivity", "Unknown request code: " + requestCode);
            return;
        }
        // Consent refused or dismissed: a toast is shown and the activity is not finished.
        if (resultCode != RESULT_OK) {


            Toast.makeText(this, "Screen Cast Permission Denied", Toast.LENGTH_SHORT).show();
            return;
        }


        // Stores the consent data and result code on App; a MediaProjection can only be obtained
        // from them.
        App.setIntent(data);
        App.setResultCode(resultCode);

        // Explicit broadcast to RecordingBroadcastReceiver with the start action and the call type
        // from the launching intent.
        Intent intent = new Intent(this, RecordingBroadcastReceiver.class);
        intent.putExtra("extra_call_type", this.callType);
        intent.setAction(NotificationHelper.actionStart);

        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Orientation is requested before super.onCreate: unspecified on Android O and later,
            // portrait below.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(bundle);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.callType = getIntent().getIntExtra("extra_call_type", 0);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, 11);
            // Stops here. The consent dialog then opens from onRequestPermissionsResult once both
            // permissions are granted.
            return;
        }
        // Both permissions are already held, so the consent dialog opens at once.
        this.projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

        startActivityForResult(this.projectionManager.createScreenCaptureIntent(), 1001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The first two results, write-storage and record-audio, are checked. On denial nothing
        // happens and the activity stays open.
        if (requestCode == 11 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Same consent request as in onCreate, reached after the permission grant.
            this.projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(this.projectionManager.createScreenCaptureIntent(), 1001);
        }
    }


}
