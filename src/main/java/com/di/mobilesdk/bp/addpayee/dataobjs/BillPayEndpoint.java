/*
 * Wraps one URL string. The two static instances hold preset merchant and payee service addresses.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

public final class BillPayEndpoint {
    public static BillPayEndpoint merchantUrl = new BillPayEndpoint("http://qa.billpay.example/payment/v1/realm/0/merchant");
    public static BillPayEndpoint payeeUrl = new BillPayEndpoint("http://qa.billpay.example/payment/v1/realm/0/payee");
    public String url;

    public BillPayEndpoint(String url) {
        this.url = url;
    }
}
