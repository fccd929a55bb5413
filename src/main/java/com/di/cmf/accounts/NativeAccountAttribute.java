/*
 * One labelled account value tagged with a NativeAccountAttributeKey. Type, label and value are
 * fixed at construction, stored without checks, and readable through the getters or the public
 * final fields.
 */
package com.di.cmf.accounts;

public final class NativeAccountAttribute {
    public NativeAccountAttribute(NativeAccountAttributeKey type, String label, String value) {
        this.mType = type;
        this.mLabel = label;
        this.mValue = value;
    }

    public String getLabel() {
        return this.mLabel;
    }

    public NativeAccountAttributeKey getType() {
        return this.mType;
    }

    public String getValue() {
        return this.mValue;
    }

    @Override
    public String toString() {
        return "NativeAccountAttribute{mType=" + this.mType + ",mLabel=" + this.mLabel + ",mValue=" + this.mValue + "}";
    }

    public final NativeAccountAttributeKey mType;
    public final String mLabel;
    public final String mValue;
}
