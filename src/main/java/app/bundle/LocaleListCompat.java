/*
 * Wraps a platform LocaleList, built through Api24Impl, in LocaleListCompat, which hands equality,
 * hashing and text form to the wrapped list. forLanguageTags splits a comma-separated tag string
 * into Locales and wraps them, returning the shared EMPTY instance for null or empty input.
 * LocaleHelper.isEquivalent decides whether two locales match by exact equality, then language,
 * then script after likely subtags are added, then country.
 */
package app.bundle;

import android.os.LocaleList;

import java.util.Locale;

import android.icu.util.ULocale;

public final class LocaleListCompat {
    /**
     * Built once in the static block from an empty platform list and returned for every null or
     * empty tag string, so those inputs all share one instance.
     */
    public static final LocaleListCompat EMPTY;
    public final LocaleListImpl impl;

    public static final class Api24Impl {
        public static LocaleList create(Locale... localeArr) {
            return new LocaleList(localeArr);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }

    public static final class LocaleHelper {

        /**
         * Locales built with no language and no country; apart from exact equality, isEquivalent
         * never treats them as equivalent to anything.
         */
        public static final Locale[] EMPTY_LOCALES = {new Locale("", ""), new Locale("", "")};

        public static Locale forLanguageTag(String languageTag) {
            return Locale.forLanguageTag(languageTag);
        }

        public static boolean isEquivalent(Locale locale, Locale otherLocale) {
            // Exact equality is checked first, so two identical locales match even if they are in
            // EMPTY_LOCALES.
            if (locale.equals(otherLocale)) {
                return true;
            }
            if (!locale.getLanguage().equals(otherLocale.getLanguage())) {
                return false;
            }
            // Reached only when the languages agree; a locale equal to an EMPTY_LOCALES entry on
            // either side then makes the result false.
            for (Locale emptyLocale : EMPTY_LOCALES) {
                if (emptyLocale.equals(locale)) {
                    return false;
                }
            }
            for (Locale emptyLocale : EMPTY_LOCALES) {
                if (emptyLocale.equals(otherLocale)) {
                    return false;
                }
            }
            // addLikelySubtags fills in a script the tag leaves out, so the comparison uses each
            // locale's expected script, not only a written one.
            String script = ULocale.addLikelySubtags(ULocale.forLocale(locale)).getScript();
            if (script.isEmpty()) {
                String country = locale.getCountry();
                // With no script, a locale without a country matches any country of the same
                // language; a locale with a country needs the same country, e.g. same language
                // with one side having no region gives true.
                return country.isEmpty() || country.equals(otherLocale.getCountry());
            }
            return script.equals(ULocale.addLikelySubtags(ULocale.forLocale(otherLocale)).getScript());
        }
    }

    static {
        LocaleList emptyLocaleList = Api24Impl.create(new Locale[0]);
        EMPTY = new LocaleListCompat(new PlatformLocaleList(emptyLocaleList));
    }

    public LocaleListCompat(PlatformLocaleList platformList) {
        this.impl = platformList;
    }

    public static LocaleListCompat forLanguageTags(String languageTags) {
        if (languageTags != null && !languageTags.isEmpty()) {
            // The -1 limit keeps trailing empty pieces, so "en,fr," gives three entries, the last
            // built from an empty tag.
            String[] tags = languageTags.split(",", -1);
            int length = tags.length;
            Locale[] locales = new Locale[length];
            for (int i = 0; i < length; i++) {
                locales[i] = LocaleHelper.forLanguageTag(tags[i]);
            }
            LocaleList list = Api24Impl.create(locales);
            return new LocaleListCompat(new PlatformLocaleList(list));
        }
        return EMPTY;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashCode both go to impl, so equal wrappers always hash alike.
        return (obj instanceof LocaleListCompat) && this.impl.equals(((LocaleListCompat) obj).impl);
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.toString();
    }
}
