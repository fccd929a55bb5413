package app.visitors

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS

class FirstMatchVisitor(
    private val result: Ref.ObjectRef<CallableMemberDescriptor?>,
    private val predicate: (CallableMemberDescriptor) -> Boolean
) : DFS.AbstractNodeHandler<CallableMemberDescriptor, CallableMemberDescriptor?>() {

    /**
     * If the ref already holds a value when visiting starts, nothing is recorded and that value is
     * returned.
     */
    override fun result(): CallableMemberDescriptor? = result.element

    // Records the first descriptor that matches the predicate
    override fun afterChildren(descriptor: CallableMemberDescriptor) {
        if (result.element == null && predicate(descriptor)) {
            result.element = descriptor
        }
    }

    // Keeps visiting only until a match has been found
    override fun beforeChildren(descriptor: CallableMemberDescriptor) = result.element == null
}
