package components;

import android.content.Context;
import android.view.View;

import com.banking.bankinglibrary.activities.P2PActivity;

/** A row of the P2P activity list: builds its view and its section header, and renders itself. */
public interface RenderableItem {
    View createView(Context context);

    View getHeaderView(Context context, View convertView);

    long getHeaderId();

    void render(P2PActivity activity);
}
