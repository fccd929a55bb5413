/*
 * When a popup menu closes, puts the arrow_up drawable back on the right side of the button it was
 * shown for.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import com.banking.bankinglibrary.R;

public final class ArrowResetDismissListener implements PopupMenu.OnDismissListener {
    public final View view;
    /**
     * Supplies the fragment whose resources provide the drawable.
     */
    public final UserAccessAdapter screen;

    public ArrowResetDismissListener(View view, UserAccessAdapter screen) {
        this.view = view;
        this.screen = screen;
    }

    @Override
    public final void onDismiss(PopupMenu it) {
        View receiver = this.view;
        Drawable drawable = this.screen.fragment.getResources().getDrawable(R.drawable.arrow_up);
        ((Button) receiver).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
