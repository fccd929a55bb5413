/*
 * Wraps one grid view's invalidate call in a Runnable, so a redraw of that view can be posted or
 * scheduled.
 */
package app.view.widgets;

import com.banking.bankinglibrary.tab.components.MyGridFullAccountView;

public final class GridInvalidateRunnable implements Runnable {
    public final MyGridFullAccountView view;

    public GridInvalidateRunnable(MyGridFullAccountView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.invalidate();
    }

}
