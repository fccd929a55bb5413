/*
 * Fetches one e-bill with method type 2. It formats the bill id into its URL template and hands
 * the reply to the view-e-bill handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.utils.Utils;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayViewEBillInfoObj;

import app.net.response.ResponseHandler;
import app.net.response.ViewEBillResponseHandler;

public class BillPayViewEBillRequest extends BillPayBaseRequest
{

	public BillPayViewEBillRequest()
	{
		super();
		setMethodType(2);
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new ViewEBillResponseHandler();
	}

	@Override
	public String getURL()
	{
		BillPayViewEBillInfoObj info = (BillPayViewEBillInfoObj)mBaseInfoObj;
		// Unlike the stop-e-bill request, the key here is getBillId rather than a payee id.
		return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.view_ebill_url, info.getBillId())).toString();
	}

}
