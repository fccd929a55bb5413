/*
 * Shows the quick balance accounts in a RecyclerView that can enter an editing mode where rows are
 * swiped, with the list re-sorted when editing stops. Loading goes through QuickBalanceManager. On
 * first creation, onActivityCreated sends fetchBalancesCached, moves loadState from 0 to 1, and
 * registers a SortingCallback, whose onLoadResult sets loadState 2 and hands the list to
 * setAccounts. The fragment can be paused or recreated while a request runs. onActivityCreated and
 * onResume therefore either deliver a result already stored in the manager's pending fields or
 * register a new callback, and onPause unregisters. Load state, flags and the loaded list are
 * saved in onSaveInstanceState and restored in onActivityCreated.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.adapters.QuickBalanceAccountAdapter;
import common.ClientContext;
import app.common.PreferenceStore;
import device.DeviceInfo;
import events.RefreshAccountsEvent;
import app.view.widgets.CustomFontResolver;
import network.ConnectionFactory;
import app.p2p.screens.BaseFragment;
import touch.SortingTouchCallback;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;

import di.com.commonmodule.datacontainers.WearBalance;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickBalanceSortingFragment extends BaseFragment {
     /**
      * Views are looked up in setAccounts. adapter and itemTouchHelper exist only after
      * setAccounts received a non-empty list, which is why both editing methods check them.
      */
     public RecyclerView sortingList;
     public QuickBalanceAccountAdapter adapter;
     public ItemTouchHelper itemTouchHelper;
     public View noAccountsLabel;
     public TextView noAccountsText;

     public int loadState = 0; // 0 - load not started; 1 - load in progress; 2 - load complete
     /**
      * The requested mode is kept even before the adapter exists; setAccounts applies it once data
      * arrives.
      */
     public boolean editing = false;
     /**
      * Collects adapter.orderChanged when state is saved, and is cleared only by a successful save
      * result.
      */
     public boolean dataChanged = false;
     /**
      * When restored as true with loadState 2, the fragment reconnects to the manager's save
      * result. onSaveResult clears it.
      */
     public boolean waitingSave = false;
     /**
      * Set when the loaded list is empty. While true, every onResume posts a RefreshAccountsEvent.
      */
     public boolean sortingDisabled = false;

     /**
      * Detaches the touch helper by attaching it to null, then sorts balances with
      * OrderComparator. It ORs the comparator's changed flag into orderChanged so a reorder from
      * this sort is remembered. If the adapter then reports zero items, the list is replaced by
      * the "all accounts disabled" message.
      */
     public final void stopEditing() {
          editing = false;
          if (itemTouchHelper != null && adapter != null) {
               boolean hideList = false;
               itemTouchHelper.attachToRecyclerView(null);
               adapter.editable = false;
               QuickBalanceAccountAdapter.OrderComparator comparator = new QuickBalanceAccountAdapter.OrderComparator();
               Collections.sort(adapter.balances, comparator);
               adapter.orderChanged |= comparator.changed;
               if (adapter.getItemCount() == 0) {
                    hideList = true;
               }
               adapter.notifyDataSetChanged();
               if (hideList) {
                    sortingList.setVisibility(View.GONE);
                    noAccountsText.setText(Utils.getStringResource(R.string.qb_all_accounts_disabled));
                    noAccountsLabel.setVisibility(View.VISIBLE);
               }
          }
     }

     /**
      * Shows the list again even if stopEditing had hidden it as empty, then attaches the touch
      * helper and switches the adapter to editable.
      */
     public final void startEditing() {
          editing = true;
          if (itemTouchHelper != null && adapter != null) {
               sortingList.setVisibility(View.VISIBLE);
               noAccountsLabel.setVisibility(View.GONE);
               itemTouchHelper.attachToRecyclerView(sortingList);
               adapter.editable = true;
               adapter.notifyDataSetChanged();
          }
     }

     /**
      * Called after each load result and on restore. An empty list sets sortingDisabled, shows the
      * no-accounts label and posts a RefreshAccountsEvent, without creating an adapter or touch
      * helper. A non-empty list builds a new adapter, layout manager, divider and swipe helper,
      * then applies the current editing mode.
      */
     public final void setAccounts(final List<WearBalance> balances) {
          sortingList = (RecyclerView) findViewByIdSafe(R.id.sorting_list);
          noAccountsLabel = findViewByIdSafe(R.id.sorting_no_accounts_label);

          Typeface typeface = CustomFontResolver.getTypefaceByIndex(context, 13);
          noAccountsText = (TextView) findViewByIdSafe(R.id.sorting_no_accounts_text);
          noAccountsText.setTypeface(typeface);

          if (balances.isEmpty()) {
               sortingDisabled = true;
               sortingList.setVisibility(View.GONE);
               noAccountsLabel.setVisibility(View.VISIBLE);

               Utils.getInstance().post(new RefreshAccountsEvent());
          } else {
               sortingDisabled = false;
               noAccountsLabel.setVisibility(View.GONE);
               adapter = new QuickBalanceAccountAdapter(getActivity(), balances, editing);
               sortingList.setAdapter(adapter);
               LinearLayoutManager manager = new LinearLayoutManager(getActivity());
               sortingList.setLayoutManager(manager);
               sortingList.addItemDecoration(new DividerItemDecoration(sortingList.getContext(),
                           manager.getOrientation()));
               SortingTouchCallback touchCallback = new SortingTouchCallback(adapter, null);
               // Rows can be swiped but not dragged.
               touchCallback.dragEnabled = false;
               touchCallback.swipeEnabled = true;
               itemTouchHelper = new ItemTouchHelper(touchCallback);
               if (editing) {
                    startEditing();
               } else {
                    stopEditing();
               }
          }
     }

    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            return true;
        }
        return super.onKeyDownEvent(keyCode, keyEvent);
    }
     @Override
     public final void onActivityCreated(Bundle savedInstanceState) {
          super.onActivityCreated(savedInstanceState);
          // Fields are restored only on recreation. On a fresh start loadState stays 0, which
          // leads to the start-loading branch below.
          if (savedInstanceState != null) {
               loadState = savedInstanceState.getInt("QB_DATA_LOAD_STATE", 0);
               editing = savedInstanceState.getBoolean("QB_DATA_EDIT", false);
               dataChanged = savedInstanceState.getBoolean("QB_DATA_CHANGED", false);
               waitingSave = savedInstanceState.getBoolean("QB_WAITING_SAVE", false);
               sortingDisabled = savedInstanceState.getBoolean("QB_SORTING_DISABLED", false);
               // Only a completed load has a saved list. It is stored as Object[] and cast back
               // element by element. A null array becomes an empty list, which leads to the empty
               // state.
               if (2 == loadState) {
                    final Object[] data = (Object[]) savedInstanceState.getSerializable("QB_DATA");
                    final List<WearBalance> balances = new ArrayList<>();
                    if (data != null) {
                         for (Object object : data) {
                              balances.add((WearBalance) object);
                         }
                    }
                    setAccounts(balances);
               }
          }

          // load data if loading never started or is still in progress
          if (2 != loadState) {
               // loadState 1 after recreation means the earlier request is still outstanding.
               if (1 == loadState) {
                    // still waiting for the data
                    QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
                    final SortingCallback callback = new SortingCallback(QuickBalanceSortingFragment.this);
                    // A result already stored in the manager is delivered now and cleared, so
                    // onResume will not deliver it again. Otherwise the new callback is registered
                    // to receive it.
                    QuickBalanceManager.PendingBalances pendingBalances = quickBalanceManager.pendingBalances;
                    if (pendingBalances == null) {
                         quickBalanceManager.balanceCallback = callback;
                    } else {
                         callback.onLoadResult(pendingBalances.error, pendingBalances.balances);
                         quickBalanceManager.pendingBalances = null;
                    }
               } else {
                    // start loading the balances
                    onSessionTimeout();
                    // Set to 1 before the request goes out, so a recreation during the call takes
                    // the waiting branch instead of sending a second request.
                    loadState = 1;
                    final QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
                    FragmentActivity activity = getActivity();
                    final SortingCallback callback = new SortingCallback(QuickBalanceSortingFragment.this);
                    // Clears any leftover stored result before registering, so an older response
                    // is not delivered for this request.
                    quickBalanceManager.pendingBalances = null;
                    quickBalanceManager.balanceCallback = callback;
                    String baseUrl = QuickBalanceManager.getBaseUrl();
                    ApigeeConnection connection = ConnectionFactory.create(Utils.appContext, baseUrl);
                    String deviceName = Utils.getDeviceName();
                    String appVersion = Utils.getAppVersion();
                    Utils.getAppVersion();
                    DeviceInfo deviceInfo = new DeviceInfo(deviceName, appVersion);
                    String oauthToken = PreferenceStore.getString("qb_oauth_token");
                    // The accounts URL is built by formatting a string resource with the fiid
                    // resource and the stored qb_enabled_id.
                    String accountsUrl = Utils.resolveUrl(Utils.getFormattedString(R.string.get_complete_accounts_url,
                              new Object[]{Utils.getStringResource(R.string.fiid), PreferenceStore.getString("qb_enabled_id")}));
                    // BalanceResponseHandler is an inner class of the manager, so it is created on
                    // this manager instance.
                    QuickBalanceManager.BalanceResponseHandler responseHandler = quickBalanceManager.new BalanceResponseHandler();
                    ApigeeConnection.ReturnType returnType;
                    // Any exception from the call is folded into FAILURE, so it takes the same
                    // error path as a failed send.
                    try {
                         returnType = connection.fetchBalancesCached(activity, deviceInfo, ClientContext.get(), oauthToken,
                                   accountsUrl, Utils.getStringResource(R.string.fiid), PreferenceStore.getString("qb_enabled_id"),
                                   Utils.getAppTypeValue(AppConstants.AppType.MOBILE), responseHandler, true);
                    } catch (Exception e) {
                         Utils.logError();
                         returnType = ApigeeConnection.ReturnType.FAILURE;
                    }
                    // An immediate failure shows a network error and marks the load complete, so
                    // the next creation does not send the request again. Any other return type
                    // leaves loadState at 1 until the callback fires.
                    if (returnType == ApigeeConnection.ReturnType.FAILURE) {
                         String errorMessage = Utils.getStringResource(R.string.Network_Error);
                         showErrorAndRefresh(R.string.AlertTitle_Sorry, errorMessage);
                         loadState = 2;
                    }
               }
          } else if (waitingSave) {
               // save was called, but not complete
               QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
               // The same deliver-or-register pattern as for balances, using pendingError and
               // errorCallback for an outstanding save.
               final SortingCallback callback = new SortingCallback(QuickBalanceSortingFragment.this);
               QuickBalanceManager.PendingError pendingSave = quickBalanceManager.pendingError;
               if (pendingSave == null) {
                    quickBalanceManager.errorCallback = callback;
               } else {
                    callback.onSaveResult(pendingSave.error);
                    quickBalanceManager.pendingError = null;
               }
          }
     }

     @Override
     public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          super.onCreateView(inflater, container, savedInstanceState);
          rootView = inflater.inflate(R.layout.quick_balance_sorting_layout, container, false);
          rootView.setVisibility(View.VISIBLE);
          return rootView;
     }

     @Override
     public final void onPause() {
          // fragment is hidden, no need to load the data
          QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
          // Results arriving after this are not delivered here. Callbacks are registered again
          // in onActivityCreated and onResume, which read anything left in the manager's pending fields.
          quickBalanceManager.balanceCallback = null;
          quickBalanceManager.errorCallback = null;
          super.onPause();
     }

     @Override
     public final void onResume() {
          super.onResume();
          QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
          // Here the stored result is cleared before the callback runs. A save result is only
          // awaited once loading has finished.
          if (1 == loadState) {
               final SortingCallback callback = new SortingCallback(QuickBalanceSortingFragment.this);
               QuickBalanceManager.PendingBalances pendingBalances = quickBalanceManager.pendingBalances;
               if (pendingBalances == null) {
                    quickBalanceManager.balanceCallback = callback;
               } else {
                    quickBalanceManager.pendingBalances = null;
                    callback.onLoadResult(pendingBalances.error, pendingBalances.balances);
               }
          } else if (2 == loadState && waitingSave) {
               final SortingCallback callback = new SortingCallback(QuickBalanceSortingFragment.this);
               QuickBalanceManager.PendingError pendingSave = quickBalanceManager.pendingError;
               if (pendingSave == null) {
                    quickBalanceManager.errorCallback = callback;
               } else {
                    quickBalanceManager.pendingError = null;
                    callback.onSaveResult(pendingSave.error);
               }
          }
          // While the list is empty, an account refresh is requested on every return to the
          // screen.
          if(sortingDisabled){
               Utils.getInstance().post(new RefreshAccountsEvent());
          }
     }

     @Override
     public final void onSaveInstanceState(Bundle outState) {
          super.onSaveInstanceState(outState);
          final List<WearBalance> balances = adapter != null ? adapter.balances : null;
          if (adapter != null) {
               dataChanged |= adapter.orderChanged;
               adapter.orderChanged = false;
          }
          outState.putInt("QB_DATA_LOAD_STATE", loadState);
          outState.putSerializable("QB_DATA", balances != null ? balances.toArray() : null);
          outState.putBoolean("QB_DATA_CHANGED", dataChanged);
          outState.putBoolean("QB_DATA_EDIT", editing);
          outState.putBoolean("QB_WAITING_SAVE", waitingSave);
          outState.putBoolean("QB_SORTING_DISABLED", sortingDisabled);
     }

     /**
      * Static, and holds the fragment through a WeakReference, so a callback left in the manager
      * does not keep a destroyed fragment alive. Once the fragment is collected, both methods do
      * nothing.
      */
     public static final class SortingCallback implements QuickBalanceManager.BalanceCallback, QuickBalanceManager.ErrorCallback {
          public WeakReference<QuickBalanceSortingFragment> fragmentRef;
          public SortingCallback(QuickBalanceSortingFragment fragment) {
               fragmentRef = new WeakReference<>(fragment);
          }

          /**
           * Always marks the load complete and resets state. SUCCESS passes the data to
           * setAccounts. NO_ACCOUNTS shows no dialog and sets an empty list. Any other error shows
           * a network error first, then sets an empty list. Example: NO_ACCOUNTS leads to
           * sortingDisabled true and a RefreshAccountsEvent, with no dialog.
           */
          @Override
          public final void onLoadResult(ApigeeConnection.ErrorType result, List<WearBalance> data) {
              QuickBalanceSortingFragment fragment = fragmentRef.get();
              if (fragment != null) {
                  fragment.loadState = 2;
                  fragment.resetState(true);
                  if (ApigeeConnection.ErrorType.SUCCESS == result) {
                      fragment.setAccounts(data);
                  } else {
                      // something went wrong
                      if (result != ApigeeConnection.ErrorType.NO_ACCOUNTS) {
                          String errorMessage = Utils.getStringResource(R.string.Network_Error);
                          fragment.showErrorAndRefresh(R.string.AlertTitle_Sorry, errorMessage);
                      }
                      fragment.setAccounts(new ArrayList<>());
                  }
              }
          }

          /**
           * Always clears waitingSave and resets state. Only SUCCESS clears dataChanged. On
           * failure the flag stays set and a service-unavailable dialog is shown, so the unsaved
           * order is still marked as changed.
           */
          @Override
          public final void onSaveResult(ApigeeConnection.ErrorType result) {
              QuickBalanceSortingFragment fragment = fragmentRef.get();
              if (fragment != null) {
                  fragment.waitingSave = false;
                  fragment.resetState(true);
                  if (ApigeeConnection.ErrorType.SUCCESS == result) {
                      fragment.dataChanged = false;
                  } else {
                      // something went wrong
                      Utils.logError();
                      String errorMessage = Utils.getStringResource(R.string.AlertMessage_ServiceUnavailable);
                      fragment.showErrorAndRefresh(R.string.AlertTitle_Sorry, errorMessage);
                  }
              }
          }
     }

}
