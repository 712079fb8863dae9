package in.weldalix.viplay.listener;

/**
 * Single no-argument callback signalling a refresh.
 */
public interface RefreshListener {
    void onRefresh();
}
