package bindings;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Root of the crypto registration widget, added to its parent view. */
public final class CryptoRegistrationBinding {

    public final LinearLayout root;

    public CryptoRegistrationBinding(LinearLayout root) {
        this.root = root;
    }

    public static CryptoRegistrationBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        parent.addView(root);
        return new CryptoRegistrationBinding(root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
