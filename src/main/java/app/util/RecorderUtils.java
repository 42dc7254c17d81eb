/*
 * Static recorder helpers grouped by task. Glide loads images and video thumbnails; a failed
 * thumbnail load falls back to a plain load. Video resolutions come from settings or the screen.
 * Recording and edited-video paths pick storage from the key_sdcard setting and the free space
 * found by hasEnoughStorage. Files are renamed between .mp4 and .nomedia, registered with the
 * media scanner, or shared after scanning. Recording start and stop are announced as numeric codes
 * through Broadcaster. Settings are read through SettingsManager, and several helpers use the App
 * context rather than the one passed in.
 */
package app.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.recorder.Broadcaster;
import app.recorder.Logger;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.view.App;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RecorderUtils {

    /**
     * Held only in static memory, so it resets whenever the process restarts.
     */
    public static boolean pinVerified;

    /**
     * Plain load used as the fallback from ImageLoadListener; RESULT caches the transformed output
     * on disk.
     */
    public static void loadImageDirect(String url, ImageView imageView) {
        DrawableTypeRequest requestBuilder = Glide.with(App.getContext()).load(url);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
        requestBuilder.into(imageView);
    }

    /**
     * Returns the stored pref_video_res, or 640x480 when it is missing, since getString then
     * returns the empty string.
     */
    public static String getVideoResolution(Context context) {
        String resolution = SettingsManager.getInstance(context).getString("pref_video_res");

        if (TextUtils.isEmpty(resolution)) {
            resolution = "640x480";
        }

        return resolution;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Width first, e.g. a 1080 by 1920 display gives 1080x1920.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Splits the WIDTHxHEIGHT string, so 640x480 gives {640, 480}. A stored value without an x, or
     * with non-digit parts, throws from the index access or from parseInt.
     */
    public static int[] getVideoSize(Context context) {
        String[] videoResSplit = getVideoResolution(context).split("x");
        int[] videoSize = new int[2];
        videoSize[0] = Integer.parseInt(videoResSplit[0]);
        videoSize[1] = Integer.parseInt(videoResSplit[1]);
        return videoSize;
    }

    /**
     * True only when an active network exists and is both available and connected. If the first
     * try throws, it tries once more, using the App context when c is null and fetching the
     * manager if it was not obtained. An exception in that second attempt is not caught.
     */
    public static boolean isNetworkAvailable(Context c) {
        boolean isAvailable = false;
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager)
                    c.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isAvailable()
                    && cm.getActiveNetworkInfo().isConnected()) {
                isAvailable = true;
            }
        } catch (Exception e) {
            if (c == null) {
                c = App.getContext(); //you never know
            }


            if (cm == null) {
                cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            }

            if (cm != null && cm.getActiveNetworkInfo() != null) {
                if (cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
                    isAvailable = true;
                }
            }
        }

        return isAvailable;
    }

    public static void rateApp(Context context) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // If no activity accepts the flagged intent, retries once with a plain VIEW intent for the
        // same URL; an ActivityNotFoundException there propagates to the caller.
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Shares the store link as plain text through a chooser; NEW_TASK lets it start from a
     * non-activity context.
     */
    public static void shareApp(Context context) {
        String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, App.getContext().getResources().getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, url);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(i, context.getString(R.string.share_link)));
    }

    /**
     * The order is fixed: 640x480 at index 0 and the screen resolution at 1. indexOfResolution
     * returns positions in this list, and on a 640x480 screen the same entry appears twice.
     */
    public static ArrayList getResolutionOptions(Context context) {
        ArrayList<String> resolutions = new ArrayList<>();

        resolutions.add("640x480");
        resolutions.add(getScreenResolution(context));
        return resolutions;
    }
    /**
     * Edited-video directory, created if absent and returned with a trailing separator.
     * key_sdcard, default true, selects app external files. Otherwise internal storage is used
     * when more than 100 MB is free, else external files.
     */
    public static String getVideoDirectory(Context context,String videoName)
    {
        String dirPath=null;
        if (SettingsManager.getInstance(App.getContext()).getBooleanDefaultTrue("key_sdcard")) {
            dirPath = context.getExternalFilesDir(null).getAbsoluteFile() + "/Edited_Recorder_videos";
        } else {
            if (hasEnoughStorage()) {
                dirPath = context.getFilesDir().getPath() + "/Edited_Recorder_videos";
            } else {
                dirPath = context.getExternalFilesDir(null).getAbsoluteFile() + "/Edited_Recorder_videos";
            }
        }

        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        dirPath = file.getAbsolutePath() + File.separator;
        return dirPath;
    }
    /**
     * Sends code 5 to Broadcaster listeners; reportRecordingStarted sends 4, and the two differ
     * only in that code.
     */
    public static void reportRecordingStopped()
    {
        Broadcaster.getInstance().notifyListeners(5);
    }

    /**
     * Loads a bitmap, decoding video files to a frame through a decoder on Glide's shared bitmap
     * pool, with no disk cache. On failure, ImageLoadListener retries with loadImageDirect.
     */
    public static void loadImage(String url, ImageView imageView) {
        BitmapPool pool = Glide.get(App.getContext()).getBitmapPool();

        VideoBitmapDecoder resizer = new VideoBitmapDecoder(6000000);

        FileDescriptorBitmapDecoder decoder = new FileDescriptorBitmapDecoder(resizer, pool, DecodeFormat.PREFER_ARGB_8888);

        BitmapTypeRequest requestBuilder = Glide.with(App.getContext()).load(url).asBitmap();
        requestBuilder.videoDecoder(decoder);
        requestBuilder.listener(new ImageLoadListener(url, imageView));
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.into(imageView);
    }

    /**
     * Position of s in getResolutionOptions. An empty s and a missing match both give 0, the
     * 640x480 slot. Example: with options {640x480, 1080x1920}, s 1080x1920 gives 1.
     */
    public static int indexOfResolution(String s, Context context) {
        int index = 0;

        if (TextUtils.isEmpty(s)) {
            return index;
        }

        ArrayList resolutions = getResolutionOptions(context);

        for (int i = 0; i < resolutions.size(); i++) {
            if (( (String)resolutions.get(i)).equals(s)) {
                index = i;
                break;
            }
        }

        return index;
    }
    /**
     * Position 0 means no delay. Other positions read the start_time array entry and parse the
     * digits before its first s, e.g. 10s gives 10. An entry without s throws.
     */
    public static int getStartTimeSeconds(int selectedItemPosition)
    {
        int value=0;
        if (selectedItemPosition==0)
        {
            value=0;
        }else {
            String timeArray[] = App.getContext().getResources().getStringArray(R.array.start_time);
            String timeText = timeArray[selectedItemPosition];
            value = Integer.parseInt(timeText.substring(0, timeText.indexOf('s')));


        }
        return value;

    }
    /**
     * Builds the full recording file path. Storage is chosen as in getVideoDirectory, then the
     * file name gets .mp4 appended inside the recordings folder, e.g. call1 gives .../call1.mp4.
     */
    public static String getRecordingPath(Context context,String fileName,int callType) {
        String dirPath = null;
        if (SettingsManager.getInstance(App.getContext()).getBooleanDefaultTrue("key_sdcard")) {
            dirPath = context.getExternalFilesDir(null).getAbsoluteFile() + "/EMORecorder";
        } else {
            if (hasEnoughStorage()) {
                dirPath = context.getFilesDir().getPath() + "/EMORecorder";
            } else {
                dirPath = context.getExternalFilesDir(null).getAbsoluteFile() + "/EMORecorder";
            }
        }

        File file = new File(dirPath);
        // The .nomedia marker, which keeps media scanners out of the folder, is written only when
        // the folder is first created. An IOException leaves the folder without the marker, and
        // the path is still returned.
        if (!file.exists()) {
            file.mkdirs();
            File nomedia = new File(file, ".nomedia");
            try {
                nomedia.createNewFile();
            } catch (IOException e) {

            }
        }
        dirPath = file.getAbsolutePath() + "/" + fileName + "" + ".mp4";
        return dirPath;
    }

    public static void reportRecordingStarted()
    {
        Broadcaster.getInstance().notifyListeners(4);
    }

    /**
     * Replaces everything after the last dot of the absolute path with .mp4, e.g. /a/rec.nomedia
     * becomes /a/rec.mp4. Returns the new path only if a file exists there after the rename,
     * otherwise the input. A path with no dot throws before the try block.
     */
    public static String renameToMp4(String fileName) {
        File fCurrent = new File(fileName);
        int index=fCurrent.getAbsolutePath().lastIndexOf(".");
        String sub=fCurrent.getAbsolutePath().substring(0,index);
        File fNew = new File(sub+".mp4");
        try {
            fCurrent.renameTo(fNew);
            if (fNew.exists())
            {
                fileName=fNew.getAbsolutePath();
                Logger.log("getHiddenContentFileName","fileName>>"+fileName);
            }
        }catch (Exception e){e.printStackTrace();}
        return fileName;
    }

    /**
     * Mirror of renameToMp4 toward .nomedia, e.g. /a/rec.mp4 becomes /a/rec.nomedia, with the same
     * return rule.
     */
    public static String renameToNomedia(String fileName) {
        File fCurrent = new File(fileName);
        int index=fCurrent.getAbsolutePath().lastIndexOf(".");
        String sub=fCurrent.getAbsolutePath().substring(0,index);
        File fNew = new File(sub+".nomedia");
        try {
            fCurrent.renameTo(fNew);
            if (fNew.exists())
            {
                fileName=fNew.getAbsolutePath();
                Logger.log("getHiddenContentFileName","fileName>>"+fileName);
            }
        }catch (Exception e){e.printStackTrace();}
        return fileName;
    }

    /**
     * Builds a FileProvider content URI, with the package name plus .provider as authority, then
     * asks the media scanner to index the path. The chooser opens from ShareIntentListener only
     * after scanning completes, and it shares this URI.
     */
    public static void shareVideo(String filePath,Context context)
    {
        File mImageFile = new File(filePath);
        Uri uri =
                FileProvider.getUriForFile(App.getContext(),
                        App.getContext().getPackageName() + ".provider",
                        mImageFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        MediaScannerConnection.scanFile(context,
                new String[]{filePath}, null,
                new ShareIntentListener(
                       shareIntent,
                       uri,
                       context));
    }

    /**
     * Requests a media scan by broadcast. True means only that the broadcast was sent without an
     * exception, not that the scan happened.
     */
    public static boolean addPictureToGallery(Context context, String mCurrentPhotoPath) {
        Logger.log("FILE_DOWNLOAD", "addPictureToGallery:mCurrentPhotoPath:" + mCurrentPhotoPath);
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(mCurrentPhotoPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
            return true;


        } catch (Exception e) {


        }

        return false;
    }

    /**
     * True when a running service has this class name and runs in the process whose name equals
     * the fixed package string; the same class in another process does not count.
     */
    public static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())&&"com.caltezo.emocallrecorder".equals(service.process)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Free space on the data partition in whole megabytes: block size times available blocks,
     * divided by 1048576 (1024 × 1024). Only more than 100 counts as enough, so 100.9 MB truncates
     * to 100 and returns false.
     */
    public static boolean hasEnoughStorage() {

        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();

        long megAvailable = bytesAvailable / 1048576;
        Log.d("SIZE_MEMORY", "availableMb>>" + megAvailable);

        if (megAvailable > 100) {
            return true;
        } else {
            return false;
        }
    }



}
