package disclosure;

import android.view.View;

/** A view showing disclosure text whose links open pages. */
public interface DisclosureListener {
    View getRootView();

    void openLink(String action);
}
