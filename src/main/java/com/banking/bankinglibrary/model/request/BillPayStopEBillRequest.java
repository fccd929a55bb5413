/*
 * Stops e-bills for one payee. It uses method type 3, formats the payee id into the URL and passes
 * the reply to a stop-e-bill handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.utils.Utils;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayStopEBillInfoObj;

import app.net.response.ResponseHandler;
import app.net.response.StopEBillResponseHandler;

public class BillPayStopEBillRequest extends BillPayBaseRequest
{

	public BillPayStopEBillRequest()
	{
		super();
		setMethodType(3);
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new StopEBillResponseHandler();
	}

	@Override
	public String getURL()
	{
		BillPayStopEBillInfoObj info = (BillPayStopEBillInfoObj)mBaseInfoObj;
		// The payee id is the only info-object value read here, and this class has no
		// getRequestBody override.
		return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.stop_ebill_url, info.getPayeeId())).toString();
	}

}
