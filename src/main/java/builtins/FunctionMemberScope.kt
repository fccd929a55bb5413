/*
 * Supplies the members of a synthetic function class for Kotlin reflection. The declared functions
 * are computed from the containing class's function type kind. Plain and suspend function kinds
 * each yield one invoke descriptor, and every other kind yields none.
 */
package builtins

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionInvokeDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKind
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

public class FunctionMemberScope(storageManager: StorageManager, containingClass: FunctionClassDescriptor) : GivenFunctionsMemberScope(storageManager, containingClass) {
    public override fun computeDeclaredFunctions(): List<FunctionDescriptor> {
        // The companion is reached through its static field: this kotlin-reflect build carries no Kotlin metadata.
        val factory = FunctionInvokeDescriptor::class.java.getField("Factory").get(null) as FunctionInvokeDescriptor.Factory
        // The boolean passed to create marks whether invoke suspends: it is false for Function and
        // true for SuspendFunction.
        return when ((containingClass as FunctionClassDescriptor).functionTypeKind) {
            FunctionTypeKind.Function.INSTANCE -> listOf(factory.create(containingClass as FunctionClassDescriptor, false))
            FunctionTypeKind.SuspendFunction.INSTANCE -> listOf(factory.create(containingClass as FunctionClassDescriptor, true))
            else -> emptyList()
        }
    }
}
