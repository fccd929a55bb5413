package app.bundle;

import java.util.Locale;

/** The list of locales behind a LocaleListCompat. */
public interface LocaleListImpl {
    Locale get(int index);

    int size();

    boolean isEmpty();
}
