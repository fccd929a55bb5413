package app.search;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

import results.ErrorResult;

/** A network or server error of a merchant search, as the common payees screen reads it. */
public class MerchantSearchErrorEvent extends ErrorResult {
    public MerchantSearchErrorEvent(Status status, ErrorType type, Throwable error) {
        super(status, type, error);
    }
}
