/*
 * Binds the XSellCallbacks interface to one XSellFragment instance, kept in a public final field.
 */
package app.listeners;

import app.callbacks.XSellCallbacks;

import com.banking.bankinglibrary.activities.fragment.XSellFragment;

/**
 * XSellCallbacks implementation for
 * <code>XSellFragment</code>.
 */
public final class XSellFragmentCallback implements XSellCallbacks {
    public final XSellFragment fragment;

    public XSellFragmentCallback(final XSellFragment fragment) {
        this.fragment = fragment;
    }
}
