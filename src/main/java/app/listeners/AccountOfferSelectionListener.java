/*
 * Handles a tap on an account row in the offer list. It records the chosen index and account ids
 * in static fields and in private preferences, and points the adapter at the same row. It then has
 * the fragment reload its offers and re-apply the saved sort. The fragment's accountRedemptions
 * list must hold an AccountOfferRedemption at the tapped position.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import app.adapters.OfferListAdapter;
import app.bridge.util.SecurityHelper;
import app.callbacks.ItemClickListener;
import app.common.PreferenceStore;

import com.banking.bankinglibrary.activities.fragment.PRListFragment;
import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.bankinglibrary.utils.Utils;

public final class AccountOfferSelectionListener implements ItemClickListener {
  public final PRListFragment fragment;
  public final OfferListAdapter listener;

  public AccountOfferSelectionListener(final PRListFragment fragment, final OfferListAdapter listener) {
    this.fragment = fragment;
    this.listener = listener;
  }

  @Override
  public final void onAccountSelected(final int position) {
    PRListFragment.selectedAccountIndex = position;
    final String key = SecurityHelper.getHashedDeviceId();
    // The preferences file is named by the URL-encoded hashed device id, so the stored account
    // selection belongs to that device key.
    final SharedPreferences prefs = Utils.appContext.getSharedPreferences(Utils.urlEncode(key), Context.MODE_PRIVATE);
    final String accountId = ((AccountOfferRedemption) fragment.accountRedemptions.get(position)).getAccountId();
    final SharedPreferences.Editor editor = prefs.edit();
    editor.putString("KEY_PR_SELECTED_ACC_ID", accountId);
    // commit writes synchronously, so the new account id is already stored before the offer list
    // is refreshed below.
    editor.commit();
    AccountOfferFragment.selectedPrAccountId = ((AccountOfferRedemption) fragment.accountRedemptions.get(position)).getPRAccountId();
    listener.selectedPosition = PRListFragment.selectedAccountIndex;
    fragment.refreshOfferList(true);
    // Sorting runs after the refresh, using the index last stored under LIST_SELECTED_INDEX, so
    // the reloaded list keeps the sort the user chose.
    fragment.applySortOption(null, PreferenceStore.getInt("LIST_SELECTED_INDEX"));
  }
}
