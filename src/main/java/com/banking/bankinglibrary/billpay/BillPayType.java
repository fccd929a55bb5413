/*
 * Groups the enums bill pay uses: payment delivery methods with their display strings, the two
 * e-bill enrolment kinds, and enrolment form field types. Field types are parsed from text by
 * name, ignoring case.
 */
package com.banking.bankinglibrary.billpay;

import com.banking.bankinglibrary.R;

/** Kinds used across bill pay: delivery methods, e-bill enrolment forms and their fields. */
public class BillPayType {

    public enum PaymentDeliveryMethod {
        // Ordinals are read by the delivery options sheet: 1 standard, 4 expedited electronic,
        // 5 overnight check.
        UNKNOWN(R.string.bill_pay_delivery_method_unknown),
        STANDARD_ELECTRONIC(R.string.bill_pay_payment_details_delivery_method_standard_label),
        STANDARD_CHECK(R.string.bill_pay_delivery_method_standard_check),
        EXPEDITED_CHECK(R.string.bill_pay_delivery_method_expedited_check),
        EXPEDITED_ELECTRONIC(R.string.bill_pay_delivery_method_expedited_electronic),
        OVERNIGHT_CHECK(R.string.bill_pay_delivery_method_overnight_check);

        /**
         * String resource of the label shown for this delivery method; reordering the constants
         * would change the ordinals the delivery options sheet relies on.
         */
        private final int stringResId;

        PaymentDeliveryMethod(int stringResId) {
            this.stringResId = stringResId;
        }

        public int getStringResId() {
            return stringResId;
        }
    }

    public enum EBillEnrollmentType { DYNAMIC_FORM, RESPONSIVE_PAGE }

    public enum EnrollmentFormElementType {
        TEXT, TEXT_INDICATE, TEXT_INDICATE_LOGIN, TEXT_INDICATE_LOGIN_PASSWORD, AUTH_TOKEN, NUMBER, CURRENCY,
        MOBILE, EMAIL, ZIP, DATE, DROPDOWN, COMBO_BOX, MULTI_SELECT, CHECKBOX, TERMS_AND_CONDITIONS, TC_URL,
        TC_INFO_DISP;

        /**
         * Matches the name against the constants ignoring case, e.g. "dropdown" gives DROPDOWN;
         * null or an unknown name such as "foo" falls back to TEXT.
         */
        public static EnrollmentFormElementType from(String name) {
            if (name != null) {
                for (EnrollmentFormElementType type : values()) {
                    if (type.name().equalsIgnoreCase(name)) {
                        return type;
                    }
                }
            }
            return TEXT;
        }
    }
}
