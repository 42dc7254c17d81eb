/*
 * Adapter callbacks for opening an existing file and for a tap on the overlay.
 */
package com.caltezo.emocallrecorder.view.adapter;

public interface VideoActionListener {
    void onOpenFile(String path);

    void onClose();
}
