/*
 * Lists remote check deposits in a sticky-header list, grouping rows by the id from getHeaderId
 * and labelling each group with getHeaderView. Submitted deposits share one Pending group, and
 * other deposits are grouped by the local day of their transaction date. Rows without a date share
 * one group with an empty header. getView builds each row from a holder cached in the view's tag,
 * showing the amount, status, a warning when the amount changed, a date for submitted deposits and
 * an image marker.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositStatus;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.LocalDate;

import app.common.AccessibilityHelper;
import app.common.DateFormatter;
import app.common.StatusStyler;
import theme.ThemeColors;
import stickyheaders.HeaderViewProvider;
import app.view.widgets.CustomFontResolver;

public final class RemoteDepositHistoryAdapter extends ArrayAdapter<RemoteDepositTransaction> implements HeaderViewProvider {

    public final Context context;
    public LayoutInflater inflater;

    public RemoteDepositHistoryAdapter(Context context, List objects) {
        super(context, 0, objects);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getHeaderView(int position, View convertView, @NonNull ViewGroup parent) {
        RemoteDepositTransaction transaction = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.account_list_header, parent, false);
        }
        TextView headerView = (TextView) convertView.findViewById(R.id.account_info_header);
        // The header text follows the same split as getHeaderId, so each group's label matches how
        // its rows were grouped.
        if (transaction.getStatus() == RemoteDepositStatus.SUBMITTED) {
            headerView.setText(R.string.Pending);
            headerView.setContentDescription(context.getString(R.string.Pending));
        } else {
            Date date = transaction.getTransactionDate();
            if (date != null) {
                String dateStr = DateFormatter.format(DateFormatter.createFormatter(context,
                        "EEE, MMM d"), date);
                headerView.setText(dateStr);
                headerView.setContentDescription(dateStr);
            } else {
                headerView.setText("");
                headerView.setContentDescription("");
            }
        }
        headerView.setBackgroundColor(ThemeColors.getBackgroundColor());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        RemoteDepositTransaction transaction = getItem(position);
        // Long.MAX_VALUE stays the id for non-submitted deposits with no date, putting all of them
        // in one group.
        long id = Long.MAX_VALUE;
        if (transaction.getStatus() == RemoteDepositStatus.SUBMITTED) {
            id = RemoteDepositStatus.SUBMITTED.ordinal();
        } else {
            Date date = transaction.getTransactionDate();
            if (date != null) {
                // The id is the earliest local instant of the transaction day, corrected for DST shifts around midnight
                LocalDate txDate = LocalDate.fromDateFields(date);
                int tempDate = txDate.getDayOfMonth();
                // The deprecated Date constructor builds local midnight of the transaction day;
                // years are offset from 1900 and months start at 0.
                Date hdrDateTime = new Date(txDate.getYear() - 1900, txDate.getMonthOfYear() - 1,
                        tempDate);

                LocalDate hdrDate = LocalDate.fromDateFields(hdrDateTime);

                // If that instant lands on an earlier day, the clock steps forward an hour
                // (3600000 ms) at a time until it reaches the transaction day. It then steps back
                // a second at a time while the day of month still matches, and finally forward one
                // second, giving the day's first whole second.
                if (hdrDate.compareTo(txDate) < 0) {
                    while (!hdrDate.equals(txDate)) {
                        hdrDateTime.setTime(hdrDateTime.getTime() + 3600000L);
                        hdrDate = LocalDate.fromDateFields(hdrDateTime);
                    }
                    while (hdrDateTime.getDate() == tempDate) {
                        hdrDateTime.setTime(hdrDateTime.getTime() - 1000L);
                    }
                    hdrDateTime.setTime(hdrDateTime.getTime() + 1000L);
                } else if (hdrDate.equals(txDate)) {
                    // When midnight already lands on the right day, an instant one DST saving
                    // earlier is tried and kept only if it is still the same day. With a saving of
                    // 3600000 ms, 00:00 moves to 23:00 of the previous day and is undone.
                    int DST = TimeZone.getDefault().getDSTSavings();
                    hdrDateTime.setTime(hdrDateTime.getTime() - DST);

                    if (hdrDateTime.getDate() != tempDate) {
                        hdrDateTime.setTime(hdrDateTime.getTime() + DST);
                    }
                }
                id = hdrDateTime.getTime();
            }
        }
        return id;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        RemoteDepositTransaction checkDeposit = getItem(position);
        View cellRowView;
        CheckHistoryViewHolder holder;
        if (convertView == null) {
            cellRowView = inflater.inflate(R.layout.rdc_check_history_item_cell, parent, false);
            holder = new CheckHistoryViewHolder();
            holder.amountView = (TextView) cellRowView.findViewById(R.id.check_amount);
            holder.dateView = (TextView) cellRowView.findViewById(R.id.check_date);
            holder.statusView = (TextView) cellRowView.findViewById(R.id.check_status);
            holder.imageView = (ImageView) cellRowView.findViewById(R.id.check_image);
            holder.warningView = (ImageView) cellRowView.findViewById(R.id.check_warning);
            // The typeface is set once when the row is inflated, so recycled rows keep it.
            Typeface typeface = CustomFontResolver.getTypefaceByIndex(context, 13);
            holder.amountView.setTypeface(typeface);
            holder.dateView.setTypeface(typeface);
            holder.statusView.setTypeface(typeface);
            cellRowView.setTag(holder);
        } else {
            cellRowView = convertView;
            holder = (CheckHistoryViewHolder) convertView.getTag();
        }

        String submitAmount = null;
        // A missing submitted amount leaves submitAmount null, and that null is what shows when no
        // differing current amount exists.
        if (checkDeposit.getSubmittedAmount() != null) {
            submitAmount = Utils.formatCurrency(checkDeposit.getSubmittedAmount().getAmount());
        }
        String currentAmount = null;
        if (checkDeposit.getCurrentAmount() != null) {
            currentAmount = Utils.formatCurrency(checkDeposit.getCurrentAmount().getAmount());
        }
        String displayAmount;
        // Both amounts are compared as formatted strings. With no current amount, or one that
        // formats the same as the submitted amount, the submitted amount shows without the
        // warning. For a submitted 100 and a current 80, the current amount shows with the warning
        // icon.
        if (currentAmount == null || currentAmount.equalsIgnoreCase(submitAmount)) {
            displayAmount = submitAmount;
            holder.warningView.setVisibility(View.GONE);
        } else {
            displayAmount = currentAmount;
            holder.warningView.setVisibility(View.VISIBLE);
        }
        holder.amountView.setText(displayAmount);
        holder.amountView.setContentDescription(Utils.getStringResource(R.string.amount_accessibility) +
                AccessibilityHelper.describe(displayAmount));
        holder.statusView.setText(StatusStyler.getLabel(checkDeposit.getStatus()));
        holder.statusView.setTextColor(StatusStyler.getColor(context,
                checkDeposit.getStatus()));
        // Only submitted deposits show a date, formatted as yyyy-MM-dd and then reformatted to
        // MM/dd/yy. Other statuses hide the date, since their header already shows the day.
        if (checkDeposit.getStatus() == RemoteDepositStatus.SUBMITTED) {
            String displayDate;

            if (checkDeposit.getTransactionDate() != null) {
                String systemDate = DateFormatter.format("yyyy-MM-dd", checkDeposit.getTransactionDate());
                displayDate = DateFormatter.reformat(systemDate, "MM/dd/yy");
            } else {
                displayDate = "";
            }
            holder.dateView.setText(displayDate);
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setVisibility(View.GONE);
        }
        if (checkDeposit.isHasImage()) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        return cellRowView;
    }

    public static final class CheckHistoryViewHolder {
        public TextView amountView;
        public TextView dateView;
        public TextView statusView;
        public ImageView imageView;
        public ImageView warningView;
    }
}
