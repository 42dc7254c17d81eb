/*
 * Checked-change handler that forwards the shortcut switch's new state to the main activity's
 * floating-state update.
 */
package com.caltezo.emocallrecorder.view.activity;

import android.widget.CompoundButton;

import com.caltezo.emocallrecorder.R;

class MainShortcutCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    MainShortcutCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is false when code calls setChecked, so restoring the switch's state triggers
        // no update; only a user's tap does. The id check limits the handler to the shortcut
        // switch.
        if (buttonView.isPressed() && buttonView.getId() == R.id.switch_view_shortcut) {
            activity.updateFloatingState(isChecked);
        }
    }
}
