/*
 * Converts a kotlin-reflect class descriptor into its Java Class by delegating to kotlin-reflect's
 * internal toJavaClass helper.
 */
package reflectutil;

import kotlin.reflect.jvm.internal.UtilKt;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

/** Java class of a kotlin-reflect class descriptor. */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static Class<?> getJavaClass(ClassDescriptor descriptor) {
        return UtilKt.toJavaClass(descriptor);
    }
}
