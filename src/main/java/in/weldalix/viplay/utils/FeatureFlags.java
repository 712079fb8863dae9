package in.weldalix.viplay.utils;

/**
 * Small flag holder. The flag is always off.
 */
public class FeatureFlags {

    /**
     * Returns false unconditionally, so code gated on this flag never takes its enabled branch.
     */
    public static boolean isEnabled() {
        return false;
    }
}
