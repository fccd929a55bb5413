package d6;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;

/** A row of the bill-pay delivery options sheet (standard or expedited delivery). */
public interface PaymentOption {
    String getId();

    String getMethod();

    String getFee();

    String getDeliveryLabel();

    String getDeliveryDate();

    /** The business date the option sends the payment on. */
    BusinessDate getBusinessDate();

    boolean isIconVisible();
}
