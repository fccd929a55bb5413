/*
 * Handles the bill-pay user lookup. parseData writes the login id, e-mail and expedited flag into
 * session fields, and handle decides success by whether a login id arrived. A missing login id
 * becomes a user error stored for the request.
 */
package app.net.response;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayUserDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import http.HttpResponse;
import session.SessionManager;

public class BillsUserIdResponseHandler extends BillPayBaseParser {

	// Stores login id, e-mail and expedited eligibility in the session instead of returning a container
	@Override
	public BaseDataContainer parseData(HttpResponse response) throws Exception {
		BillPayUserDataContainer billPayUserDataContainer = XmlResponseParser.serializer.read(BillPayUserDataContainer.class , new String(response.body));
		SessionManager.getInstance().loginId = billPayUserDataContainer.getLoginId();
		SessionManager.getInstance().emailAddress = billPayUserDataContainer.getEmailAddress();
		SessionManager.getInstance().expeditedPaymentEligible = billPayUserDataContainer.isExpeditedPaymentEligible();
		// Returns null, so nothing is stored as a data container. The results live only in loginId,
		// emailAddress and expeditedPaymentEligible.
		return null;
	}

	@Override
	public int handle(HttpResponse response) throws Exception {
		requestCode = response.requestCode;
		if(!isSuccessful(response)){
			ErrorDataContainer error = parseError(response);
			if(error!=null)
				SessionManager.getInstance().putErrorContainer(requestCode,error);
		}else {
			if(response.body!=null){
				parseData(response);
				// Reads the session field that parseData just set. TextUtils.isEmpty treats both
				// null and "" as empty, so either one yields the bill_noCustomerID error.
				if(!TextUtils.isEmpty(SessionManager.getInstance().loginId))
					return 2002;
				else{
					ErrorDataContainer errorContainer = new ErrorDataContainer();
					errorContainer.setErrorType("USER_ERROR");
					errorContainer.setErrorMessage(Utils.getStringResource(R.string.bill_noCustomerID));
					errorContainer.setErrorCode("bill_noCustomerID");
					SessionManager.getInstance().putErrorContainer(requestCode,errorContainer);
				}
			}
		}
		// Reached on a failed status, an empty login id, or a successful response with a null
		// body; that last case stores no error container.
		return 2008;
	}
}
