package callers;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

/** Wraps a caller whose member takes or returns inline class values, so they are boxed and unboxed. */
public final class InlineWrapper implements Wrapper {
    public final Wrapper caller;
    public final CallableMemberDescriptor descriptor;
    public final boolean isDefault;

    public InlineWrapper(Wrapper caller, CallableMemberDescriptor descriptor, boolean isDefault) {
        this.caller = caller;
        this.descriptor = descriptor;
        this.isDefault = isDefault;
    }
}
