/*
 * Result of a file deletion: the deleted path, or a failure.
 */
package app.recorder;

public interface DeleteCallback {
    void onDeleted(String path);

    void onFailure();
}
