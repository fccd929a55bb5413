/*
 * Builds a payee request. Its URL carries the payee id, and its method type comes from the info
 * object, not from the constructor.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.utils.Utils;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;

import app.net.response.PayeeResponseHandler;
import app.net.response.ResponseHandler;

public class BillPayPayeeRequest extends BillPayBaseRequest
{

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new PayeeResponseHandler();
	}

	@Override
	public String getURL()
	{
		BillPayPayeeInfoObj info = (BillPayPayeeInfoObj)mBaseInfoObj;
		// The method type is set here as a side effect of building the URL, so it reflects
		// whichever info object is present when getURL runs.
		setMethodType(info.getRequestMethodType());
		return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.bill_pay_payee_url, info.getPayeeId())).toString();

	}

}
