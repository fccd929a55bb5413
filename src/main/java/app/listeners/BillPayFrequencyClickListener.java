package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.activities.fragment.BillPayAutomaticPaymentFragment;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;

import java.util.List;

/**
 * ListItemClickListener for recurring frequency list
 *
 */
public final class BillPayFrequencyClickListener implements AdapterView.OnItemClickListener {
    /**
     * The fragment hosting the frequency list.
     */
    public final BillPayAutomaticPaymentFragment fragment;

    /**
     * Construct a BillPayFrequencyClickListener.
     *
     * @param fragment host fragment
     */
    public BillPayFrequencyClickListener(BillPayAutomaticPaymentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Callback method to be invoked when an item in this view has been clicked.
     *
     * <p>Implementers can call getItemAtPosition(position) if they need
     * to access the data associated with the selected item.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the list.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
        // The dialog is dismissed and the row refreshed on every click; the choice is stored only
        // for a recurring rule.
        fragment.dismissRuleDialog();
        if (PaymentRule.RuleType.RECURRING == fragment.paymentRuleViewModel.getRuleType()) {
            BillPayRecurringRuleViewModel headerModel = fragment.paymentRuleViewModel.recurringRuleViewModel;
            List<BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum> frequencies =
                    BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum.getSelectableFrequencies();
            // position indexes getSelectableFrequencies(), so the dialog must list them in that
            // order. An out-of-range position stores nothing but still runs enableUpdateIfNeeded.
            if (position >= 0 && frequencies.size() > position) {
                BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum frequency =
                        headerModel.selectedFrequency = frequencies.get(position);
                // The rule keeps the enum constant's name, and the view model keeps the constant
                // itself.
                headerModel.recurringRule.setFrequency(frequency.name());
            }
            fragment.enableUpdateIfNeeded();
        }
        fragment.updateFrequencyRow();
    }
}
