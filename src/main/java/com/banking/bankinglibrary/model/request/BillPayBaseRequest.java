package com.banking.bankinglibrary.model.request;

/**
 * Base of the bill-pay gateway requests (payees, payments, e-bills, payment rules): signed gateway
 * headers, XML bodies from the subclasses, bill-pay XML responses.
 */
public abstract class BillPayBaseRequest extends GatewayServiceRequest {
}
