package app.flags;

import java.util.Set;

import dagger.hilt.android.flags.FragmentGetContextFix;

/** Feature flags bound in the singleton component. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** Entry point to the flags bound in the component; Hilt's fragment context fix reads them. */
    public interface Access extends FragmentGetContextFix.FragmentGetContextFixEntryPoint {
        Set<Boolean> getEmptyFlags();

        @Override
        default Set<Boolean> getDisableFragmentGetContextFix() {
            return getEmptyFlags();
        }
    }
}
