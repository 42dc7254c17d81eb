package com.caltezo.emocallrecorder.view.activity;

import android.widget.CompoundButton;

import com.caltezo.emocallrecorder.R;

/**
 * Forwards user toggles of the shortcut switch to MainActivity.updateFloatingState.
 */
class FloatingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    FloatingSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only react to user taps, not to programmatic setChecked calls
        if (compoundButton.isPressed() && compoundButton.getId() == R.id.switch_view_shortcut) {
            // The switch's new state. It is saved only once overlay permission allows it.
            this.activity.updateFloatingState(isChecked);
        }
    }
}
