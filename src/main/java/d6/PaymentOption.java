package d6;

/** A row of the bill-pay delivery options sheet (standard or expedited delivery). */
public interface PaymentOption {
    String getId();

    String getMethod();

    String getFee();

    String getDeliveryLabel();

    String getDeliveryDate();

    boolean isIconVisible();
}
