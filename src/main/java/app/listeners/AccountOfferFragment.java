/*
 * Picks which offer-redemption account starts out selected, and releases shared image and adapter
 * state when the offers screen closes. findSelectedAccountIndex reads the stored account id from
 * preferences and publishes the chosen entry's PR account id in a static field. The two lifecycle
 * hooks clear the image downloader's caches.
 */
package app.listeners;

import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.components.ImageDownloader;

import app.adapters.OfferRedemptionAdapter;
import app.bridge.util.SecurityHelper;
import app.p2p.screens.BaseFragment;

import java.util.ArrayList;

public class AccountOfferFragment
        extends BaseFragment {

    /**
     * Written by findSelectedAccountIndex as a side effect, and left unchanged when that method
     * gets a null or empty list.
     */
    public static String selectedPrAccountId;

    /** State of the offer screens' footer (0: shown once the offers have loaded). */
    public int footerState;

    public void setFooterState(int state) {
        this.footerState = state;
    }

    // Returns the index of the stored selected account, or 0 when it is not in the list
    public static int findSelectedAccountIndex(
        ArrayList redemptions) {
    	String selectedAccountID;
    	// The preferences file is named by the hashed device id after URL encoding.
    	String hashKey = SecurityHelper.getHashedDeviceId();
    	
    	hashKey = Utils.urlEncode(hashKey);

    	// A missing key gives null, which equalsIgnoreCase never matches, so the loop falls back
    	// to index 0.
    	selectedAccountID = Utils.appContext.getSharedPreferences(hashKey,0).getString("KEY_PR_SELECTED_ACC_ID", null);

    	int i = 0;
    	
        if ((redemptions != null) && (redemptions.size() > 0))
        {  
          
          for (int j = 0; j < redemptions.size(); j++)
          {
            AccountOfferRedemption redemption = (AccountOfferRedemption)redemptions.get(j);
            if (redemption.getAccountId().equalsIgnoreCase(selectedAccountID))
            {
              i = j;
              break;
            }
          }
          // Runs for the match or for the fallback entry. For example, no match in a list of three
          // gives index 0, and entry 0's PR account id is stored.
          selectedPrAccountId = ((AccountOfferRedemption)redemptions.get(i)).getPRAccountId();
          return i;
        }
        return i;
      }

    @Override
    public final void onBackPressedHook() {
        // Dropping the static adapter and the listener references keeps the shared downloader
        // singleton from calling back into the closed screen.
        OfferRedemptionAdapter.instance = null;
        ImageDownloader.getInstance().listener = null;
        ImageDownloader.getInstance().clearCaches();
        ImageDownloader.getInstance().cancelAll();
    }

    @Override
    public final void onLowMemory() {
        // Caches are freed before the base class handles the low-memory callback.
        ImageDownloader.getInstance().clearCaches();
        super.onLowMemory();
    }
}
