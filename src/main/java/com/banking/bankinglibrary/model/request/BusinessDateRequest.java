/*
 * Requests the bill pay business date. It uses method type 1, serializes the whole info object as
 * the body, uses a fixed path loaded once per class and parses the reply with a business date
 * parser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BusinessDateInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.BusinessDateResponseParser;
import app.net.response.ResponseHandler;

public class BusinessDateRequest extends BillPayBaseRequest
{
	private final static String sBusinessDateUrl = Utils.getStringResource(R.string.billpay_business_date);

	public BusinessDateRequest()
	{
		super();
		setMethodType(1);
	}

	@Override
	public String getRequestBody() throws Exception
	{
		// Serializes the info object itself rather than a bean nested inside it, as the payment
		// requests do.
		return serialize((BusinessDateInfoObj)mBaseInfoObj);
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new BusinessDateResponseParser();
	}

	@Override
	public String getURL()
	{
		return mStrBaseUrl+ sBusinessDateUrl;
	}

}
