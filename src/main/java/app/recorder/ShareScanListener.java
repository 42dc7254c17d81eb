package app.recorder;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.adsdk.MyApplication;

/**
 * Media-scan completion callback that builds a video share intent and opens the system chooser for
 * it. It attaches the uri given at construction, not the one the scanner reports, along with a
 * subject, title and text built from the app name.
 */
class ShareScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final Intent shareIntent;
    final Uri uri;
    final Context context;

    ShareScanListener(Intent shareIntent, Uri uri, Context context) {
        this.shareIntent = shareIntent;
        this.uri = uri;
        this.context = context;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        shareIntent.setType("video/*");
        // Grants the receiving app read access to the attached content uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                MyApplication.getAppContext().getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TITLE, "Record via " + MyApplication.getAppContext().getResources().getString(R.string.app_name));
        // this.uri is needed because the uri parameter shadows the field.
        shareIntent.putExtra(Intent.EXTRA_STREAM, this.uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Recording via " + MyApplication.getAppContext().getResources().getString(R.string.app_name));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_video)));
    }
}
