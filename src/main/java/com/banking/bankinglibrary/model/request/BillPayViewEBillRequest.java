package com.banking.bankinglibrary.model.request;

import androidx.fragment.app.m_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayViewEBillInfoObj;

import app.net.response.ResponseHandler;
import app.net.response.ViewEBillResponseHandler;

public class BillPayViewEBillRequest extends BillPayBaseRequest
{

	public BillPayViewEBillRequest()
	{
		super();
		setMethodType(2);
	}

	@Override
	public ResponseHandler getResponseHandler(String contentType)
	{
		return new ViewEBillResponseHandler();
	}

	@Override
	public String getURL()
	{
		BillPayViewEBillInfoObj info = (BillPayViewEBillInfoObj)mBaseInfoObj;
		// Unlike the other eBill requests, this path is keyed by the bill id, not the payee id.
		return m_2.a(R.string.view_ebill_url, new Object[] { info.getBillId() }, new StringBuilder().append(mStrBaseUrl));
	}

}
