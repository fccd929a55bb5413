/*
 * Supplies a fixed numeric keypad of twelve cells to a grid: digits 1 to 9, a blank cell, 0 and a
 * back key, in that order. Each key's type is also its view type, so recycled rows always come
 * from the matching layout. Digit and back cells share clickListener, which can tell the keys
 * apart by the KeyItem stored in each view's tag.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

public final class KeypadAdapter extends BaseAdapter {

    public static final class KeyItem {
        public int type; // 0 - number button, 1 - back button, 2 - empty area
        public String label;

        public KeyItem(String label, int type) {
            this.label = label;
            this.type = type;
        }
    }

    /**
     * The list is static, so every adapter instance shows the same keys, and a change to it
     * affects all of them.
     */
    public static ArrayList keys = new ArrayList();

    static {
        keys.add(new KeyItem("1", 0));
        keys.add(new KeyItem("2", 0));
        keys.add(new KeyItem("3", 0));
        keys.add(new KeyItem("4", 0));
        keys.add(new KeyItem("5", 0));
        keys.add(new KeyItem("6", 0));
        keys.add(new KeyItem("7", 0));
        keys.add(new KeyItem("8", 0));
        keys.add(new KeyItem("9", 0));
        // The blank cell at index 9 and the back key at index 11 both carry the label " "; only
        // type distinguishes them.
        keys.add(new KeyItem(" ", 2));
        keys.add(new KeyItem("0", 0));
        keys.add(new KeyItem(" ", 1));
    }

    public View.OnClickListener clickListener;

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int i) {
        return (KeyItem) keys.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell keys apart; the view tag does that instead.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return ((KeyItem)keys.get(position)).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three type values 0, 1 and 2; Android requires getItemViewType to return
        // a value below this count.
        return 3;
    }

    @Override
    public View getView(int index, View row, ViewGroup parent) {

        KeyItem keyItem = (KeyItem) getItem(index);

        int type = getItemViewType(index);
        LayoutInflater inflater = LayoutInflater.from(Utils.appContext);

        // A recycled row of the same view type already has the right layout, so it is inflated
        // only when no row is passed in.
        if (row == null) {

            switch (type) {
                case 0: {
                    row = inflater.inflate(R.layout.money_control_grid_button, null);
                    break;
                }
                case 1: {
                    row = inflater.inflate(R.layout.money_control_grid_back_button, null);
                    break;
                }
                case 2: {
                    // The blank cell reuses the digit button layout, so it looks like a button
                    // with a space for its label.
                    row = inflater.inflate(R.layout.money_control_grid_button, null);
                }
            }

        }

        // A blank cell never gets a listener, and because blank rows are recycled only as blank
        // rows, none can carry one over.
        if (type != 2)
            row.setOnClickListener(clickListener);

        ((Button)row).setText(keyItem.label);
        // The tag lets clickListener find the pressed key. The cast above assumes each layout's
        // root view is a Button.
        row.setTag(keyItem);

        return row;
    }
}
