/*
 * A merchant-list search result whose query and merchant list are filled in after construction.
 */
package results;

import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantTag;

import java.util.ArrayList;
import java.util.List;

/** The merchants matching a search text. */
public class MerchantListResult extends MerchantSearchResultEvent {
    public String query;
    /**
     * Starts empty, not null.
     */
    public List<MerchantTag> merchants = new ArrayList<>();

    public MerchantListResult() {
        super(Status.MERCHANT_LIST);
    }
}
