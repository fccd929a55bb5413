/*
 * Updates a disclosure status through the gateway with method type 4. The disclosure inside the
 * info object is the body. The URL is filled from the institution id and the product user GUID
 * that the same info object carries.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.DisclosureStatusInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.DisclosureParser;
import app.net.response.ResponseHandler;

public class DisclosureStatusRequest extends GatewayServiceRequest
{

	public DisclosureStatusRequest()
	{
		super();
		setMethodType(4);
	}

	@Override
	public String getRequestBody() throws Exception
	{
		DisclosureStatusInfoObj disclosure = (DisclosureStatusInfoObj)mBaseInfoObj;
		// Only the nested disclosure is serialized, not the info object holding it.
		return serialize(disclosure.getDisclosure());
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new DisclosureParser();
	}

	@Override
	public String getURL()
	{
		DisclosureStatusInfoObj disclosure = (DisclosureStatusInfoObj)mBaseInfoObj;

		// Both path values come from the info object, not from string resources or the session as
		// in the other gateway requests.
		String rightHandUrl = Utils.getFormattedString(R.string.update_disclosure_url, new Object[] {disclosure.getFIID(), disclosure.getProductUserGUID()});
			
		return new StringBuilder().append(mStrBaseUrl).append(rightHandUrl).toString();
	}

}
