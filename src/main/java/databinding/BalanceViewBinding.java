package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of the crypto balance widget. */
public final class BalanceViewBinding {

    public final LinearLayout root;
    public final TextView balanceHeading;
    public final LinearLayout balanceContent;
    public final TextView balanceDetails;
    public final Button balanceActionButton;

    public BalanceViewBinding(LinearLayout root, TextView balanceHeading, LinearLayout balanceContent,
                              TextView balanceDetails, Button balanceActionButton) {
        this.root = root;
        this.balanceHeading = balanceHeading;
        this.balanceContent = balanceContent;
        this.balanceDetails = balanceDetails;
        this.balanceActionButton = balanceActionButton;
    }

    public static BalanceViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView heading = new TextView(inflater.getContext());
        root.addView(heading);
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView details = new TextView(inflater.getContext());
        content.addView(details);
        root.addView(content);
        Button action = new Button(inflater.getContext());
        root.addView(action);
        parent.addView(root);
        return new BalanceViewBinding(root, heading, content, details, action);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
