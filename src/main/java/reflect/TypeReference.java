/*
 * Records the type argument that a subclass gives TypeReference, so a generic type that erasure
 * would hide can be read at runtime through getType.
 */
package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Captures a generic type argument through an anonymous or named subclass. */
public abstract class TypeReference<T> {
    private final Type type;

    protected TypeReference() {
        // Works only for a direct parameterized subclass: new TypeReference<List<String>>() {}
        // yields List<String>, while a raw subclass, or a subclass of a subclass, throws.
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("TypeReference must be created with a type argument");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
