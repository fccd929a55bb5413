/*
 * Adapts a paid delivery option to the PaymentOption row interface, reading each value from the
 * wrapped option on every call.
 */
package app.accounts.detail;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOption;
import com.banking.bankinglibrary.utils.Utils;

import d6.PaymentOption;

/** A paid, faster delivery row of the delivery options. */
public class ExpeditedOptionItem implements PaymentOption {
    private final ExpeditedPaymentOption option;

    public ExpeditedOptionItem(ExpeditedPaymentOption option) {
        this.option = option;
    }

    @Override public String getId() { return option.getOptionId(); }
    @Override public String getMethod() { return option.getDeliveryMethod(); }
    /**
     * A null fee becomes an empty string instead of a formatted amount.
     */
    @Override public String getFee() { return option.getDeliveryFee() == null ? "" : Utils.formatCurrency(option.getDeliveryFee()); }
    @Override public String getDeliveryLabel() { return Utils.getStringResource(R.string.bill_pay_option_deliver_by); }
    /**
     * The shown date comes from the option's delivery date, while getBusinessDate returns its
     * separate business date.
     */
    @Override public String getDeliveryDate() { return option.getDeliveryDate().getDeliveryDisplayFormat(); }
    @Override public BusinessDate getBusinessDate() { return option.getBusinessDate(); }
    /**
     * Paid rows show the icon; the standard row hides it.
     */
    @Override public boolean isIconVisible() { return true; }
}
