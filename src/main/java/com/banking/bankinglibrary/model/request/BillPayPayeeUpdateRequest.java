/*
 * Sends an updated payee to a fixed payees path with method type 4. Only the payee inside the info
 * object is serialized, and the reply goes to the payee handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeUpdateInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.PayeeResponseHandler;
import app.net.response.ResponseHandler;

public class BillPayPayeeUpdateRequest extends BillPayBaseRequest
{
	/**
	 * Loaded once per class; the URL carries no id, so the payee is identified only through
	 * whatever the body holds.
	 */
	private static final String PAYEE_URL = Utils.getStringResource(R.string.payees_url);

	public BillPayPayeeUpdateRequest()
	{
		super();
		setMethodType(4);
	}

	@Override
	public String getRequestBody() throws Exception
	{
		// The body is the wrapped payee, not the info object around it.
		return serialize(((BillPayPayeeUpdateInfoObj)mBaseInfoObj).getPayee());
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new PayeeResponseHandler();
	}

	@Override
	public String getURL()
	{
		return mStrBaseUrl + PAYEE_URL;
	}

}
