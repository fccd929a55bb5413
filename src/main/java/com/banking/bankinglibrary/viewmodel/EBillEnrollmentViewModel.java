/*
 * Turns an e-bill enrolment data container into form fields, one per enrolment token, in token
 * order. The constructor reads the container's enrolment data and builds a FormElement for each
 * token. A null container, null data or null token list leaves the element list empty. Each
 * FormElement copies its token's id, label, required flag and options, and maps the token's type
 * through BillPayType.EnrollmentFormElementType.from. Its value starts null and is written by
 * callers. BillingCycleEnum supplies display names for billing cycles.
 */
package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The fields of an e-bill enrolment form, built from the enrolment tokens. */
public class EBillEnrollmentViewModel {

    public enum BillingCycleEnum {
        NOT_SPECIFIED, WEEKLY, BI_WEEKLY, SEMI_MONTHLY, MONTHLY, BI_MONTHLY, QUATERLY, SEMI_ANNUALLY, ANNUALLY;

        @Override
        public String toString() {
            // Lower-casing with Locale.US keeps the result the same on every device locale;
            // underscores become spaces, so SEMI_ANNUALLY becomes "semi annually".
            String text = name().replace('_', ' ').toLowerCase(Locale.US);
            // Only the first letter is raised, so "semi annually" is shown as "Semi annually" and
            // BI_WEEKLY as "Bi weekly".
            return Character.toUpperCase(text.charAt(0)) + text.substring(1);
        }
    }

    public final EBillEnrollmentDataContainer billPayData;
    public final List<FormElement> elements = new ArrayList<>();

    public EBillEnrollmentViewModel(EBillEnrollmentDataContainer billPayData) {
        this.billPayData = billPayData;
        // A null container is allowed; it and a null token list both end with no form elements.
        EBillEnrollmentData data = billPayData == null ? null : billPayData.getEBillEnrollmentData();
        if (data != null && data.getTokens() != null) {
            for (EBillEnrollmentData.Token token : data.getTokens()) {
                elements.add(new FormElement(token));
            }
        }
    }

    /** One field of the form; its value is filled in as the user types. */
    public static class FormElement {
        public final String id;
        public final String label;
        public final boolean required;
        public final List<String> options;
        /**
         * Left unset by the constructor, so it is null until the user enters something.
         */
        public String value;
        private final BillPayType.EnrollmentFormElementType type;

        public FormElement(EBillEnrollmentData.Token token) {
            this.id = token.getTokenId();
            this.label = token.getDisplayLabel();
            this.required = token.isRequired();
            this.options = token.getOptions();
            this.type = BillPayType.EnrollmentFormElementType.from(token.getType());
        }

        public BillPayType.EnrollmentFormElementType getType() {
            return type;
        }
    }
}
