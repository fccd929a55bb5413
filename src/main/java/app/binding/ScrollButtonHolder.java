/*
 * Holds the IFSButton found inside a ScrollView root as a single final field.
 */
package app.binding;

import android.widget.ScrollView;

import com.banking.bankinglibrary.components.IFSButton;

public final class ScrollButtonHolder {
    public final IFSButton button;

    public ScrollButtonHolder(ScrollView root, IFSButton button) {
        this.button = button;
    }
}
