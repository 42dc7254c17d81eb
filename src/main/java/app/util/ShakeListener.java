/*
 * Callback that receives the running shake count each time a shake registers.
 */
package app.util;

public interface ShakeListener{
    void onShakeCount(int count);
}
