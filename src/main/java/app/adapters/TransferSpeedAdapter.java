/*
 * Fills a list of transfer speed choices. Each row shows the delivery speed label, followed by its
 * fee in parentheses when one is set, in a shared typeface. A row view is reused when one is
 * passed in, and the speed it shows is stored as its tag.
 */
package app.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeed;

import app.view.widgets.CustomFontResolver;

import java.util.ArrayList;
import java.util.List;

public final class TransferSpeedAdapter extends ArrayAdapter {
    public final List<P2PTransferSpeed> speeds;
    public final LayoutInflater inflater;
    public final Typeface typeface;

    public TransferSpeedAdapter(FragmentActivity activity, int list_row_layout, ArrayList speeds) {
        super(activity, list_row_layout, speeds);
        this.speeds = speeds;
        // The typeface is resolved once and applied to every row.
        this.typeface = CustomFontResolver.getTypefaceByIndex(activity, 13);
        this.inflater = (LayoutInflater) activity.getSystemService(FragmentActivity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int pos) {
        return this.speeds.get(pos);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        P2PTransferSpeed speed = this.speeds.get(index);

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.p2p_sendmoney_popup_deliverspeed_list_row, null);
        }

        // The speed is stored on the row so code holding only the view can recover the chosen
        // speed.
        convertView.setTag(speed);

        TextView speedText = (TextView) convertView.findViewById(R.id.speedInfo);
        speedText.setTypeface(this.typeface);
        String speedInfo = speed.getDeliverySpeed().transferSpeed;
        String amount = speed.getFeeAmount();
        // The fee must be non-null, and an empty string means no fee: "Standard" with fee "$0.50"
        // shows "Standard ($0.50)", and with "" shows "Standard".
        if (!amount.isEmpty()) {
            speedInfo += " (" + amount + ")";
        }

        speedText.setText(speedInfo);
        return convertView;
    }
}
