/*
 * Static wrappers around kotlin-reflect's internal inline-class utilities. They answer whether a
 * descriptor or type belongs to an inline (value) class and which type such a class wraps. Each
 * method passes its argument to one utility and returns that result unchanged.
 */
package inlineclasses;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.VariableDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutionKt;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

/** Inline (value) class checks on kotlin-reflect descriptors and types. */
public final class InlineClassHelper {
    private InlineClassHelper() {
    }

    /**
     * Returns null when the type is not an inline class type. Otherwise it returns the
     * unsubstituted underlying type as a simple type.
     */
    public static SimpleType getUnderlyingType(KotlinType type) {
        KotlinType underlying = InlineClassesUtilsKt.unsubstitutedUnderlyingType(type);
        return underlying == null ? null : TypeSubstitutionKt.asSimpleType(underlying);
    }

    /**
     * Despite the name, answers only whether the descriptor is an inline class.
     */
    public static boolean isKotlinClassDescriptor(DeclarationDescriptor descriptor) {
        return InlineClassesUtilsKt.isInlineClass(descriptor);
    }

    /**
     * Answers whether the callable is the getter of a value class's underlying property.
     */
    public static boolean isSpecialSignature(CallableDescriptor descriptor) {
        return InlineClassesUtilsKt.isGetterOfUnderlyingPropertyOfValueClass(descriptor);
    }

    public static boolean isInlineClassType(KotlinType type) {
        return InlineClassesUtilsKt.isInlineClassType(type);
    }

    /**
     * Answers whether the variable is the underlying property of an inline class.
     */
    public static boolean isUnderlyingProperty(VariableDescriptor descriptor) {
        return InlineClassesUtilsKt.isUnderlyingPropertyOfInlineClass(descriptor);
    }
}
