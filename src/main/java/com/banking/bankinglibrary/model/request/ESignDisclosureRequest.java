/*
 * Records acceptance of an e-sign disclosure. The info object is copied into the nested
 * Disclosures and DisclosureObj beans, which Simple XML serializes as the body. getURL chooses the
 * method type by whether a disclosure already exists and formats the institution id and customer
 * id into the path. The reply is parsed for a reauth code.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.ESignDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import app.net.response.ReauthCodeParser;
import app.net.response.ResponseHandler;

// Status valid values: Y/N
public class ESignDisclosureRequest extends GatewayServiceRequest
{ 
	@Override
	public String getRequestBody() throws Exception
	{
		ESignDisclosureInfoObj info =  (ESignDisclosureInfoObj)mBaseInfoObj;
		// A fresh wrapper is built on each call, so the body reflects the info object set at that
		// moment.
		return serialize(new Disclosures(info));
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new ReauthCodeParser();
	}

	@Override
	public String getURL()
	{
		ESignDisclosureInfoObj info = (ESignDisclosureInfoObj)mBaseInfoObj;
		
		// No constructor sets the method type, so getURL must run before the type is read. An
		// existing disclosure uses 4 and a new one 1, the same pairing as
		// BillPaySubmitPaymentRuleRequest.
		if(info.isExistingDisclosure())
			setMethodType(4);
		else
			setMethodType(1);
		
		String rightHandUrl = Utils.getFormattedString(R.string.update_esign_disclosure_url, new Object[] {info.getFIID(), info.getFICustomerId()});

		return new StringBuilder().append(mStrBaseUrl).append(rightHandUrl).toString();
	}

	/**
	 * strict = false lets reading ignore unknown elements; every field is optional, so a null one
	 * is left out of the XML.
	 */
	@Root(name = "disclosure", strict = false)
	public static class DisclosureObj
	{
		@Element(required = false, name = "fiId")
		private String mFIID;
		
		@Element(required = false, name = "type")
		private String mType;
		
		@Element(required = false, name = "updateDate")
		private String mUpdatedDate;
		
		@Element(required = false, name = "status")
		private String mStatus;
		
		/**
		 * Private, so instances are made only by Disclosures from an info object.
		 */
		private DisclosureObj(String fiid, boolean status, String type, String date)
		{
			mFIID = fiid;
			mType = type;
			mUpdatedDate = date;
			
			// true becomes "Y" and false becomes "N".
			mStatus = status? "Y" : "N";
		}
	}
	
	/**
	 * Root element of the body, in the fiCustomer v2 namespace. It holds one disclosure element,
	 * which is required, and the constructor always fills it.
	 */
	@Root(name = "Disclosures", strict = false)
	@Namespace(reference = "http://schema.banking.example/domain/banking/fiCustomer/v2")
	public static class Disclosures extends BaseInfoObj
	{
		@Element(name = "disclosure")
		private DisclosureObj disclosureObj;
		
		private Disclosures(ESignDisclosureInfoObj info)
		{
			// Takes the FIID, the acceptance flag, the type and the update date from the info
			// object; a null string result just leaves that element out.
			disclosureObj = new DisclosureObj(info.getFIID(), info.hasAccepted(), info.getDisclosureType(), info.getUpdatedDate());
		}
	}
}
