/*
 * Holds bill pay settings with no setters: switches, optional Boolean capability flags, a payment
 * model, registration and add-payee sections, a success label and a script URL. The nested
 * sections and the model are not pre-created and may be null.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

/** Bill pay settings: switches, registration page, payment model and messages. */
public class BillPayConfiguration {

    /** Whether a payment is scheduled by its delivery date or by its send date. */
    public enum BillPayPaymentModel {
        DELIVER_BY, SEND_ON
    }

    /** The bill pay registration page. */
    public static class BillPayRegistrationConfig {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** The add-payee feature. */
    public static class BillPayAddPayeeConfig {
        /**
         * Separate from the top-level shutOffSwitch; both default to false.
         */
        private boolean shutOffSwitch;

        public boolean isShutOffSwitch() {
            return shutOffSwitch;
        }
    }

    private boolean shutOffSwitch;
    /**
     * A primitive, so it reads false when the data omits it.
     */
    private boolean completeConfigurationReceived;
    /**
     * Boxed Booleans, so null means the data gave no value, distinct from false; unboxing a null
     * one into boolean throws NullPointerException, so callers must check for null first.
     */
    private Boolean showDisclosures;
    /**
     * Null when the data names no model; otherwise DELIVER_BY or SEND_ON.
     */
    private BillPayPaymentModel paymentModel;
    /**
     * Neither section is pre-created, so getRegistration() and getAddPayee() may return null.
     */
    private BillPayRegistrationConfig registration;
    private BillPayAddPayeeConfig addPayee;
    private LocalizationLabel successMessage;
    private Boolean supportsFixedNumberOfPayments;
    private Boolean supportsPaymentEndDate;
    private Boolean supportsOnDueDate;
    private Boolean supportsDaysBeforeDueDate;
    private Boolean supportsDifferentLastPaymentAmount;
    private Boolean supportsEditablePaymentRuleEmail;
    /**
     * Typed java.net.URL, so the getter returns a parsed URL object.
     */
    private java.net.URL eBillEnrollmentScriptURL;

    public boolean isShutOffSwitch() {
        return shutOffSwitch;
    }

    public boolean isCompleteConfigurationReceived() {
        return completeConfigurationReceived;
    }

    public Boolean getShowDisclosures() {
        return showDisclosures;
    }

    public BillPayPaymentModel getPaymentModel() {
        return paymentModel;
    }

    public BillPayRegistrationConfig getRegistration() {
        return registration;
    }

    public BillPayAddPayeeConfig getAddPayee() {
        return addPayee;
    }

    public LocalizationLabel getSuccessMessage() {
        return successMessage;
    }

    public Boolean supportsFixedNumberOfPayments() {
        return supportsFixedNumberOfPayments;
    }

    public Boolean supportsPaymentEndDate() {
        return supportsPaymentEndDate;
    }

    public Boolean supportsOnDueDate() {
        return supportsOnDueDate;
    }

    public Boolean supportsDaysBeforeDueDate() {
        return supportsDaysBeforeDueDate;
    }

    public Boolean supportsDifferentLastPaymentAmount() {
        return supportsDifferentLastPaymentAmount;
    }

    public Boolean supportsEditablePaymentRuleEmail() {
        return supportsEditablePaymentRuleEmail;
    }

    /** Script the e-bill enrollment page loads; null when none is configured. */
    public java.net.URL getEBillEnrollmentScriptURL() {
        return eBillEnrollmentScriptURL;
    }
}
