package json;

/** Base of the parsed JSON tree: objects, arrays and primitives. */
public abstract class JsonElement {
}
