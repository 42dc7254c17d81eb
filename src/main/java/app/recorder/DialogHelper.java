/*
 * Builds and shows two untitled, cancelable dialogs: a delete confirmation whose buttons either
 * dismiss or delete through DeleteClickListener, and a PIN dialog whose button hands its fields to
 * PinClickListener for checking. Each call inflates a new Dialog, so nothing is shared between
 * calls.
 */
package app.recorder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltezo.emocallrecorder.R;

public class DialogHelper {

    /**
     * The left button only dismisses; the right one dismisses and then deletes path, reporting the
     * result to callback.
     */
    public static void showDeleteConfirmation(Context context, String path, DeleteCallback callback) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.alert_dialog);
        ((TextView) dialog.findViewById(R.id.title)).setText(R.string.delete_confirmation);

        ((Button) dialog.findViewById(R.id.left_btn)).setText(R.string.cancel_btn);
        ((Button) dialog.findViewById(R.id.left_btn)).setOnClickListener(new DismissClickListener(dialog));

        ((Button) dialog.findViewById(R.id.right_btn)).setText(R.string.ok_btn);
        ((Button) dialog.findViewById(R.id.right_btn)).setOnClickListener(new DeleteClickListener(dialog, path, callback));

        dialog.show();
    }

    public static void showSetPinDialog(Context context, PinCallback pinCallback, boolean verifyExisting) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.set_pin_layout);
        EditText pinText = dialog.findViewById(R.id.enter_pin_edit);
        EditText confirmPinText = dialog.findViewById(R.id.retype_pin_edit);
        Button setPinBtn = dialog.findViewById(R.id.set_pin_btn);
        // In verify mode only one field is needed, so the retype field is removed from the layout
        // and the button relabelled. PinClickListener gets the same verifyExisting value, so it
        // skips the retype checks.
        if (verifyExisting) {
            //hide
            confirmPinText.setVisibility(View.GONE);
            setPinBtn.setText("Ok");
        }
        setPinBtn.setOnClickListener(new PinClickListener(verifyExisting, pinText, confirmPinText, context, pinCallback, dialog));

        dialog.show();
    }
}
