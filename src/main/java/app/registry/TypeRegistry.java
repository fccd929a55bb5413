package app.registry;

import codec.Converter;

import java.util.ArrayList;

public final class TypeRegistry {
    public final ArrayList<Binding<?>> bindings = new ArrayList<>();

    public static final class Binding<T> {
        public final Class<T> type;
        public final Converter<T> converter;

        public Binding(Class<T> type, Converter<T> converter) {
            this.type = type;
            this.converter = converter;
        }
    }
}
