/*
 * Stores the outcome of a PIN dialog in the key_set_pin flag, and the PIN itself when one is being
 * set, then asks the settings screen to redraw its PIN state.
 */
package app.recorded;

import app.recorder.PinCallback;
import app.recorder.PrefsHelper;

class PinDialogCallback
        implements PinCallback {
    final SettingsFragment fragment;
    final boolean setPin;

    PinDialogCallback(SettingsFragment fragment,  boolean setPin){

        this.fragment = fragment;
        this.setPin = setPin;
    }



    @Override
    public void onPinFailed()
    {
        // On failure the flag goes back to its state before the dialog: false when a PIN was being
        // set, true when one was being removed.
        if (this.setPin) {
            PrefsHelper.getInstance(this.fragment.context).putFlag("key_set_pin",  false);
        } else {
            PrefsHelper.getInstance(this.fragment.context).putFlag("key_set_pin",  true);
        }
        fragment.refreshPinState();
    }
    @Override
    public void onPinAccepted(String pin)
    {
        if (this.setPin)
        {
            PrefsHelper.getInstance(this.fragment.context).putFlag("key_set_pin",  true);
            PrefsHelper.getInstance(this.fragment.context).putString("key_pin", pin);
        }
        else
        {
            // An accepted removal clears only the flag and leaves key_pin as stored.
            PrefsHelper.getInstance(this.fragment.context).putFlag("key_set_pin",  false);
        }
        fragment.refreshPinState();
    }
}
