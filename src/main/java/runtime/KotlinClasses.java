/*
 * Maps a Java Class to its Kotlin KClass through the Kotlin standard library's JVM class mapping.
 */
package runtime;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** KClass of a Java class. */
public final class KotlinClasses {
    private KotlinClasses() {
    }

    public static <T> KClass<T> of(Class<T> type) {
        return JvmClassMappingKt.getKotlinClass(type);
    }
}
