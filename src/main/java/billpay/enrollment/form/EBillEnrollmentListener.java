/*
 * Host callbacks: the form passes validated enrollment data to submitEnrollment, and a null script
 * result is reported through onSubmitFailed.
 */
package billpay.enrollment.form;

import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;

public interface EBillEnrollmentListener {
    void onComplete();
    void onSubmitFailed();
    void submitEnrollment(EBillEnrollmentData data);
    void returnToUpdateList(boolean refresh);
    void dismissKeyboard(boolean force);
    void getFormData(android.webkit.ValueCallback<String> callback);
}
