package com.banking.bankinglibrary.model.request;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PBaseInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import session.SessionManager;

/**
 * This is the base class intended to act as the parent for any P2P requests.
 * Any shared header information should go here.
 */
public abstract class P2PServiceRequest extends GatewayServiceRequest {
    /**
     * Runs before any subclass constructor, so subclasses building URLs from mStrBaseUrl get the
     * simulator URL when use_p2p_sim is set.
     */
    public P2PServiceRequest() {
        // Use the P2P simulator if the use_p2p_sim flag is set
        if (Utils.getBoolean(R.bool.use_p2p_sim)) {
            mStrBaseUrl = Utils.getString(R.string.p2p_simulator_base_url);
        }
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> retVal = super.getRequestHeaders();

        final P2PBaseInfoObj infoObj = (P2PBaseInfoObj) mBaseInfoObj;
        // The provider session header is sent only when an info object exists and its id is
        // neither null nor empty.
        if (infoObj != null) {
            String providerSessionId = infoObj.getProviderSessionId();
            if (!TextUtils.isEmpty(providerSessionId)) {
                retVal.put(Utils.getString(R.string.p2p_provider_id), providerSessionId);
            }
        }

        // These two headers are always added and replace any same-named header from the gateway
        // headers. A null customer id is stored as a null value.
        retVal.put(Utils.getString(R.string.p2p_payment_fiid), Utils.getString(R.string.fiid));
        retVal.put(Utils.getString(R.string.p2p_payment_urid), SessionManager.getInstance().customerId);

        return retVal;
    }

}
