/*
 * Lists recorded videos page by page and toggles screen recording. Pages come from VideoStore on a
 * VideoLoadThread: loadVideos appends new rows to videoList under the fragment's lock, then
 * notifyAdapter posts AdapterRefreshTask to sort the list and bind or refresh the adapter. Reloads
 * start on first view creation, when the tab becomes visible, on swipe, and on broadcasts 4 and 5.
 * Scrolling to the end fetches the next page. Starting a recording needs RECORD_AUDIO and then the
 * screen capture prompt, whose consent is stored on App before a start broadcast; stopping sends a
 * stop broadcast.
 */
package app.recorded;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.VideoStore;
import app.model.VideoItem;
import app.recorder.BroadcastListener;
import app.recorder.Broadcaster;
import app.recorder.FormatUtils;
import app.recorder.Logger;
import app.recorder.NotificationHelper;
import app.recorder.PrefsHelper;
import app.util.RecorderUtils;
import app.video.list.VideoListAdapter;
import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.adsdk.MyApplication;
import com.caltezo.emocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.caltezo.emocallrecorder.service.VideoCallRecorderService;
import com.caltezo.emocallrecorder.view.App;
import com.caltezo.emocallrecorder.view.activity.MainActivity;
import com.caltezo.emocallrecorder.view.activity.VideoViewActivity;
import com.caltezo.emocallrecorder.view.customview.WelcomeView;

import java.util.ArrayList;
import java.util.Iterator;

public class RecordedVideoListFragment extends Fragment implements View.OnClickListener, BroadcastListener {
    protected Activity activity;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    protected ImageView recordButton;
    /**
     * Obtained in requestScreenCapture, and fetched again in onActivityResult if it is still null.
     */
    MediaProjectionManager projectionManager;
    /**
     * Read and written by the loader thread, the scroll, hide and refresh tasks. Entries are only
     * appended, and containsFile keeps file ids unique. loadVideos and the sort in
     * AdapterRefreshTask hold the fragment's lock, so overlapping loaders take turns.
     */
    ArrayList videoList = new ArrayList<>();
    /**
     * Stays null until the first AdapterRefreshTask creates and attaches it.
     */
    VideoListAdapter adapter;
    /**
     * Holds the last positive scroll dy, or -1 once ScrollListener has started a next-page load.
     */
    int scrollDy;
    /**
     * Path of the video the user tapped, kept while RECORD_AUDIO is requested under code 2323.
     */
    String pendingPath;

    /**
     * Set only through the service check or updateRecordButton. The click handler reads it to
     * choose between stopping and starting a recording.
     */
    boolean recording = false;
    /**
     * Stays true until onViewCreated has done the first load, so setUserVisibleHint cannot reload
     * before store exists.
     */
    protected boolean firstLoad = true;
    /**
     * Passed to each store query and to the adapter; false lists recorded videos.
     */
    protected boolean showEdited = false;
    protected LinearLayout bottomBar;
    protected RelativeLayout hdPanel;
    protected WelcomeView welcomeTips;
    protected CardView welcomeCard;

