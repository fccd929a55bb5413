/*
 * Builds list rows for scheduled payment rules. Each row shows a title, a timing summary, an
 * optional end condition and a turn-off link. For every row, getView wraps the rule in an
 * automatic or a recurring view model, depending on its rule type. The title, summary and end
 * sections each branch on that type again and read from whichever model was created. The turn-off
 * link records the row position on the host fragment and then shows a confirmation dialog that
 * carries accept and decline events.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.callbacks.FragmentHost;
import app.common.AmountFormatter;
import app.common.AppConfigProvider;
import app.common.DateFormatter;
import app.transfer.ui.AlertDialogs;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ScheduledAutomaticPaymentFragment;
import com.banking.bankinglibrary.events.DeletePaymentRuleAcceptEvent;
import com.banking.bankinglibrary.events.DeletePaymentRuleDeclinedEvent;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;

import java.util.List;

public final class PaymentRuleAdapter extends ArrayAdapter<PaymentRule>
{
    public LayoutInflater inflater;
    /**
     * This must be a ScheduledAutomaticPaymentFragment when a turn-off link is tapped, because the
     * click handler casts it to that type.
     */
    public FragmentHost host;

    public PaymentRuleAdapter(final Context context, final List<PaymentRule> rules, final FragmentHost pHost)
    {
        // Resource id 0 is passed because getView inflates its own layout for every row.
        super(context, 0, rules);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        host = pHost;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final RuleViewHolder holder;
        // A new row is inflated, with its four text views cached in a tag holder, only when
        // convertView is null. Otherwise the holder is read back from the recycled row's tag.
        if(convertView == null)
        {
            holder = new RuleViewHolder();

            convertView = this.inflater.inflate(R.layout.bill_pay_auto_pay_row, parent, false);
            holder.titleText = (TextView)convertView.findViewById(R.id.auto_pay_rule_title);
            holder.summaryText = (TextView)convertView.findViewById(R.id.auto_pay_rule_summary_text);
            holder.endConfigText = (TextView)convertView.findViewById(R.id.auto_pay_end_configuration_text);
            holder.turnOffText = (TextView)convertView.findViewById(R.id.auto_pay_turn_off);

            convertView.setTag(holder);
        }
        else
        {
            holder = (RuleViewHolder)convertView.getTag();
        }

        final PaymentRule ruleData = getItem(position);
        // For a null item no text or listener is set, and the row is returned as it is.
        if(ruleData != null)
        {
            final BillPayAutomaticRuleViewModel automaticMvcModel;
            final BillPayRecurringRuleViewModel recurringModel;
            // From here on only one of the two models is non-null. Every later branch tests the
            // same rule type, so each branch uses only the model that exists.
            if(PaymentRule.RuleType.AUTOMATIC == ruleData.getRuleType())
            {
                automaticMvcModel = new BillPayAutomaticRuleViewModel(ruleData.getAutomaticRule());
                recurringModel = null;
            }
            else
            {
                automaticMvcModel = null;
                recurringModel = new BillPayRecurringRuleViewModel(ruleData.getRecurringRule());
            }

            //Title
            String titleText = "";
            if(position >= 0)
            {
                if(PaymentRule.RuleType.AUTOMATIC == ruleData.getRuleType())
                {
                    // Resolve and cache the pay action from the rule's payment action
                    if(automaticMvcModel.payAction == null)
                    {
                        final PaymentAction paymentAction = automaticMvcModel.rule.getPaymentAction();
                        final String action = paymentAction != null ? paymentAction.getAction() : null;
                        BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum parsedAction = null;
                        // The action string must match an enum constant name exactly. An empty
                        // string skips the lookup and an unknown name is caught, so in both cases
                        // payAction stays null and the title gets empty action text.
                        if(!TextUtils.isEmpty(action))
                        {
                            try
                            {
                                parsedAction = BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.valueOf(action);
                            }
                            catch(IllegalArgumentException | NullPointerException e)
                            {
                                // unknown action: leave unset
                            }
                        }
                        automaticMvcModel.payAction = parsedAction;
                    }

                    final BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum payAction = automaticMvcModel.payAction;
                    String actionText = "";
                    if(payAction != null)
                    {
                        // A PAY_FIXED rule shows its formatted fixed amount, read after
                        // getAmountDetails has been called. Any other action shows its string
                        // resource in lower case.
                        if(BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_FIXED == payAction)
                        {
                            automaticMvcModel.getAmountDetails();
                            actionText = AmountFormatter.format(automaticMvcModel.amountDetails.getFixedAmount());
                        }
                        else
                        {
                            actionText = Utils.getStringResource(payAction.getStringResId()).toLowerCase();
                        }
                    }
                    // Both rule types use the same title template and differ only in the text
                    // placed into it.
                    titleText = Utils.getFormattedString(R.string.automatic_payment_item_title, actionText);
                }
                else
                {
                    titleText = Utils.getFormattedString(R.string.automatic_payment_item_title, recurringModel.getAmountText());
                }
            }

            holder.titleText.setText(titleText);
            holder.titleText.setContentDescription(titleText);

            // Summary text
            String summaryText;
            if(PaymentRule.RuleType.AUTOMATIC == ruleData.getRuleType())
            {
                if(automaticMvcModel.rule.isPayWhenBillArrives())
                {
                    //Pay when bill arrives
                    summaryText = Utils.getStringResource(R.string.bill_pay_payment_date_option_bill_arrival);
                }
                else if(automaticMvcModel.rule.getDaysBeforeDueDate() == 0)
                {
                    //on Due date
                    summaryText = Utils.getStringResource(R.string.bill_pay_summary_payment_date_option_due);
                }
                else
                {
                    // A positive day count gives a plural phrase with the prior-to-due suffix
                    // appended. For example, 3 picks the plural form for 3 and then adds the
                    // suffix. Zero was handled above, so only a negative count reaches the generic
                    // prior-to-due title.
                    final String days = Integer.toString(automaticMvcModel.rule.getDaysBeforeDueDate());
                    int numberOfDays = 0;
                    if(!TextUtils.isEmpty(days))
                    {
                        numberOfDays = Integer.parseInt(days);
                    }

                    if(numberOfDays > 0)
                    {
                        summaryText = Utils.getQuantityString2(
                                R.plurals.bill_pay_payment_date_option_n_days_prior_to_due,
                                numberOfDays, numberOfDays);
                        summaryText += Utils.getStringResource(R.string.bill_pay_summary_payment_date_option_prior_to_due_suffix);
                    }
                    else
                    {
                        summaryText = Utils.getStringResource(R.string.bill_pay_payment_date_option_prior_to_due_title);
                    }
                }
            }
            else
            {
                summaryText = recurringModel.getSummaryText();
            }

            holder.summaryText.setText(summaryText);
            holder.summaryText.setContentDescription(summaryText);

            //Ends with
            String finalEndConfigurationText = "";
            // The end line is hidden at the start of every bind, so a recycled row does not keep
            // an end line from an earlier rule. It is shown again only if text is built below.
            holder.endConfigText.setVisibility(View.GONE);
            if(PaymentRule.RuleType.AUTOMATIC == ruleData.getRuleType())
            {
                finalEndConfigurationText = "";
                BillPayAutomaticRuleViewModel.AmountDetails viewModel =
                        automaticMvcModel.getAmountDetails();
                if(viewModel != null)
                {
                    final String enteredAmount = viewModel.getThresholdAmount();
                    // A null threshold passes this check but then gives null text, which
                    // TextUtils.isEmpty treats as empty, so the line stays hidden. An amount that
                    // isValidAmount rejects is also dropped.
                    final boolean amountValid =  (enteredAmount == null)
                            || AppConfigProvider.isValidAmount(enteredAmount);

                    if(amountValid)
                    {
                        finalEndConfigurationText = viewModel.getThresholdAmount();
                    }
                }
                else
                {
                    finalEndConfigurationText = "";
                }

                // A threshold that passed the check, such as "50", is formatted as currency and
                // placed in the threshold template.
                if(!TextUtils.isEmpty(finalEndConfigurationText))
                {
                    finalEndConfigurationText = Utils.getFormattedString(R.string.
                                    bill_pay_automatic_payment_threshold_text,
                            Utils.formatCurrency(finalEndConfigurationText));
                }
            }
            else
            {
                // loadEndDate is called before endDate is read. An end date takes priority over a
                // payment count.
                recurringModel.loadEndDate();
                if(recurringModel.endDate != null)
                {
                    // The end date uses a locale-adjusted weekday, month and day pattern, with no
                    // year.
                    String dateFormat = DateFormatter.getLocalizedPattern(Utils.appContext, "EEE, MMM d");
                    String previewStrings = DateFormatter.formatDate(dateFormat, recurringModel.endDate);
                    finalEndConfigurationText =
                            Utils.getFormattedString(R.string.bill_pay_summary_payment_rule_until_end_date, previewStrings);
                }

                if(TextUtils.isEmpty(finalEndConfigurationText))
                {
                    // A payment count is used only when no end-date text was built. A positive
                    // count such as 12 picks the plural form for 12; a count of 0 or less leaves
                    // the end line hidden.
                    final int paymentCount = recurringModel.rule.getNumberOfPayments();
                    if(paymentCount > 0)
                    {
                        finalEndConfigurationText = Utils.getQuantityString2(R.plurals.bill_pay_automatic_payment_summary_end_no_of_payments_value, paymentCount, paymentCount);
                    }
                }
            }

            if(!TextUtils.isEmpty(finalEndConfigurationText))
            {
                holder.endConfigText.setVisibility(View.VISIBLE);
                holder.endConfigText.setText(finalEndConfigurationText);
                holder.endConfigText.setContentDescription(finalEndConfigurationText);
            }

            // The listener is set again on every bind, so a recycled row's link captures the
            // current position.
            holder.turnOffText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    final ScheduledAutomaticPaymentFragment fragment = (ScheduledAutomaticPaymentFragment)host;
                    // The position is stored on the fragment before the dialog opens, because the
                    // accept and decline events given to the dialog carry no reference to the
                    // rule.
                    fragment.selectedRuleIndex = position;
                    final AlertDialogs dialog = AlertDialogs.newInstance(
                            Utils.getStringResource(R.string.automatic_payment_turn_off_dialog_title),
                            Utils.getStringResource(R.string.automatic_payment_turn_off_dialog_message),
                            Utils.getStringResource(R.string.automatic_payment_turn_off_confirm_label),
                            new DeletePaymentRuleAcceptEvent(),
                            Utils.getStringResource(R.string.automatic_payment_turn_off_cancel_label),
                            new DeletePaymentRuleDeclinedEvent());

                    // The fragment's class name is used as the dialog tag.
                    dialog.show(fragment.getFragmentManager(), fragment.getClass().getName());
                }
            });
        }

        return convertView;
    }

    /**
     * Kept in each row's tag so that recycled rows skip the findViewById lookups.
     */
    public static final class RuleViewHolder
    {
        public TextView turnOffText;
        public TextView endConfigText;
        public TextView summaryText;
        public TextView titleText;
    }
}
