/*
 * Saves changes to a scheduled payment with method type 4. The payment inside the info object is
 * serialized as the body and sent to a fixed path, and the reply goes to the edit payment handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.PaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.EditPaymentResponseHandler;
import app.net.response.ResponseHandler;

public class EditPaymentRequest extends BillPayBaseRequest
{
	/**
	 * Loaded once when the class loads; the URL has no per-payment part.
	 */
	private final static String PAYMENT_URL = Utils.getStringResource(R.string.scheduled_bill_payment_url);

	public EditPaymentRequest()
	{
		super();
		setMethodType(4);
	}

	@Override
	public String getRequestBody() throws Exception
	{
		// The body is the wrapped payment, not the info object that holds it.
		return serialize(((PaymentInfoObj)mBaseInfoObj).getPayment());
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new EditPaymentResponseHandler();
	}

	@Override
	public String getURL()
	{
		return mStrBaseUrl + PAYMENT_URL;
	}

}
