package app.visitors

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import vj.b_2.a_2

class FirstMatchVisitor(
    private val result: Ref.ObjectRef<CallableMemberDescriptor?>,
    private val predicate: (CallableMemberDescriptor) -> Boolean
) : a_2<CallableMemberDescriptor, CallableMemberDescriptor?>() {

    /**
     * If the ref already holds a value when visiting starts, nothing is recorded and that value is
     * returned.
     */
    override fun a(): CallableMemberDescriptor? = result.element

    // Records the first descriptor that matches the predicate
    override fun b(descriptor: CallableMemberDescriptor) {
        if (result.element == null && predicate(descriptor)) {
            result.element = descriptor
        }
    }

    // Keeps visiting only until a match has been found
    override fun c(descriptor: CallableMemberDescriptor) = result.element == null
}
