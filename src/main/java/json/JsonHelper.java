/*
 * Sends JSON parsing and writing through one Gson instance. That instance is either a default Gson
 * or one passed in, such as one built by JsonParserFactory with adapter factories.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Type;

/** Reads and writes JSON with Gson. */
public class JsonHelper {
    private final Gson gson;

    public JsonHelper() {
        this(new Gson());
    }

    public JsonHelper(Gson gson) {
        this.gson = gson;
    }

    /**
     * The overloads take their arguments in different orders: the class comes first here, while
     * the Type form takes the JSON text first. The Type form serves generic targets such as lists.
     */
    public <T> T fromJson(Class<T> type, String json) { return gson.fromJson(json, type); }

    public <T> T fromJson(String json, Type type) { return gson.fromJson(json, type); }

    /**
     * Same as fromJson(Class, String).
     */
    public <T> T parse(Class<T> type, String json) { return fromJson(type, json); }

    public String toJson(Object value) { return gson.toJson(value); }

    public void toJson(Object value, Type type, JsonWriter writer) throws IOException {
        gson.toJson(value, type, writer);
    }

    public JsonElement toJsonTree(Object value) { return gson.toJsonTree(value); }

    /**
     * The writer uses this Gson's settings, such as pretty printing and HTML escaping.
     */
    public JsonWriter newJsonWriter(Writer writer) throws IOException { return gson.newJsonWriter(writer); }
}
