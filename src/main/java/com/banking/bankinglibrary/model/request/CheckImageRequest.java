/*
 * Fetches a check image through the gateway with method type 2. The path holds the institution id,
 * user id and account id, and the check details go in as query parameters. The parent's headers
 * are extended by addBMAHeaders.
 */
package com.banking.bankinglibrary.model.request;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.CheckImageInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.net.response.CheckImageResponseParser;
import app.net.response.ResponseHandler;

public class CheckImageRequest extends GatewayServiceRequest
{

	public CheckImageRequest()
	{
		super();
		setMethodType(2);
	}

	@Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException
	{
		Map<String, String> headers = super.getRequestHeaders();
		// Mutates the map returned by the parent in place, then returns that same map.
		addBMAHeaders(headers);
		return headers;
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new CheckImageResponseParser();
	}

	@Override
	public String getURL()
	{
		CheckImageInfoObj imageInfo = (CheckImageInfoObj)mBaseInfoObj;
		// Three values fill the path template in order: the institution id resource, the user id
		// and the account id.
		String rightHandUrl = Utils.getFormattedString(R.string.get_check_image_url, Utils.getStringResource(R.string.fiid), imageInfo.getUserId(), imageInfo.getAccountId());

		// Uri.Builder percent-encodes each value passed to appendQueryParameter, so dates and ids
		// can be added as they are.
		Uri.Builder builder = Uri.parse(mStrBaseUrl + rightHandUrl).buildUpon();

		// Only the image identifier is checked for null. The three parameters below are always
		// appended, with the identifier first when present, e.g.
		// ...?checkImgIdentifier=X&transDt=D&chkNum=N&acctIdType=T.
		if (imageInfo.getCheckImageIdentifier() != null)
			builder.appendQueryParameter("checkImgIdentifier", imageInfo.getCheckImageIdentifier());

		builder.appendQueryParameter("transDt", imageInfo.getTransactionDate());
		builder.appendQueryParameter("chkNum", imageInfo.getCheckNumber());
		builder.appendQueryParameter("acctIdType", imageInfo.getAccoutIdType());

		return builder.toString();
	}

}
