/*
 * Saves and rebuilds the fragments held by a FragmentManager, each keyed by a string the adapter
 * supplies. saveState writes each fragment's instance state into a Bundle under its key.
 * restoreState reads those states back for the fragments still present, records each one's class
 * and key in savedFragments and savedStates, then removes every fragment. recreateFragments then
 * instantiates each recorded class, gives the new instance its saved state and adds it back with a
 * back stack entry. restoreState must run before recreateFragments, because recreateFragments only
 * replays the two collections restoreState fills.
 */
package app.p2p.screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentStateManager {
    /**
     * Supplies the container view id and key for each fragment; that key serves as the transaction
     * tag, the back stack name and the Bundle entry name.
     */
    public final FragmentAdapter adapter;
    public final FragmentManager fragmentManager;
    /**
     * Filled by restoreState and replayed in order by recreateFragments; nothing in this class
     * clears it, so entries from repeated restoreState calls accumulate.
     */
    public ArrayList<SavedFragment> savedFragments;
    /**
     * Saved state per key; a later entry with the same key replaces the earlier one here, while
     * savedFragments keeps both entries.
     */
    public HashMap<String, Fragment.SavedState> savedStates;

    public interface FragmentAdapter {
        /**
         * The key argument is empty when addFragment adds a new fragment and is the restored key
         * when recreateFragments adds one back.
         */
        int getContainerId(Fragment fragment, String key);

        /**
         * An empty result makes saveState and restoreState fall back to the fragment's tag, then
         * to the empty string.
         */
        String getFragmentKey(Fragment fragment);
    }

    public static final class SavedFragment {
        public final Class<Fragment> fragmentClass;
        public final String key;

        public SavedFragment(Class<Fragment> fragmentClass, String restorationKey) {
            // The key must be non-null; the constructor does not check the class.
            Intrinsics.checkNotNullParameter(restorationKey, "restorationKey");
            this.fragmentClass = fragmentClass;
            this.key = restorationKey;
        }
    }

    public FragmentStateManager(FragmentAdapter fragmentAdapter, FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentAdapter, "adapter");
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        this.adapter = fragmentAdapter;
        this.fragmentManager = fragmentManager;
        this.savedFragments = new ArrayList<>();
        this.savedStates = new HashMap<>();
    }

    /**
     * Adds the fragment to the container the adapter picks, using one key as both tag and back
     * stack name, so findFragment with that key finds it and popping the stack removes it. commit
     * only schedules the transaction, so the fragment is not yet in the manager when this returns.
     */
    public final void addFragment(BaseFragment baseFragment) {
        int containerId = this.adapter.getContainerId(baseFragment, "");
        String fragmentKey = this.adapter.getFragmentKey(baseFragment);
        FragmentManager fragmentManager = this.fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, baseFragment, fragmentKey);
        transaction.addToBackStack(fragmentKey);
        transaction.commit();
    }

    public final Fragment findFragment(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        // Returns null when no fragment carries the tag.
        return this.fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Skips fragments the manager returns no saved state for. Two fragments that resolve to the
     * same key overwrite each other in the Bundle, and the later one in the manager's list wins.
     */
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        Iterable fragments = this.fragmentManager.getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "fragmentManager.fragments");
        for (Fragment fragment : (Iterable<Fragment>) fragments) {
            Fragment.SavedState savedState = this.fragmentManager.saveFragmentInstanceState(fragment);
            if (savedState != null) {
                String fragmentKey = this.adapter.getFragmentKey(fragment);
                if (fragmentKey.length() <= 0) {
                    fragmentKey = fragment.getTag();
                    if (fragmentKey == null) {
                        fragmentKey = "";
                    }
                }
                bundle.putParcelable(fragmentKey, savedState);
            }
        }
        return bundle;
    }

    /**
     * executePendingTransactions runs this transaction and any others already queued
     * synchronously, so the removal has taken effect when the method returns.
     */
    public final void removeFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
        this.fragmentManager.executePendingTransactions();
    }

    /**
     * Only fragments the manager still holds are looked up, using the same key they were saved
     * under. With a null bundle, or no SavedState under the key, the fragment is not queued but is
     * still removed in the second loop.
     */
    public final void restoreState(Bundle bundle) {
        Iterable fragments = this.fragmentManager.getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "fragmentManager.fragments");
        for (Fragment fragment : (Iterable<Fragment>) fragments) {
            FragmentAdapter fragmentAdapter = this.adapter;
            Intrinsics.checkNotNullExpressionValue(fragment, "fragment");
            String fragmentKey;
            // Same key rule as saveState: adapter key, else tag, else "".
            if (fragmentAdapter.getFragmentKey(fragment).length() > 0) {
                fragmentKey = this.adapter.getFragmentKey(fragment);
            } else {
                fragmentKey = fragment.getTag();
                if (fragmentKey == null) {
                    fragmentKey = "";
                }
            }
            Fragment.SavedState savedState = null;
            Object stored;
            if (bundle != null) {
                stored = bundle.get(fragmentKey);
            } else {
                stored = null;
            }
            // The instanceof test turns both a missing key and a value of another type into no
            // saved state.
            if (stored instanceof Fragment.SavedState) {
                savedState = (Fragment.SavedState) stored;
            }
            if (savedState != null) {
                // The runtime class is recorded so that recreateFragments can build a fresh
                // instance through its no-argument constructor.
                this.savedFragments.add(new SavedFragment((Class) fragment.getClass(), fragmentKey));
                this.savedStates.put(fragmentKey, savedState);
            }
        }
        // Second pass over a fresh list; because each removeFragment call executes at once, every
        // fragment is gone when restoreState returns.
        Iterable remaining = this.fragmentManager.getFragments();
        Intrinsics.checkNotNullExpressionValue(remaining, "fragmentManager.fragments");
        for (Fragment fragment : (Iterable<Fragment>) remaining) {
            Intrinsics.checkNotNullExpressionValue(fragment, "fragment");
            removeFragment(fragment);
        }
    }

    /**
     * Replays savedFragments in order. Each class gets a new instance, receives its saved state
     * before it is added, and is added under the saved key to the container the adapter picks for
     * that key, with a back stack entry of the same name.
     */
    public final void recreateFragments() {
        try {
            for (SavedFragment savedFragment : this.savedFragments) {
                String key = savedFragment.key;
                Fragment newInstance = savedFragment.fragmentClass.newInstance();
                // Must precede the add transaction, because the initial saved state is applied
                // when the fragment is created; a key with no stored state passes null.
                newInstance.setInitialSavedState(this.savedStates.get(key));
                String fragmentKey = savedFragment.key;
                if (fragmentKey == null) {
                    fragmentKey = this.adapter.getFragmentKey(newInstance);
                }
                int containerId = this.adapter.getContainerId(newInstance, fragmentKey);
                FragmentManager fragmentManager = this.fragmentManager;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(containerId, newInstance, fragmentKey);
                transaction.addToBackStack(fragmentKey);
                transaction.commit();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows reflective instantiation failures without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
