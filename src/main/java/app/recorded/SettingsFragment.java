/*
 * Builds the settings view from stored preferences and sends every change straight back to
 * PrefsHelper. Switches write through onCheckedChanged, and the two spinners write through their
 * own listener classes. Those listener classes read this fragment's context and its ready flags,
 * which onTouch sets. The PIN switch does not write its flag itself: it opens a dialog, and
 * refreshPinState later shows whatever the dialog stored. onAttach sets context before
 * onCreateView runs, and every preference read depends on it.
 */
package app.recorded;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.caltezo.emocallrecorder.R;

import app.recorder.DialogHelper;
import app.recorder.PrefsHelper;
import app.util.NotificationHelper;
import app.util.RecorderUtils;

/**
 * Settings screen hosted by SettingsActivity. Each control saves to the preferences the rest of
 * the app reads. The spinners save only after the user has touched them, so the selection set
 * here from the stored value is not saved again.
 */
public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Package-private so the spinner listeners can reach the preferences through it.
     */
    Context context;
    Spinner resolutionSpinner;
    /**
     * Stays false until the user first touches that spinner; the listeners check these flags
     * before saving.
     */
    boolean resolutionReady = false;
    boolean startTimeReady = false;
    /**
     * Kept as a field because refreshPinState runs after the view is built.
     */
    private CompoundButton pinSwitch;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        PrefsHelper prefs = PrefsHelper.getInstance(context);

        resolutionSpinner = view.findViewById(R.id.resolution_spinner);
        resolutionSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, RecorderUtils.getResolutionOptions(context)));
        // The stored resolution is converted back to its index in the same option list the adapter
        // shows.
        resolutionSpinner.setSelection(RecorderUtils.indexOfResolution(RecorderUtils.getVideoResolution(context), context));
        resolutionSpinner.setOnItemSelectedListener(new ResolutionSelectionListener(this));
        // A Spinner reports its first selection after layout even though it was set in code, so
        // the touch flag is what marks a real user choice.
        resolutionSpinner.setOnTouchListener(this);

        Spinner startTimeSpinner = view.findViewById(R.id.start_time_spinner);
        startTimeSpinner.setAdapter(ArrayAdapter.createFromResource(context, R.array.start_time, android.R.layout.simple_spinner_dropdown_item));
        // The stored value is a position, so it only stays right while the entries of
        // R.array.start_time keep their order.
        startTimeSpinner.setSelection(prefs.getInt("key_start_time"));
        startTimeSpinner.setOnItemSelectedListener(new StartTimeSelectionListener(this));
        startTimeSpinner.setOnTouchListener(this);

        pinSwitch = view.findViewById(R.id.set_pin_switch);
        // setChecked comes before the listener is attached, so loading the stored value starts no
        // dialog.
        pinSwitch.setChecked(prefs.getFlag("key_set_pin"));
        pinSwitch.setOnCheckedChangeListener(this);
        initSwitch(view, R.id.noti_show_switch, prefs.getFlag("key_noti_show"));
        // Shake and SD card are treated as on when nothing was stored yet; the other switches are
        // treated as off.
        initSwitch(view, R.id.shake_phone_switch, prefs.getFlagDefaultTrue("key_shake_phone"));
        initSwitch(view, R.id.preview_switch, prefs.getFlag("key_preview"));
        initSwitch(view, R.id.sdcard_switch, prefs.getFlagDefaultTrue("key_sdcard"));

        view.findViewById(R.id.rate_app).setOnClickListener(this);
        view.findViewById(R.id.share_app).setOnClickListener(this);
        return view;
    }

    /**
     * Checked first and listened to second; the other way round, every screen opening would write
     * the value back and, for the notification switch, show or cancel the notification.
     */
    private void initSwitch(View view, int id, boolean checked) {
        CompoundButton button = view.findViewById(id);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(this);
    }

    /**
     * Shows the stored PIN flag again after the PIN dialog has set or kept it.
     */
    void refreshPinState() {
        pinSwitch.setChecked(PrefsHelper.getInstance(context).getFlag("key_set_pin"));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the two spinners register this touch listener, so any view other than the
        // resolution spinner is the start time spinner.
        if (view == resolutionSpinner) {
            resolutionReady = true;
        } else {
            startTimeReady = true;
        }
        // Returning false leaves the touch to the spinner, so its dropdown still opens.
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        switch (button.getId()) {
            case R.id.set_pin_switch:
                // Turning on asks for a new PIN, turning off for the current one; PinDialogCallback
                // stores the flag. refreshPinState lands here with the stored value and asks nothing.
                if (checked != prefs.getFlag("key_set_pin")) {
                    // The switch already shows the new state while the dialog is open; if the
                    // dialog keeps the old flag, refreshPinState turns the switch back.
                    DialogHelper.showSetPinDialog(context, new PinDialogCallback(this, checked), !checked);
                }
                break;
            case R.id.noti_show_switch:
                prefs.putFlag("key_noti_show", checked);
                if (checked) {
                    NotificationHelper.showRecordingNotification(false, context);
                } else {
                    NotificationHelper.cancelRecordingNotification();
                }
                break;
            case R.id.shake_phone_switch:
                prefs.putFlag("key_shake_phone", checked);
                break;
            case R.id.preview_switch:
                prefs.putFlag("key_preview", checked);
                break;
            case R.id.sdcard_switch:
                prefs.putFlag("key_sdcard", checked);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only rate_app and share_app register this listener, so every other click is a share.
        if (view.getId() == R.id.rate_app) {
            RecorderUtils.rateApp(context);
        } else {
            RecorderUtils.shareApp(context);
        }
    }
}
