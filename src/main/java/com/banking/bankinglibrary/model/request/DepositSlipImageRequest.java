/*
 * Fetches a deposit slip image through the gateway with method type 2. The path carries the
 * institution id, user id, account id and deposit image identifier, and the transaction date and
 * account id type are added as query parameters. addBMAHeaders extends the parent's headers.
 */
package com.banking.bankinglibrary.model.request;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.DepositSlipImageInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.net.response.DepositSlipImageParser;
import app.net.response.ResponseHandler;

public class DepositSlipImageRequest extends GatewayServiceRequest
{

	public DepositSlipImageRequest()
	{
		super();
		setMethodType(2);
	}

	@Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException
	{
		Map<String, String> headers = super.getRequestHeaders();

		// Works on the parent's map in place, as CheckImageRequest does.
		addBMAHeaders(headers);
		return headers;
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new DepositSlipImageParser();
	}

	@Override
	public String getURL()
	{
		DepositSlipImageInfoObj imageInfo = (DepositSlipImageInfoObj)mBaseInfoObj;


		// Four values fill the template in order; unlike CheckImageRequest, the image identifier
		// sits in the path instead of an optional query parameter.
		String rightHandUrl = Utils.getFormattedString(R.string.get_deposit_slip_image_url, Utils.getStringResource(R.string.fiid), imageInfo.getUserId(), imageInfo.getAccountId(), imageInfo.getDepositImageIdentifier());

		// Both parameters below are always appended and percent-encoded by Uri.Builder, giving
		// ...?transDt=D&acctIdType=T.
		Uri.Builder builder = Uri.parse(mStrBaseUrl + rightHandUrl).buildUpon();
		builder.appendQueryParameter("transDt", imageInfo.getTransactionDate());
		builder.appendQueryParameter("acctIdType", imageInfo.getAccountIdType());

		return builder.toString();
	}

}
