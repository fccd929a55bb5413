/*
 * Looks up the bill pay user id for the signed-in customer through the gateway, with method type
 * 2. The URL is built from the institution id resource and the customer id held by the session
 * singleton. The parent's headers gain a cache-control entry.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import session.SessionManager;

import app.net.response.BillsUserIdResponseHandler;
import app.net.response.ResponseHandler;

public class BillsUserIdRequest extends GatewayServiceRequest
{

	public BillsUserIdRequest()
	{
		super();
		setMethodType(2);
	}


	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new BillsUserIdResponseHandler();	
	}

	@Override
	public String getURL()
	{
		// Reads the customer id from SessionManager at call time, so the session must already hold
		// it when the URL is built.
		String rightHandUrl = Utils.getFormattedString(R.string.customer_id_url, Utils.getStringResource(R.string.fiid), SessionManager.getInstance().customerId);
		return new StringBuilder().append(mStrBaseUrl).append(rightHandUrl).toString();
	}

	@Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException
	{
		Map<String, String> headers = super.getRequestHeaders();
		// Adds to the parent's map rather than replacing it; both the header name and the no-cache
		// value come from string resources.
		headers.put(Utils.getStringResource(R.string.cache_control), Utils.getStringResource(R.string.no_cache));

		return headers;
	}

}
