/*
 * Builds the request that exchanges user credentials for OAuth credentials. getRequestHeaders
 * assembles OAuth 1.0 parameters: nonce, timestamp, plaintext signature method, institution id,
 * app token and, when present, username, password and TOTP values. It wraps them in an
 * OAuthMessage for this request's URL and adds the resulting Authorization header to the parent's
 * headers. The reply is routed by content type to an XML parser or a plain-text OAuth credential
 * parser.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.oauthauxclasses.SignatureMethodType;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import signing.RequestSigner;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import net.oauth.OAuthMessage;

import app.net.response.ClientCredentialResponseParser;
import app.net.response.OAuthCredentialParser;
import app.net.response.ResponseHandler;

public class ClientCredentialRequest extends MFABaseRequest
{

	public ClientCredentialRequest()
	{
		super();
		setMethodType(1);
	}

	@Override
	public Map<String, String> getRequestHeaders() throws GWSecurityException, UnknownHostException, SecureVaultException
	{
		// Starts from the parent's map and adds to it, so any headers the parent sets are kept.
		Map<String, String> headers = super.getRequestHeaders();
		
		ClientCredentialInfoObj info = (ClientCredentialInfoObj)mBaseInfoObj;

		// With no info object set, no Authorization header is added and only the parent's headers
		// are returned.
		if (info != null)
		{
			String userName = info.getUserName();
			String password = info.getPassword();
			String tokenId = info.getTotpTokenId();
			String passcode = info.getOneTimePasscode();
			
			
			String fid = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid));
			// getURL is reused so the OAuth message is built for the same address this class
			// reports.
			String url = getURL();

			String consumer = RequestSigner.consumerKey;
			String appToken = RequestSigner.appToken;

			// A TreeMap keeps the parameters sorted by key, which fixes their order in the entry
			// list and the header.
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("oauth_nonce", RequestSigner.nonce());
			params.put("oauth_version", "1.0");
			params.put("oauth_signature_method", SignatureMethodType.PLAINTEXT.getValue());

			// Blank or whitespace-only values are left out entirely, while non-blank ones are
			// added untrimmed; the same rule applies to the password below.
			if ((userName != null) && (userName.trim().length() > 0))
				params.put("xoauth_username", userName);

			if ((password != null) && (password.trim().length() > 0))
				params.put("xoauth_password", password);

			params.put("xoauth_fid", fid);
			params.put("xoauth_app_token", appToken);
			// Converts milliseconds to whole seconds by integer division, e.g. 1234567 ms becomes
			// "1234".
			params.put("oauth_timestamp", "" + System.currentTimeMillis() / 1000);

			// The signature is the fixed value "&" and goes out alongside the PLAINTEXT method
			// name set above.
			params.put("oauth_signature", "&");

			// Add in TOTP params, if needed
			RequestSigner.addTotpParams(tokenId, passcode, params);
			

			// The entries are copied after the TOTP step, so any parameters it added are part of
			// the message.
			ArrayList<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>();

			for (Map.Entry<String, String> entry : params.entrySet())
			{
				entries.add(entry);
			}

			// Built with an empty method string; only its Authorization header is used below.
			OAuthMessage oauthMessage = new OAuthMessage("", url, entries);

			String authHeader;
			try
			{
				// In the net.oauth API this argument is the realm, so the consumer key is written
				// as the header's realm value.
				authHeader = oauthMessage.getAuthorizationHeader(RequestSigner.consumerKey);
			}
			catch (IOException e)
			{
				// An IOException from building the header surfaces as GWSecurityException, one of
				// the exceptions this method declares.
				throw new GWSecurityException(e);
			}

			// The header name comes from a string resource, and this entry replaces any value the
			// parent put under that name.
			headers.put(Utils.getStringResource(R.string.authorization), authHeader);

		}

		return headers;
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		ResponseHandler responseHandler = null;

		// The handler follows the response media type, ignoring any parameters such as charset;
		// any other type yields null, and a null contentType throws.
		String mediaType = contentType.split(";")[0].trim();
		// For "application/xml; charset=UTF-8" the media type is "application/xml", so the XML
		// parser is built with the request type. "TEXT/PLAIN" takes the second branch because the
		// comparison ignores case.
		if (mediaType.equalsIgnoreCase("application/xml"))
			responseHandler = new ClientCredentialResponseParser(getRequestType());
		else if (mediaType.equalsIgnoreCase("text/plain"))
			responseHandler = new OAuthCredentialParser();

		return responseHandler;

	}

	@Override
	public String getURL()
	{
		return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.client_credential, new Object[] { Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)) })).toString();
	}

}
