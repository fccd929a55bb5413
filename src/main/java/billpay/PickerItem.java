package billpay;

/** An entry of a sectioned bill pay picker (payee, account): labels, number and its section. */
public interface PickerItem {
    String getSection();

    String getName();

    String getNumber();

    String getSecondaryLabel();

    String getSecondaryInfo();

    boolean isEBillActive();

    boolean hasSecondaryInfo();
}
