/*
 * Saves the start time spinner's position to preferences, but only after the fragment has recorded
 * a user touch. It keeps the fragment in order to read its startTimeReady flag and its context on
 * each selection, and it does nothing when nothing is selected.
 */
package app.recorded;

import android.view.View;
import android.widget.AdapterView;

import app.recorder.Logger;
import app.recorder.PrefsHelper;

class StartTimeSelectionListener implements AdapterView.OnItemSelectedListener {
    final SettingsFragment fragment;
    StartTimeSelectionListener(SettingsFragment fragment) {  this.fragment = fragment;


    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Selections before startTimeReady is set are not saved. The position index is stored under
            // key_start_time.
            if (this.fragment.startTimeReady) {
                Logger.log("ITEM_SELECTED", "onItemSelected>>position:" + position + ":adapterView:" + adapterView.isClickable());
                // SettingsFragment passes this same number back to setSelection when it builds the
                // view.
                PrefsHelper.getInstance(this.fragment.context).putInt("key_start_time", position);
            }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
