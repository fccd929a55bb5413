/*
 * Adapts the platform LocaleList to LocaleListImpl by passing each call straight through, so
 * indexes and sizes follow LocaleList's own rules.
 */
package app.bundle;

import android.os.LocaleList;

import java.util.Locale;

/** LocaleListImpl backed by the platform's LocaleList. */
public final class PlatformLocaleList implements LocaleListImpl {
    private final LocaleList localeList;

    public PlatformLocaleList(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public Locale get(int index) {
        return localeList.get(index);
    }

    @Override
    public int size() {
        return localeList.size();
    }

    @Override
    public boolean isEmpty() {
        return localeList.isEmpty();
    }

    /**
     * Equal only to another PlatformLocaleList whose wrapped list is equal, matching hashCode,
     * which also comes from the wrapped list.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof PlatformLocaleList && localeList.equals(((PlatformLocaleList) other).localeList);
    }

    @Override
    public int hashCode() {
        return localeList.hashCode();
    }

    @Override
    public String toString() {
        return localeList.toString();
    }
}
