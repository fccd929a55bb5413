/*
 * Fills a list with offer redemptions, one cell per offer showing merchant, message, expiry text,
 * an icon and a button whose label depends on whether the offer is already on the card. Icons are
 * fetched through an image downloader. The constructor makes this adapter the downloader's
 * listener, and each finished download keeps the session alive and redraws the whole list so the
 * new image appears. Each cell carries a tag recording the orientation it was inflated in, so a
 * recycled cell from the other orientation is discarded.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.ImageDownloader;
import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;
import com.banking.bankinglibrary.utils.Utils;

import app.common.AppSession;
import app.common.DateFormatter;
import k4.DownloadCompleteListener;

import java.util.List;

public final class OfferRedemptionAdapter extends ArrayAdapter<OfferRedemption> implements
		DownloadCompleteListener {

	public Context context;
	public List<OfferRedemption> redemptions;
	public ImageDownloader imageLoader;
	public AppSession manager = AppSession.getInstance();
	public static OfferRedemptionAdapter instance;

	public OfferRedemptionAdapter(Context context,
								  List<OfferRedemption> redemptions) {
		// The same list is handed to the superclass and kept in a field, and getCount reads the
		// field.
		super(context, 0, 0, redemptions);
		this.redemptions = redemptions;

		this.context = context;
		imageLoader = ImageDownloader.getInstance();
		imageLoader.prepare();

		// The downloader's listener field holds one listener, so this assignment replaces any
		// adapter set before it.
		imageLoader.listener = this;
	}

	@Override
	public int getCount() {
		return redemptions.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		OfferRedemption redemption = redemptions.get(position);
		// The tag holds the landscape flag written at the end of getView; a cell built for the
		// other orientation is dropped so the matching layout is inflated again.
		if (convertView != null
				&& (Boolean) convertView.getTag() != Utils.isLandscape()) {
			convertView = null;
		}

		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.pr_cell_layout, null);
		}

		TextView txt_merchant = (TextView) convertView
				.findViewById(R.id.txt_offer_name);
		txt_merchant.setText(redemption.getMerchantName());

		TextView txt_offer_detail = (TextView) convertView
				.findViewById(R.id.txt_offer_detail);
		txt_offer_detail.setText(redemption.getPreMessage());

		TextView txt_days_left = (TextView) convertView
				.findViewById(R.id.txt_exp_time);
		String expiryDate = redemption.getExpiryDate();
		String expiryDateStr = DateFormatter.formatExpiry(
				redemption.getDaysLeft(), expiryDate);
		txt_days_left.setText(expiryDateStr);

		TextView txt_cart_detial_button = (TextView) convertView
				.findViewById(R.id.cartdetail);

		ImageView img_cat_icon = (ImageView) convertView
				.findViewById(R.id.img_pr_offer_icon);
		// The redemption id is passed along with the image id and target view; completion comes
		// back through onDownloadComplete.
		imageLoader.loadImage(redemption.getImageId(), img_cat_icon,
				redemption.getId());

		LinearLayout img_added_overlay = (LinearLayout) convertView
				.findViewById(R.id.added_layout);
		// An offer already on the card shows the added overlay and a Detail label. Any other
		// status hides the overlay with INVISIBLE, so it still takes space, and the button offers
		// to add the offer to the card type.
		if (redemption.getOfferStatus() == OfferRedemption.OFFER_STATUS_ON_CARD) {
			img_added_overlay.setVisibility(View.VISIBLE);
			txt_cart_detial_button.setText(Utils
					.getStringResource(R.string.Detail));
		} else {
			img_added_overlay.setVisibility(View.INVISIBLE);
			txt_cart_detial_button.setText(Utils.getFormattedString(
					R.string.add_to_card,
					Utils.getStringResource(R.string.card_type)));
		}

		// The tag is written after every bind, so it always matches the orientation the cell was
		// last filled in.
		convertView.setTag(Boolean.valueOf(Utils.isLandscape()));

		return convertView;
	}

	@Override
	public void onDownloadComplete(String id) {
		// Every completed download triggers a full redraw, which reruns getView, and loadImage,
		// for all visible cells.
		manager.keepAlive();
		notifyDataSetChanged();
	}

}
