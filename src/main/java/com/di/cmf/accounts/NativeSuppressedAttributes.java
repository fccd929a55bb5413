/*
 * Wraps a list of attribute keys of the same type that NativeAccountAttribute carries. The list is
 * kept by reference, so the final field fixes only which list is held, not its contents.
 */
package com.di.cmf.accounts;

import java.util.ArrayList;

public final class NativeSuppressedAttributes {
    public NativeSuppressedAttributes(ArrayList<NativeAccountAttributeKey> keys) {
        this.mKeys = keys;
    }

    public ArrayList<NativeAccountAttributeKey> getKeys() {
        return this.mKeys;
    }

    @Override
    public String toString() {
        return "NativeSuppressedAttributes{mKeys=" + this.mKeys + "}";
    }

    public final ArrayList<NativeAccountAttributeKey> mKeys;
}
