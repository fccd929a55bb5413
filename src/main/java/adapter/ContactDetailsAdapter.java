package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.ui.listeners.DispatchClickListener;

/** The phone numbers and email addresses of one contact; tapping one returns it to the web page. */
public class ContactDetailsAdapter extends ArrayAdapter<String> {

    /** Receives the detail the user picked. */
    public interface Callback {
    }

    public final Callback callback;

    public ContactDetailsAdapter(Context context, List<String> details, Callback callback) {
        super(context, 0, details);
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        String detail = getItem(position);
        view.setText(detail);
        view.setOnClickListener(new DispatchClickListener(5, this, detail));
        return view;
    }
}
