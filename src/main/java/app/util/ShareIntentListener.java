/*
 * Completes a video share once the media scanner reports the file. It fills the prepared SEND
 * intent with the video MIME type, a read-URI grant, subject, title, text and the stored content
 * URI, then launches a chooser.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.view.App;

final class ShareIntentListener implements MediaScannerConnection.OnScanCompletedListener {



    final Intent intent;
    final Uri uri ;
    final Context context;


    ShareIntentListener(Intent intent, Uri uri, Context context) {
        this.intent=intent;
        this.uri=uri;
        this.context=context;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_SUBJECT, App.getContext().getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TITLE, "Record via "+ App.getContext().getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_STREAM, this.uri);
        intent.putExtra(Intent.EXTRA_TEXT,"Recording via "+ App.getContext().getResources().getString(R.string.app_name) );
        // NEW_TASK lets the chooser start even when context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_video)));
    }

}
