package app.flags;

import java.util.Set;

/** Feature flags bound in the singleton component. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** Entry point to the flags bound in the component. */
    public interface Access {
        Set<Boolean> getEmptyFlags();
    }
}
