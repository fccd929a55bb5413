/*
 * Selects FragmentStateManager saved entries whose key matches a fixed tag, through
 * StringUtils.equals with its flag set to true.
 */
package app.p2p.screens;

import java.util.function.Predicate;

import kotlin.jvm.internal.Intrinsics;
import text.StringUtils;

public final class TagPredicate implements Predicate {
    public final String tag;

    public TagPredicate(String tag) {
        this.tag = tag;
    }

    @Override
    public final boolean test(Object candidate) {
        String currentTag = this.tag;
        FragmentStateManager.SavedFragment savedFragment = (FragmentStateManager.SavedFragment) candidate;
        // A null tag or candidate throws before any comparison, and a candidate that is not a
        // SavedFragment fails at the cast above.
        Intrinsics.checkNotNullParameter(currentTag, "$tag");
        Intrinsics.checkNotNullParameter(savedFragment, "it");
        return StringUtils.equals(currentTag, savedFragment.key, true);
    }
}
