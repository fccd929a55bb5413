/*
 * Adapts the standard delivery option to the PaymentOption row interface; the fee and label text
 * come from string resources and the other values from the wrapped option.
 */
package app.accounts.detail;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.billpay.StandardPaymentOption;
import com.banking.bankinglibrary.utils.Utils;

import d6.PaymentOption;

/** The free standard delivery, always the first row of the delivery options. */
public class StandardOptionItem implements PaymentOption {
    private final StandardPaymentOption option;

    public StandardOptionItem(StandardPaymentOption option) {
        this.option = option;
    }

    /**
     * The standard row has no option id, so callers get null for it.
     */
    @Override public String getId() { return null; }
    @Override public String getMethod() { return option.getDeliveryMethod(); }
    @Override public String getFee() { return Utils.getStringResource(R.string.bill_pay_option_free); }
    @Override public String getDeliveryLabel() { return Utils.getStringResource(R.string.bill_pay_option_deliver_by); }

    @Override
    public String getDeliveryDate() {
        // Shows the business date's display form, or an empty string when the option has none;
        // getBusinessDate can then return null.
        return option.getBusinessDate() == null ? "" : option.getBusinessDate().getDeliveryDisplayFormat();
    }

    @Override public BusinessDate getBusinessDate() { return option.getBusinessDate(); }
    /**
     * This row shows no icon, unlike the paid rows.
     */
    @Override public boolean isIconVisible() { return false; }
}
