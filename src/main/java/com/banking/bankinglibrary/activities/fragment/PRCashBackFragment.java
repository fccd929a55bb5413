/*
 * Shows cash back for the account picked by findSelectedAccountIndex, reading its redemption list
 * from the PRUserOffersDataContainer stored in the session. When that account has redemption
 * entries and a total above zero, the screen lists each redemption whose month difference from
 * now, as returned by DateFormatter.compareMonths, is -1, 0 or 1. Each one becomes a
 * merchant-and-amount row in one of three tables headed by next, current and last month, with
 * per-table and overall totals. Otherwise the first-use layout shows a zero total and a message
 * filled with month names. The back key returns to the PR list activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.DateFormatter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.PRListActivity;
import com.banking.bankinglibrary.model.datacontainer.PRUserOffersDataContainer;
import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;
import com.banking.bankinglibrary.model.datacontainer.useroffers.RedemptionInfo;
import com.banking.bankinglibrary.utils.Utils;

import app.listeners.AccountOfferFragment;

import session.SessionManager;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class PRCashBackFragment extends AccountOfferFragment {

    /**
     * Builds a table row whose first column reads the no-redemptions text; one is added to each of
     * the three month tables whose total ends at zero.
     */
    public static RelativeLayout createEmptyRow(LayoutInflater inflater) {
        RelativeLayout emptyRow = (RelativeLayout) inflater.inflate(R.layout.pr_cashback_table_row, null);
        TextView textViewColumn1 = (TextView) emptyRow.findViewById(R.id.textViewColumn1);
        textViewColumn1.setText(Utils.getStringResource(R.string.no_redemptions));
        return emptyRow;
    }

    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        // Checks the event's own key code; on back it finishes the host, opens PRListActivity and
        // returns true so the base handler does not also act.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            Intent intent = new Intent(context, PRListActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDownEvent(keyCode, event);
    }

    /**
     * Fills in the cash back tables for the selected account.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showHostDialog(0);

        PRUserOffersDataContainer container = (PRUserOffersDataContainer) SessionManager.getInstance().get(PRUserOffersDataContainer.class.getName());
        // findSelectedAccountIndex comes from AccountOfferFragment; the same index selects the
        // account entry in each getList() lookup below.
        int selectedAccountIndex = findSelectedAccountIndex(container.getList());

        PRUserOffersDataContainer prDetailData = (PRUserOffersDataContainer) SessionManager.getInstance().get(PRUserOffersDataContainer.class.getName());
        List<OfferRedemption> referencedOffers = null;
        if (prDetailData != null && prDetailData.getList() != null) {
            referencedOffers = ((AccountOfferRedemption) prDetailData.getList().get(selectedAccountIndex)).getRedemptionList();
        }

        /* 
        * Layout Views 
        */
        RelativeLayout returnUserLayout = (RelativeLayout) findViewByIdSafe(R.id.relativeLayoutReturnUse);
        RelativeLayout firstUserLayout = (RelativeLayout) findViewByIdSafe(R.id.relativeLayoutFirstUse);

        // A zero or negative account total shows the first-use layout even when redemption entries
        // exist.
        if (referencedOffers != null && referencedOffers.size() > 0
                && !(((AccountOfferRedemption) ((PRUserOffersDataContainer) SessionManager.getInstance()
                .get(PRUserOffersDataContainer.class.getName())).getList().get(selectedAccountIndex)).getTotalRedemptionAmount() <= 0.0f)) {
            firstUserLayout.setVisibility(View.GONE);
            returnUserLayout.setVisibility(View.VISIBLE);

            // Short month names for the table headings; the first-use branch uses full names.
            String currentMonth = DateFormatter.formatMonth(0, "MMM");
            String nextMonth = DateFormatter.formatMonth(1, "MMM");
            String lastMonth = DateFormatter.formatMonth(-1, "MMM");

            Date now = new Date();

            TextView textViewMonth1 = (TextView) findViewByIdSafe(R.id.textViewMonth1);
            textViewMonth1.setText(Utils.getFormattedString(R.string.to_be_deposited, nextMonth));
            TextView textViewMonth2 = (TextView) findViewByIdSafe(R.id.textViewMonth2);
            textViewMonth2.setText(Utils.getFormattedString(R.string.to_be_deposited, currentMonth));
            TextView textViewMonth3 = (TextView) findViewByIdSafe(R.id.textViewMonth3);
            textViewMonth3.setText(Utils.getFormattedString(R.string.deposited_end_of, lastMonth));

            TableLayout tableLayoutMonth2 = (TableLayout) findViewByIdSafe(R.id.tableLayoutMonth2);
            tableLayoutMonth2.setShrinkAllColumns(true);

            TableLayout tableLayoutMonth1 = (TableLayout) findViewByIdSafe(R.id.tableLayoutMonth1);
            tableLayoutMonth1.setShrinkAllColumns(true);

            TableLayout tableLayoutMonth3 = (TableLayout) findViewByIdSafe(R.id.tableLayoutMonth3);
            tableLayoutMonth3.setShrinkAllColumns(true);

            LayoutInflater inflater = LayoutInflater.from(context);

            // Table 2 holds difference 0, table 1 difference 1 and table 3 difference -1, matching
            // headings built from month offsets 0, 1 and -1; totalCashback sums all three.
            float totalMonth2 = 0.0f;
            float totalMonth1 = 0.0f;
            float totalMonth3 = 0.0f;

            float totalCashback = 0.0f;

            for (OfferRedemption rdOffer : referencedOffers) {
                List<RedemptionInfo> redemptions = rdOffer.getRedemptionInfo();
                if (redemptions == null) {
                    continue;
                }

                for (RedemptionInfo redemption : redemptions) {

                    // Float.parseFloat throws NumberFormatException for non-numeric text, and it
                    // runs outside the try, so only date parsing failures are caught below.
                    float redeemedAmount = Float.parseFloat(redemption.getRedeemedAmount().trim());

                    Date paidDate;
                    try {
                        // A date that fails to parse is logged and the redemption is left out of
                        // every total and table.
                        paidDate = DateFormatter.parseDate(redemption.getPaidDate());
                        int difference = DateFormatter.compareMonths(paidDate, now);

                        // Keeps differences -1, 0 and 1; a redemption two or more months away is
                        // neither listed nor counted in totalCashback.
                        if (Math.abs(difference) < 2) {
                            totalCashback += redeemedAmount;

                            RelativeLayout columnLayout = (RelativeLayout) inflater.inflate(R.layout.pr_cashback_table_row, null);

                            TextView textViewColumn1 = (TextView) columnLayout.findViewById(R.id.textViewColumn1);
                            TextView textViewColumn2 = (TextView) columnLayout.findViewById(R.id.textViewColumn2);

                            textViewColumn1.setText(rdOffer.getMerchantName());
                            // The cell shows the original amount string formatted, not the parsed
                            // float.
                            textViewColumn2.setText(Utils.formatCurrency(redemption.getRedeemedAmount()));

                            if (difference == 0) {
                                totalMonth2 += redeemedAmount;
                                // A row is added only if the running total is nonzero after adding
                                // it: amounts 3.00 then -3.00 add the first row but drop the
                                // second, and a leading 0.00 row is dropped.
                                if (totalMonth2 != 0.0f) {
                                    tableLayoutMonth2.addView(columnLayout);
                                }
                            } else if (difference == 1) {
                                totalMonth1 += redeemedAmount;
                                if (totalMonth1 != 0.0f) {
                                    tableLayoutMonth1.addView(columnLayout);
                                }
                            } else if (difference == -1) {
                                totalMonth3 += redeemedAmount;
                                if (totalMonth3 != 0.0f) {
                                    tableLayoutMonth3.addView(columnLayout);
                                }
                            }
                        }
                    } catch (ParseException e) {
                        Utils.logError();
                    }

                }
            }

            // Tested on the total, not on rows added, so in the 3.00 then -3.00 case the table
            // shows that first row plus the no-redemptions row.
            if (totalMonth2 == 0.0f) {
                RelativeLayout emptyRow = createEmptyRow(inflater);
                tableLayoutMonth2.addView(emptyRow);
            }

            if (totalMonth1 == 0.0f) {
                RelativeLayout emptyRow = createEmptyRow(inflater);
                tableLayoutMonth1.addView(emptyRow);
            }

            if (totalMonth3 == 0.0f) {
                RelativeLayout emptyRow = createEmptyRow(inflater);
                tableLayoutMonth3.addView(emptyRow);
            }

            // Float string concatenation gives e.g. "12.5" for 12.5f, while totals of ten million
            // or more turn into exponent form such as "1.0E7" before formatCurrency sees them.
            String formattedCashBackTotal = Utils.formatCurrency(totalCashback + "");
            Utils.logError();
            String formattedCashBack2 = Utils.formatCurrency(totalMonth2 + "");
            Utils.logError();
            String formattedCashBack1 = Utils.formatCurrency(totalMonth1 + "");
            Utils.logError();

            TextView tvTotalCashBack = (TextView) findViewByIdSafe(R.id.tvTotalCashBack);
            tvTotalCashBack.setText(formattedCashBackTotal);

            TextView tvTotalMonth2 = (TextView) findViewByIdSafe(R.id.tvTotalMonth2);
            tvTotalMonth2.setText(formattedCashBack2);

            TextView tvTotalMonth1 = (TextView) findViewByIdSafe(R.id.tvTotalMonth1);
            tvTotalMonth1.setText(formattedCashBack1);

            TextView tvTotalMonth3 = (TextView) findViewByIdSafe(R.id.tvTotalMonth3);
            tvTotalMonth3.setText(Utils.formatCurrency(totalMonth3 + ""));
        } else {
            TextView tvTotalCashBack = (TextView) findViewByIdSafe(R.id.tvTotalCashBack);
            // The first-use layout always shows a zero total.
            String redemptionResult = "0.00";
            tvTotalCashBack.setText(Utils.formatCurrency(redemptionResult));

            String currentMonth = DateFormatter.formatMonth(0, "MMMM");
            String nextMonth = DateFormatter.formatMonth(1, "MMMM");
            String lastMonth = DateFormatter.formatMonth(-1, "MMMM");

            TextView whenWillText = (TextView) findViewByIdSafe(R.id.whenWillTVText);
            // The format string receives four arguments: last month, current month twice, then
            // next month, all as full names.
            whenWillText.setText(Utils.getFormattedString(R.string.Shop_in_december, lastMonth, currentMonth, currentMonth, nextMonth));

            returnUserLayout.setVisibility(View.GONE);
            firstUserLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.pr_cashback_layout, null);
        return rootView;
    }
}
