/*
 * Pairs a LinearLayout container with an account info header, which is the banking library's
 * TextView component rather than the Android widget.
 */
package app.binding;

import android.widget.LinearLayout;

import com.banking.bankinglibrary.tab.components.TextView;

public final class LayoutAndTextHolder {
    public final LinearLayout container;
    public final TextView accountInfoHeader;

    public LayoutAndTextHolder(LinearLayout container, TextView accountInfoHeader) {
        this.container = container;
        this.accountInfoHeader = accountInfoHeader;
    }
}
