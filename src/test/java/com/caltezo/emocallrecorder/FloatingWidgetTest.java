/*
 * Robolectric tests of the floating widget service and how it connects to the home screen and the
 * recorder. Before each test, the shortcut preference is turned on and a home screen is built and
 * paused, which starts FloatingViewService. The test then creates that service from the intent
 * that was started and takes the newest window as the widget's view. The tests drive that view
 * through touches and clicks. They then check the window position, the menu's visibility, the
 * activities and services that were started or stopped, the record icons on both screens and the
 * scheduled jobs. RecordingTest.runJob supplies the intent that a job's run starts.
 */
package com.caltezo.emocallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.List;

import com.caltezo.emocallrecorder.service.FloatingViewService;
import com.caltezo.emocallrecorder.service.VideoCallRecorderService;
import com.caltezo.emocallrecorder.view.activity.MainActivity;
import com.caltezo.emocallrecorder.view.activity.SettingsActivity;
import com.evernote.android.job.JobManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.util.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class FloatingWidgetTest {
    /**
     * Robolectric's application, whose shadow records started and stopped services and activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity home;
    /**
     * Kept so a test can reach the service instance and destroy it.
     */
    private ServiceController<FloatingViewService> widget;
    private View view;

    /** With the shortcut on, the widget starts as the home screen goes to the background. */
    @Before
    public void openWidget() {
        // Written before the activity is built so that its lifecycle already sees the shortcut as
        // on.
        SettingsManager.getInstance(app).putBoolean("key_floating_show", true);
        // setup runs create, start and resume; pause then moves the home screen to the background.
        home = Robolectric.buildActivity(MainActivity.class).setup().pause().get();
        shadowOf(app).getNextStoppedService(); // home's onResume stops the widget
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());
        // create runs only onCreate, which is expected to add the widget window.
        widget = Robolectric.buildService(FloatingViewService.class, started).create();
        List<View> windows = windows();
        // The widget is the last window added, so the last view in the list is taken.
        view = windows.get(windows.size() - 1);
    }

    @Test
    public void dragMovesTheWidgetAndATapTogglesItsMenu() {
        View root = view.findViewById(R.id.root_container);
        View menu = view.findViewById(R.id.expanded_container);
        touch(root, MotionEvent.ACTION_DOWN, 200, 300);
        // A move of 60 by 40 pixels counts as a drag, so the menu stays closed; the expected x of
        // 60 and y of 140 are the widget's starting place plus that move.
        touch(root, MotionEvent.ACTION_MOVE, 260, 340);
        touch(root, MotionEvent.ACTION_UP, 260, 340);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(60, params.x);
        assertEquals(140, params.y);
        assertEquals(View.GONE, menu.getVisibility());

        touch(root, MotionEvent.ACTION_DOWN, 260, 340);
        // A 5 pixel move between down and up still counts as a tap and opens the menu; the
        // identical tap below closes it again.
        touch(root, MotionEvent.ACTION_UP, 265, 345);
        assertEquals(View.VISIBLE, menu.getVisibility());
        touch(root, MotionEvent.ACTION_DOWN, 260, 340);
        touch(root, MotionEvent.ACTION_UP, 260, 340);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void buttonsOpenListAndSettingsAndCloseClearsTheShortcut() {
        // The service starts these activities, so they are read from the application's shadow, not
        // from an activity's.
        view.findViewById(R.id.video_list_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.settings_btn).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Close has to clear the stored shortcut and stop the service itself; destroy must then
        // remove the window.
        view.findViewById(R.id.close_btn).performClick();
        assertFalse(SettingsManager.getInstance(app).getBooleanDefaultFalse("key_floating_show"));
        assertTrue(shadowOf(widget.get()).isStoppedBySelf());
        widget.destroy();
        assertFalse(windows().contains(view));
        // A recording that ends now does not bring the widget back.
        Robolectric.buildService(VideoCallRecorderService.class).create().destroy();
        // An empty list means no floating_job request is pending.
        assertTrue(JobManager.instance().getAllJobRequestsForTag("floating_job").isEmpty());
    }

    @Test
    public void recordButtonStartsAndStopsRecordingAndTheListFollows() {
        ImageView record = view.findViewById(R.id.record_btn);
        ImageView listButton = home.findViewById(R.id.recorded_btn);
        // A single click has to switch both the widget's icon and the home screen's list button to
        // the stop icon and collapse the menu.
        record.performClick();
        assertIcon(R.drawable.stop_rec, record);
        assertIcon(R.drawable.stop_rec, listButton);
        assertEquals(View.GONE, view.findViewById(R.id.expanded_container).getVisibility());
        Intent recorder = RecordingTest.runJob("cleaner_service_job_tag");
        assertEquals(VideoCallRecorderService.class.getName(), recorder.getComponent().getClassName());

        record.performClick();
        // The icons are checked only after the main looper is idled, because they may change
        // through posted work.
        ShadowLooper.idleMainLooper();
        assertIcon(R.drawable.record_btn, record);
        assertIcon(R.drawable.record_btn, listButton);
        assertEquals(VideoCallRecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The recorder, once gone, brings the widget back through its job.
        Robolectric.buildService(VideoCallRecorderService.class, recorder).create().destroy();
        assertEquals(FloatingViewService.class.getName(), RecordingTest.runJob("floating_job").getComponent().getClassName());
    }

    private List<View> windows() {
        // "window" is the window service; its shadow lists the views that are currently added.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService("window"))).getViews();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0, and the meta state is none.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // Each event must be consumed; a view that refused DOWN would never receive the MOVE and
        // UP that follow.
        assertTrue(view.dispatchTouchEvent(event));
        event.recycle();
    }

    private static void assertIcon(int drawable, ImageView button) {
        // Compares the resource id that the current drawable was inflated from.
        assertEquals(drawable, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
