/*
 * Builds an MFA request with method type 1 that posts the attached InitOOBwithDestInfoObj as its
 * serialized body. The URL is formatted from the normalized FI id resource, and headers come from
 * MFABaseRequest.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.InitOOBParser;
import app.net.response.ResponseHandler;

public class InitiateOOBRequest extends MFABaseRequest {

	public InitiateOOBRequest() {
		super();
		setMethodType(1);
	}

	@Override
	public String getRequestBody() throws Exception {
		InitOOBwithDestInfoObj infoObj = (InitOOBwithDestInfoObj) mBaseInfoObj;
		return serialize(infoObj);
	}

	@Override
	public ResponseHandler getResponseHandler(String responseBody) {
		return new InitOOBParser();
	}

	@Override
	public String getURL() {
		// The FI id comes from the fiid resource, passed through Utils.normalizeDiNumber before
		// formatting; nothing from the info object enters the URL.
		return new StringBuilder(mStrBaseUrl).append(Utils.getFormattedString(R.string.retrieve_init_oob_v5,
				Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)))).toString();
	}

}
