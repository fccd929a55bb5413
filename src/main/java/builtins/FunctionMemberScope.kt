package builtins

import collections.CollectionUtils
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import storage.StorageManager

public class FunctionMemberScope(storageManager: StorageManager, containingClass: FunctionClassDescriptor) : GivenFunctionsMemberScope(storageManager, containingClass) {
    public override fun computeDeclaredFunctions(): List<FunctionDescriptor> {
        return when ((containingClass as FunctionClassDescriptor).functionKind.ordinal) {
            0 -> CollectionUtils.listOf(FunctionInvokeDescriptor.Factory.create(containingClass as FunctionClassDescriptor, false))
            1 -> CollectionUtils.listOf(FunctionInvokeDescriptor.Factory.create(containingClass as FunctionClassDescriptor, true))
            else -> emptyList()
        }
    }
}
