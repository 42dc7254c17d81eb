/*
 * Result of the PIN dialog: the accepted PIN text, or a failed verification.
 */
package app.recorder;

public interface PinCallback {
    void onPinAccepted(String pin);

    void onPinFailed();
}
