/*
 * Saves the chosen spinner entry as the recording resolution in pref_video_res.
 */
package app.recorded;

import android.view.View;
import android.widget.AdapterView;

import app.recorder.PrefsHelper;

class ResolutionSelectionListener
        implements AdapterView.OnItemSelectedListener
{
    final SettingsFragment fragment;
    ResolutionSelectionListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Selections that arrive while resolutionReady is false leave the stored preference
        // unchanged.
        if (fragment.resolutionReady) {
            // The item is cast to String, so the spinner must hold strings.
            PrefsHelper.getInstance(fragment.context).putString("pref_video_res", (String) fragment.resolutionSpinner.getItemAtPosition(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
