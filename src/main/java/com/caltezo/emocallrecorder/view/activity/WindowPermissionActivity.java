package com.caltezo.emocallrecorder.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.caltezo.emocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.caltezo.emocallrecorder.view.App;

import app.util.NotificationHelper;
import app.recorder.Logger;

/**
 * Gets storage and audio permissions, then screen-capture consent, then broadcasts the start
 * action with the call type to RecordingBroadcastReceiver.
 */
public class WindowPermissionActivity extends Activity {

    MediaProjectionManager projectionManager;

    int callType;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only 1001, the screen-capture request made in this class, is handled.
        if (requestCode != 1001) {

            Logger.log("WindowPermissionActivity", "Unknown request code: " + requestCode);
            return;
        }
        if (resultCode != -1) {


            Toast.makeText(this, "Screen Cast Permission Denied", Toast.LENGTH_SHORT).show();
            return;
        }


        // Stores the consent data and result code on App; a MediaProjection can only be obtained
        // from them.
        App.setIntent(data);
        App.setResultCode(resultCode);

        Intent intent = new Intent(this, RecordingBroadcastReceiver.class);
        intent.putExtra("extra_call_type", this.callType);
        intent.setAction(NotificationHelper.actionStart);

        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {


        if (Build.VERSION.SDK_INT >= 26) {

            // The orientation is set before super.onCreate.
            setRequestedOrientation(-1);
        } else {

            setRequestedOrientation(1);
        }
        super.onCreate(bundle);

        getWindow().setFlags(1024, 1024);
        requestWindowFeature(1);
        // The call type defaults to 0 when the extra is absent.
        this.callType = getIntent().getIntExtra("extra_call_type", 0);
        // All three permissions are requested if either write-storage or record-audio is missing.
        // Read-storage is not checked.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 || androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != 0) {

            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE"}, 11);
            return;
        }
        this.projectionManager = (MediaProjectionManager) getSystemService("media_projection");

        startActivityForResult(this.projectionManager.createScreenCaptureIntent(), 1001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The first two results, write-storage and record-audio, are checked. On denial nothing
        // happens and the activity stays open.
        if (requestCode == 11 && grantResults.length > 1 && grantResults[0] == 0 && grantResults[1] == 0) {
            this.projectionManager = (MediaProjectionManager) getSystemService("media_projection");
            startActivityForResult(this.projectionManager.createScreenCaptureIntent(), 1001);
        }
    }


}
