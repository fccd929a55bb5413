package com.banking.bankinglibrary.model.JSON;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Gson factory that lets a parsed object finish itself once all its fields are read. */
public class PostConversionAdapterFactory implements TypeAdapterFactory {

    /** Implemented by configuration objects that derive state from their parsed fields. */
    public interface PostConversion {
        void postConversion();
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        if (!PostConversion.class.isAssignableFrom(type.getRawType())) {
            return delegate;
        }
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T value = delegate.read(in);
                if (value != null) {
                    ((PostConversion) value).postConversion();
                }
                return value;
            }
        };
    }
}
