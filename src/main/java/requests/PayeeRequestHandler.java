package requests;

import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;

/** A screen that can send a payee request (e.g. to refresh one payee). */
public interface PayeeRequestHandler {
    void requestPayeeInfo(BillPayPayeeInfoObj request);
}
