/*
 * Asks for bill pay data changes with method type 2 at a fixed path; it reads no info object at
 * all.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.BillsChangeResponseParser;
import app.net.response.ResponseHandler;

public class BillsDataChangeRequest extends BillPayBaseRequest
{

	public BillsDataChangeRequest()
	{
		super();
		setMethodType(2);
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new BillsChangeResponseParser();
	}

	@Override
	public String getURL()
	{
		// The path resource is looked up on every call rather than cached in a static field, as
		// some sibling requests do.
		String rightHandUrl = Utils.getStringResource(R.string.billpay_data_change);
			
		return new StringBuilder().append(mStrBaseUrl).append(rightHandUrl).toString();
	}

}
