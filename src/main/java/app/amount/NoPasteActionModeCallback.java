/*
 * Selection-menu callback that removes paste, cut, share, select all and replace from the text
 * selection menu, so the amount can only be typed.
 */
package app.amount;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class NoPasteActionModeCallback implements ActionMode.Callback {

    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Returning true lets the selection mode start.
        return true;
    }

    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        if (menu != null) {
            menu.removeItem(android.R.id.paste);
        }
        if (menu != null) {
            menu.removeItem(android.R.id.cut);
        }
        if (menu != null) {
            menu.removeItem(android.R.id.shareText);
        }
        if (menu != null) {
            menu.removeItem(android.R.id.selectAll);
        }
        if (menu != null) {
            menu.removeItem(android.R.id.replaceText);
        }
        return true;
    }

    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Returning false lets the field handle the remaining items itself.
        return false;
    }

    public final void onDestroyActionMode(ActionMode actionMode) {
    }
}
