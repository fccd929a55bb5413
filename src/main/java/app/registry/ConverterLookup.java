/*
 * Finds the Glide Encoder registered for a data type by scanning the entries in list order. The
 * first entry whose type is the requested class or one of its supertypes wins, so registration
 * order decides which encoder is used.
 */
package app.registry;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;

public final class ConverterLookup {
    public final ArrayList<Entry2<?>> entries = new ArrayList<>();

    /**
     * Returns null when no entry matches. Example: if an entry for Object is listed before one for
     * String, a request for String gets the Object encoder.
     */
    public final synchronized <Z> Encoder<Z> get(Class<Z> type) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            Entry2<?> entry = entries.get(i);
            if (entry.type.isAssignableFrom(type)) {
                return (Encoder<Z>) entry.converter;
            }
        }
        return null;
    }

    public static final class Entry2<T> {
        //entry class
        public final Class<T> type;
        public final Encoder<T> converter;

        public Entry2(Class<T> type, Encoder<T> encoder) {
            this.type = type;
            this.converter = encoder;
        }
    }
}
