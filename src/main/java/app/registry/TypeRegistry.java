/*
 * Holds Glide ResourceEncoder bindings as a list, each pairing a resource type with its encoder.
 */
package app.registry;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;

public final class TypeRegistry {
    public final ArrayList<Binding<?>> bindings = new ArrayList<>();

    public static final class Binding<T> {
        public final Class<T> type;
        public final ResourceEncoder<T> converter;

        public Binding(Class<T> type, ResourceEncoder<T> converter) {
            this.type = type;
            this.converter = converter;
        }
    }
}
