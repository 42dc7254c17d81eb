/*
 * Handles the PIN dialog's button in two modes. When setting a PIN, both fields must be filled and
 * must match, ignoring case, before onPinAccepted receives the text and the dialog closes. When
 * verifying, the single field is compared, also ignoring case, with the key_pin preference.
 * Validation problems show as field errors and keep the dialog open.
 */
package app.recorder;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.caltezo.emocallrecorder.R;

class PinClickListener implements View.OnClickListener {
    final boolean verifyExisting;
    final EditText pinEditText;
    final EditText confirmPinEditText;
    final Context context;
    final PinCallback pinCallback;
    final Dialog dialog;

    PinClickListener(boolean verifyExisting, EditText pinEditText,
                     EditText confirmPinEditText, Context context,
                     PinCallback pinCallback, Dialog dialog) {
        this.verifyExisting = verifyExisting;
        this.pinEditText = pinEditText;
        this.confirmPinEditText = confirmPinEditText;
        this.context = context;
        this.pinCallback = pinCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If either field is empty, both fields get an error, even when one of them was filled.
        if (!verifyExisting
                && (TextUtils.isEmpty(pinEditText.getText().toString())
                || TextUtils.isEmpty(confirmPinEditText.getText().toString()))) {
            pinEditText.setError(context.getString(R.string.enter_pin));
            confirmPinEditText.setError(context.getString(R.string.retype_pin));
        } else if (!verifyExisting
                && !pinEditText.getText().toString()
                .equalsIgnoreCase(confirmPinEditText.getText().toString())) {
            confirmPinEditText.setError(context.getString(R.string.pin_not));
        } else if (verifyExisting) {
            if (TextUtils.isEmpty(pinEditText.getText().toString())) {
                pinEditText.setError(context.getString(R.string.enter_pin));
            } else {
                String savedPin = PrefsHelper.getInstance(context).getString("key_pin");

                // A wrong PIN shows a toast and calls onPinFailed but leaves the dialog open for
                // another try.
                if (savedPin.equalsIgnoreCase(pinEditText.getText().toString())) {
                    pinCallback.onPinAccepted(pinEditText.getText().toString());
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, context.getString(R.string.pin_not), Toast.LENGTH_SHORT).show();
                    pinCallback.onPinFailed();
                }
            }
        } else {
            // Reached only in set mode, with two non-empty fields that match ignoring case.
            Toast.makeText(context, R.string.pin_success, Toast.LENGTH_SHORT).show();
            pinCallback.onPinAccepted(pinEditText.getText().toString());
            dialog.dismiss();
        }
    }
}
