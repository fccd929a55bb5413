// Stand-in for the DI mobile SDK bill-pay add-payee module: the merchant search answer (<MerchantListResponse><merchant>...</merchant>...).
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "MerchantListResponse", strict = false)
public class MerchantListResponse {
    @ElementList(entry = "merchant", inline = true, required = false)
    private ArrayList<MerchantTag> merchants = new ArrayList<>();

    public List<MerchantTag> getMerchants() {
        return merchants != null ? merchants : new ArrayList<>();
    }
}
