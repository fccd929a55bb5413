/*
 * Builds the request that fetches a payee's payment history. The constructor fixes method type 1,
 * and the body is the whole info object serialized. The URL is the base plus one fixed path, and
 * the payee id from the same info object goes to the response parser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeePaymentHistoryInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.BillPayPayeeHistoryParser;
import app.net.response.ResponseHandler;

public class BillPayPayeePaymentHistoryRequest extends BillPayBaseRequest
{
	/**
	 * Resolved once when the class loads and shared by every instance, since the URL has no
	 * per-request part.
	 */
	private final static String PAYMENT_URL = Utils.getStringResource(R.string.get_scheduled_bill_url);

	public BillPayPayeePaymentHistoryRequest()
	{
		super();
		setMethodType(1);
	}

	@Override
	public String getRequestBody() throws Exception
	{
		return serialize((BillPayPayeePaymentHistoryInfoObj)mBaseInfoObj);
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		BillPayPayeePaymentHistoryInfoObj info = (BillPayPayeePaymentHistoryInfoObj)mBaseInfoObj;
		// The payee id is read when the handler is created, so the info object must already be
		// set; a missing one fails here.
		return new BillPayPayeeHistoryParser(info.getPayeeId());
	}

	@Override
	public String getURL()
	{
		return mStrBaseUrl + PAYMENT_URL;
	}

}
