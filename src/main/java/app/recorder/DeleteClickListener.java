/*
 * Confirm-button handler that closes the dialog, then deletes the file at the stored path and
 * reports the result to the callback.
 */
package app.recorder;

import android.app.Dialog;
import android.view.View;

import java.io.File;

class DeleteClickListener implements View.OnClickListener {
    final Dialog dialog;
    final String path;
    final DeleteCallback callback;

    DeleteClickListener(Dialog dialog, String path, DeleteCallback callback) {
        this.dialog = dialog;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        File file = new File(path);
        // When no file exists at the path, neither callback is called.
        if (file.exists()) {
            if (file.delete()) {
                callback.onDeleted(path);
            } else {
                callback.onFailure();
            }
        }
    }
}
