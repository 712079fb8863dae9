package in.weldalix.viplay.listener;

/**
 * Callback delivering a result typed only as Object.
 */
public interface ResultListener {
    void onResult(Object success);
}
