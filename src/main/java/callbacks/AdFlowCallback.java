package callbacks;

/**
 * Told when an ad flow is over, whether or not an ad was shown.
 */
public interface AdFlowCallback {
    void onFlowComplete();
}
