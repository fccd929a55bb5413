/*
 * Fills payee list rows using a cached holder per view. Each row shows a nickname or name, a
 * masked account number, an e-bill icon when active, and either last-payment text or a
 * no-recent-payment message. Each row's view id is set to its position. pressedView tracks the
 * most recently bound row that has last-payment data.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.common.AmountFormatter;
import app.common.DateFormatter;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.utils.Utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import theme.ThemeColors;
import app.view.widgets.CustomFontResolver;

/**
 * Adapter that is used to recycle multiple Payee list cell rows.
 */
public final class PayeeListAdapter extends ArrayAdapter<Payee> {
	/**
	 * pressedView is the last row bound with last-payment data. It is cleared whenever that same
	 * view is rebound.
	 */
	public View pressedView, selectedView;
	public final Context context;
	public final List<Payee> payees;
	/**
	 * The font is resolved once here and applied to the three text views of every row.
	 */
	public final Typeface typeface;

	public static final class PayeeCellHolder {
		public TextView payeeNameView;
		public TextView payeeAccountView;
		public TextView lastPaymentView;
		public ImageView iconView;
	}

	/* Constructor
	* @param owner
	* @param payees - A list of Payee objects
	*/
	public PayeeListAdapter(final FragmentActivity owner, final List<Payee> payees) {
		// The resource id is 0 because getView inflates its own layout and never relies on the
		// superclass row.
		super(owner, 0, payees);

		this.context = owner;
		this.payees = payees;
		this.typeface = CustomFontResolver.getTypefaceByIndex(context, 13);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PayeeCellHolder holder;
		final View view;

		// A new row looks up its views once and keeps them in the tag. A recycled row reads the
		// holder back instead of searching again.
		if (convertView == null) {
			holder = new PayeeCellHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.bill_pay_existing_payee_list_cell, parent, false);
			holder.payeeNameView = (TextView) view.findViewById(R.id.txtPayeeName);
			holder.payeeAccountView = (TextView) view.findViewById(R.id.txtPayeeAccountNo);
			holder.lastPaymentView = (TextView) view.findViewById(R.id.lastPayment);
			holder.iconView = (ImageView) view.findViewById(R.id.image_icon);

			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (PayeeCellHolder) view.getTag();
		}

		// Forget the remembered view if it is being reused.
		if (view.equals(pressedView)) {
			pressedView = null;
		}

		// Add the Custom Font for the Row elements.
		holder.payeeNameView.setTypeface(typeface);
		holder.payeeAccountView.setTypeface(typeface);
		holder.lastPaymentView.setTypeface(typeface);

		// Set an ID on each cell, will be used to retrieve the selected payee.
		view.setId(position);

		// Get details to fill to the table columns.
		final Payee payee = payees.get(position);
		final String payeeAccount = payee.getPayeeAccNumber();
		final String payeeName = payee.getPayeeName();
		final String maskedPayeeAccount;
		final String nickName = payee.getPayeeNickName();

		// A null or blank account gives an empty string, so the view never shows stale or masked
		// whitespace.
		if (payeeAccount != null && !TextUtils.isEmpty(payeeAccount.trim())) {
			maskedPayeeAccount = Utils.maskValue(payeeAccount);
		}
		else {
			maskedPayeeAccount = "";
		}

		// For example, name "Electric Co" with nickname "  " shows "Electric Co", while nickname
		// "Power" shows "Power".
		String listPayeeName = payeeName;

		// A nickname replaces the payee name unless it is null or blank.
		if (nickName != null && !TextUtils.isEmpty(nickName.trim())) {
			listPayeeName = nickName;
		}

		// Fill the view text controls.
		holder.payeeNameView.setText(listPayeeName);
		holder.payeeNameView.setContentDescription(listPayeeName);
		holder.payeeAccountView.setText(maskedPayeeAccount);
		holder.payeeAccountView.setContentDescription(maskedPayeeAccount);

		// Payee E-Bill status.
		if (payee.getEBillStatus() == Payee.EBillStatus.ACTIVE) {
			ImageView eBillImage = holder.iconView;
			int eBillImageRes = R.drawable.ebill;
			String eBillImageDesc = Utils.getStringResource(R.string.bill_pay_payee_options_e_bill);

			eBillImage.setVisibility(View.VISIBLE);
			eBillImage.setImageResource(eBillImageRes);
			eBillImage.setColorFilter(ThemeColors.iconColor());
			eBillImage.setContentDescription(eBillImageDesc);
		}
		else {
			// Hidden explicitly so a recycled row does not keep a previous payee's e-bill icon.
			holder.iconView.setVisibility(View.GONE);
		}

		// Find out if last payment info is available and fill in to the views.
		if (payee.getLastPaymentDate() != null && payee.getLastPaymentAmount() != null) {
			holder.lastPaymentView.setVisibility(View.VISIBLE);

			// The stored date string is parsed, then reformatted in the default locale's medium
			// style. It is passed to the format string after the amount.
			Date date = DateFormatter.parseDate(payee.getLastPaymentDate());
			String amount = AmountFormatter.formatAmount(payee.getLastPaymentAmount());
			String dateText = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(date);
			String lastPayment = String.format(context.getString(R.string.lastPayment), amount, dateText);

			holder.lastPaymentView.setText(lastPayment);
			holder.lastPaymentView.setContentDescription(lastPayment);

			// Replaces the content description set just above with the accessibility wording,
			// using the same amount and date.
			lastPayment = String.format(context.getString(R.string.lastPayment_accessibility), amount, dateText);

			holder.lastPaymentView.setContentDescription(lastPayment);

			pressedView = view;
		}
		else {
			String noRecentPayment = Utils.getStringResource(R.string.noRecentPayment);
			// Visible in both branches, so the view always shows either payment info or the
			// fallback message.
			holder.lastPaymentView.setVisibility(View.VISIBLE);
			holder.lastPaymentView.setText(noRecentPayment);
			holder.lastPaymentView.setContentDescription(noRecentPayment);
		}
		return view;
	}
}