    /**
     * Created in onViewCreated. Any load started before that cannot query.
     */
    private VideoStore store;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recorded_fragment, container, false);
        welcomeTips= view.findViewById(R.id.welcome_tips);
        hdPanel= view.findViewById(R.id.hd_panel);
        bottomBar= view.findViewById(R.id.bottom_bar);
        // Each view registered here is handled by onClick, which dispatches on the view id.
        view.findViewById(R.id.try_now_btn).setOnClickListener(RecordedVideoListFragment.this);
        view.findViewById(R.id.settings_btn).setOnClickListener(RecordedVideoListFragment.this);
        view.findViewById(R.id.edit_list_btn).setOnClickListener(RecordedVideoListFragment.this);
        welcomeTips.setOnClickListener(RecordedVideoListFragment.this);


        welcomeTips.setRecordedVideoListFragment(this);


        welcomeCard= view.findViewById(R.id.welcome_tips_2);

        recyclerView = view.findViewById(R.id.recycle_view_video);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recordButton = view.findViewById(R.id.recorded_btn);
        recordButton.setOnClickListener(this);
        // Paired with removeListener in onDestroyView.
        Broadcaster.getInstance().addListener(this);

        // The scroll listener reads and writes scrollDy and calls loadNextPage.
        recyclerView.addOnScrollListener(new ScrollListener(this));
        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener( new RefreshListener(this,swipeRefreshLayout));
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Broadcaster.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Logger.log("FB_ADS", "isVisibleToUser:" + isVisibleToUser);
        // Skipped before the first load in onViewCreated. After that, each time this turns visible, the
        // button state is re-read from the service and page one is reloaded.
        if (isVisibleToUser && !firstLoad) {
            // Reads the service state directly, because recording may be out of date after a stop
            // request.
            if (RecorderUtils.isServiceRunning(VideoCallRecorderService.class)) {
                recording = true;
            } else {
                recording = false;
            }
            updateRecordButton(recording);
            // Any exception while starting the reload is ignored.
            try {
                reloadFirstPage();
            } catch (Exception e) {
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 10 comes from requestScreenCapture and continues to the capture prompt. Code 2323
        // comes from RecordAudioCallback and opens pendingPath. An empty grantResults counts as a
        // denial.
        switch (requestCode) {

            case 10:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestScreenCapture();
                } else {
                    Toast.makeText(activity, "Please enable permission from settings", Toast.LENGTH_LONG).show();
                }

                break;

            case 2323:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The adapter is null when no page has loaded yet, so the redraw is skipped.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();

                    }
                    openVideo(pendingPath);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The store is created before the first reload, because the loader thread queries it.
        store = new VideoStore(activity);
        if (firstLoad) {
            reloadFirstPage();
        }
        // From here on setUserVisibleHint may reload.
        firstLoad = false;
        if (RecorderUtils.isServiceRunning(VideoCallRecorderService.class)) {
            recording = true;
        } else {
            recording = false;
        }
        updateRecordButton(recording);

        // The welcome tips stay visible and the HD panel hidden until AdapterRefreshTask finds at
        // least one video.
        welcomeTips.setVisibility(View.VISIBLE);
        hdPanel.setVisibility(View.GONE);
    }

    @Override
    public void onBroadcast(int broadcastId) {
        // Broadcast 4 sets the button to the stop icon and 5 sets it back to record. Both reload
        // page one so that a new file shows up. Any other id is ignored.
        switch (broadcastId) {

            case 4:
                updateRecordButton(true);
                reloadFirstPage();
                break;

            case 5:
                updateRecordButton(false);
                reloadFirstPage();
                break;

        }
    }



    public void reloadFirstPage() {
        // Offset 0, with 5 passed as the limit. Rows already listed are skipped, so a reload only
        // adds new entries and never removes any.
        startLoader(0, 5);
    }

    @Override
    public void onClick(View view) {
        // recorded_btn and welcome_tips share the same toggle. try_now_btn also saves the
        // resolution before toggling.
        switch (view.getId()) {
            case R.id.edit_list_btn:
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).openEditedVideos();
                }
                return;
            case R.id.recorded_btn:
            case R.id.welcome_tips:
                if (recording) {
                    stopRecording();
                } else {
                    requestScreenCapture();
                }
                return;
            case R.id.settings_btn:
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).openSettingsScreen();
                }

                return;
            case R.id.try_now_btn:
                // Stores the resolution from RecorderUtils as the recording preference before
                // toggling.
                PrefsHelper.getInstance(activity).putString("pref_video_res", RecorderUtils.getVideoResolution(activity));
                if (recording) {
                    stopRecording();
                } else {
                    requestScreenCapture();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Queries rows from startLimit, passing endLimit to the store and honouring showEdited, then
     * appends new ones to videoList. Ids already listed (compared ignoring case) are skipped.
     * Files whose size is 0 or unreadable are left out. A failure ends the scan but keeps rows
     * already added; the cursor is closed either way.
     */
    synchronized void loadVideos(int startLimit, int endLimit) {
        Cursor cursor = null;
        try {
            cursor = store.queryVideos(startLimit, endLimit, showEdited);
            // A null or empty cursor adds nothing, but the thread still calls notifyAdapter
            // afterwards.
            if ((cursor != null) && (cursor.moveToFirst())) {
                do {
                    String strFileId = cursor.getString(cursor.getColumnIndex("file_id"));
                    // The id is checked before any other column is read, so a duplicate costs no
                    // file access.
                    if (!containsFile(strFileId)) {
                        String strFilePath = cursor.getString(cursor.getColumnIndex("file_path"));
                        long createdDate = cursor.getLong(cursor.getColumnIndex("cre_date"));
                        long fileSize = 0L;

                        try {
                            fileSize = FormatUtils.getFileSize(strFilePath);
                        } catch (Exception e) {
                            // size stays 0, so the entry is skipped
                        }
                        int visibility = cursor.getInt(cursor.getColumnIndex("visibility"));
                        boolean visible;
                        // Only the value 1 counts as visible. Values such as 0 or 2 hide the item.
                        if (visibility == 1)
                            visible = true;
                        else
                            visible = false;

                        boolean favorite = false;
                        // As with visibility, only 1 marks a favourite.
                        if (cursor.getInt(cursor.getColumnIndex("is_favorite")) == 1) {
                            favorite = true;
                        }
                        Logger.log("FB_ADS", "getVideoListFromDirectory>>size:" + fileSize + ":visibility:" + visible);
                        // For example, a row whose file now reports 0 bytes, or whose size read
                        // threw, is dropped even though the row exists.
                        if (fileSize > 0L) {
                            VideoItem videoItem = new VideoItem(1);
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            videoItem.setId(strFileId);
                            videoItem.setFileId(strFileId);
                            videoItem.setVisible(visible);
                            videoItem.setFavorite(favorite);
                            videoItem.setDuration(FormatUtils.formatDuration(strFilePath, retriever));
                            videoItem.setSize(FormatUtils.formatSize(fileSize));
                            videoItem.setPath(strFilePath);
                            videoItem.setDate(createdDate);
                            videoItem.setDateText(FormatUtils.formatDate(createdDate));
                            Logger.log("FB_ADS", "VideoAlbum:" + videoItem.toString());
                            videoList.add(videoItem);
                        }

                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean containsFile(String fileId) {
        // Uses a linear scan, so a page of 5 rows against 40 listed items takes up to 200
        // comparisons. Items with a null id never match.
        Iterator iterator = this.videoList.iterator();
        while (iterator.hasNext()) {
            VideoItem item = (VideoItem) iterator.next();
            Logger.log("FB_ADS", "isExist>>>" + item.getId() + ": id:" + fileId);
            if ((item.getId() != null) && (item.getId().equalsIgnoreCase(fileId))) {
                Logger.log("FB_ADS", "isExist>>>return");
                return true;
            }
        }
        return false;
    }

    void loadNextPage() {
        // The next offset is one past findLastVisibleItemPosition(); for example, 9 gives offset 10.
        int videoCount = layoutManager.findLastVisibleItemPosition() + 1;
        // Uses the same limit of 5 as reloadFirstPage.
        startLoader(videoCount, 5);
    }

    private void startLoader(int startLimit, int endLimit) {
        // Each call starts a separate thread. Two quick reloads are not merged; they take turns on
        // the fragment lock and each ends with its own refresh.
        new VideoLoadThread(this, startLimit, endLimit).start();
    }

    /**
     * Called from the loader thread. The refresh is posted to the UI thread and skipped while
     * activity is null.
     */
    void notifyAdapter() {

        if (activity != null) {
            activity.runOnUiThread(new AdapterRefreshTask(this));
        }
    }

    private void requestScreenCapture() {
        // RECORD_AUDIO is requested first. The capture prompt appears only once it is granted, and
        // onRequestPermissionsResult resumes with code 10.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                    10);
            return;
        }
        // Reached only with RECORD_AUDIO granted, either directly or through the code 10 result.
        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The user's answer arrives in onActivityResult with request code 1001.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1001);
    }

    void openVideo(String pathToVideo) {
        // Starts the player with video_path set to the given path and is_auto_start set to true.
        Intent intent = new Intent(activity, VideoViewActivity.class);
        intent.putExtra("video_path", pathToVideo);
        intent.putExtra("is_auto_start", true);
        activity.startActivity(intent);
    }

    /**
     * Stores the capture consent on App, where the recorder service reads it, sends the start action
     * to RecordingBroadcastReceiver, then leaves via a back press.
     */
    private void sendProjectionResult(int resultCode, Intent data) {
        Intent recordStartIntent = new Intent(MyApplication.getAppContext(), RecordingBroadcastReceiver.class);
        recordStartIntent.setAction(NotificationHelper.actionStart);
        // Set before sendBroadcast so that the consent is already stored on App when the start
        // action is handled.
        App.setIntent(data);
        App.setResultCode(resultCode);
        activity.sendBroadcast(recordStartIntent);

        activity.onBackPressed();
    }

    /**
     * recording is not cleared here. It changes when broadcast 5 arrives or at the next service
     * check in setUserVisibleHint or onViewCreated.
     */
    void stopRecording() {
        Intent stopIntent = new Intent(MyApplication.getAppContext(), RecordingBroadcastReceiver.class);
        stopIntent.setAction(NotificationHelper.actionStop);
        activity.sendBroadcast(stopIntent);
        RecorderUtils.reportRecordingStopped();
    }

    /**
     * Also updates recording, so the next click toggles in the direction the icon shows.
     * Exceptions while setting the image are ignored.
     */
    private void updateRecordButton(boolean isRecording) {
        recording = isRecording;
        try {
            if (isRecording) {
                recordButton.setImageResource(R.drawable.stop_rec);
            } else {
                recordButton.setImageResource(R.drawable.record_btn);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                // Any result but OK, including a cancelled prompt, only shows the toast.
                if (resultCode != Activity.RESULT_OK) {
                    Toast.makeText(activity, "Screen Cast Permission Denied", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (projectionManager == null) {
                    projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                }
                // Only an OK result reaches here, so a start broadcast is sent only after consent.
                sendProjectionResult(resultCode, data);
                break;
            default:
                Logger.log("FB_ADS", "Unknown request code: " + requestCode);
                break;
        }
    }

    /**
     * Both onAttach overloads store the host activity. The Context overload casts it, so the host
     * must be an Activity.
     */
    @Override
    public void onAttach(Activity attachedActivity) {
        super.onAttach(attachedActivity);
        activity = attachedActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity =(Activity) context;
    }
}
