/*
 * Cancels a scheduled payment with method type 3. The URL embeds the payment taken from the info
 * object, and the reply goes to an error code parser.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.CancelPaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.ErrorCodeParser;
import app.net.response.ResponseHandler;

public class CancelPaymentRequest extends BillPayBaseRequest
{

	public CancelPaymentRequest()
	{
		super();
		setMethodType(3);
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new ErrorCodeParser();
	}

	@Override
	public String getURL()
	{
		CancelPaymentInfoObj info = (CancelPaymentInfoObj)mBaseInfoObj;
		// Whatever getPayment returns is rendered into the path template by the format call; this
		// class builds no body.
		String rightHandUrl = Utils.getFormattedString(R.string.cancel_payment_url, info.getPayment());
		return new StringBuilder().append(mStrBaseUrl).append(rightHandUrl).toString();
	}

}
