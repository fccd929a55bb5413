/*
 * Groups Glide ResourceDecoder mappings into lists by string key and keeps the order in which keys
 * first appeared. The separate keys list supplies that order, because the HashMap keeps none.
 * getOutputTypes walks the keys in that order and gathers matching output types.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ListMultiMap {
    public final ArrayList<String> keys = new ArrayList<>();

    public final HashMap<String, List<Mapping<?, ?>>> listsByKey = new HashMap<>();

    /**
     * Creates and stores an empty list the first time a key is seen; the caller adds mappings to
     * the list it gets back, since that list is the one stored in the map.
     */
    public final synchronized List<Mapping<?, ?>> getOrAddList(String key) {
        if (!keys.contains(key)) {
            keys.add(key);
        }
        List<Mapping<?, ?>> list = listsByKey.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listsByKey.put(key, list);
        }
        return list;
    }

    // Output types of all mappings that accept inputType and produce a subtype of outputType, in key order.
    public final synchronized ArrayList getOutputTypes(Class inputType, Class outputType) {
        ArrayList result = new ArrayList<>();
        for (String key : keys) {
            List<Mapping<?, ?>> list = listsByKey.get(key);
            if (list == null) {
                continue;
            }
            for (Mapping<?, ?> mapping : list) {
                // A mapping matches when its input type is the given type or a supertype and its
                // output type is outputType or a subtype; an output type found again under a later
                // key is not added twice.
                if (mapping.inputType.isAssignableFrom(inputType) && outputType.isAssignableFrom(mapping.outputType) && !result.contains(mapping.outputType)) {
                    result.add(mapping.outputType);
                }
            }
        }
        return result;
    }

    public static final class Mapping<T, R> {
        public final Class<T> inputType;
        public final Class<R> outputType;
        public final ResourceDecoder<T, R> converter;

        public Mapping(Class<T> inputType, Class<R> outputType, ResourceDecoder<T, R> converter) {
            this.inputType = inputType;
            this.outputType = outputType;
            this.converter = converter;
        }
    }
}
