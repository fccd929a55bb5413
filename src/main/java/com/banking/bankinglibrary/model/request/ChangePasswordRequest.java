/*
 * Sends the serialized info object with method type 1 to a path built from the normalized
 * institution id and parses the reply with the reauth code parser.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.ReauthCodeParser;
import app.net.response.ResponseHandler;

public class ChangePasswordRequest extends MFABaseRequest
{

	public ChangePasswordRequest()
	{
		super();
		setMethodType(1);
	}

	@Override
	public String getRequestBody() throws Exception
	{
		// The whole info object is the body, not a nested bean.
		return serialize((ChangePasswordInfoObj)mBaseInfoObj);

	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new ReauthCodeParser();

	}

	@Override
	public String getURL()
	{
		// The institution id resource goes through normalizeDiNumber before formatting;
		// ClientCredentialRequest builds its path the same way.
		return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.auth_changePinPassword, new Object[] { Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)) })).toString();
	}
}
