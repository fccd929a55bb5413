/*
 * Base for MFA requests. Each request gets the common headers, a fixed "OAuth" authorization
 * value, the session's stored state handle when one exists, and the session id. The default body
 * is an empty string; subclasses override it when they send data.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import session.SessionManager;

/**
 * This class works as the abstract base class for all the MFA service requests.
 */
public abstract class MFABaseRequest extends BaseRequestCreator {


	@Override
	public String getRequestBody() throws Exception {
		// Empty string instead of null, unlike GatewayServiceRequest.
		return "";
	}

	@Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException,
			GWSecurityException, SecureVaultException {
		final Map<String, String> headers = getCommonHeaders();
		final HashMap<String, String> stateHandles = SessionManager.getInstance().stateHeaders;
		// The authorization value is the literal "OAuth"; no signature is computed for these
		// requests.
		headers.put(Utils.getStringResource(R.string.authorization), "OAuth");
		final String stateHandle = stateHandles.get(Utils.getStringResource(R.string.intuit_ifs_statehandle));
		// The state handle header is sent only when the session's stateHeaders map holds a value
		// under that key.
		if(stateHandle != null) {
			headers.put(Utils.getStringResource(R.string.intuit_ifs_statehandle), stateHandle);
		}
		// Added on every call, whether or not the session is secure.
		headers.put(Utils.getStringResource(R.string.intuit_seesionId), SessionManager.getInstance().sessionId);
		return headers;
	}
}
