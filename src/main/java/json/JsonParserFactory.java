package json;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;

import java.util.ArrayList;
import java.util.List;

/** Builds a JsonHelper whose Gson also uses the registered type adapter factories. */
public class JsonParserFactory {
    public final List<TypeAdapterFactory> factories = new ArrayList<>();

    public JsonHelper create() {
        GsonBuilder builder = new GsonBuilder();
        for (TypeAdapterFactory factory : factories) builder.registerTypeAdapterFactory(factory);
        return new JsonHelper(builder.create());
    }
}
