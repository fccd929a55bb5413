/*
 * Shows the offers of the account chosen on this screen and opens an offer's detail screen.
 * onActivityCreated joins the offer data held in SessionManager to the account list and sets up
 * the account spinner or single-account bar. It then calls refreshOfferList, which fills the list,
 * totals recent redemptions and may send a mark-served request, and applySortOption reorders the
 * list by the saved sort choice. The static fields selectedAccountIndex, selectedOfferPosition and
 * pendingRequestType, plus the shared OfferRedemptionAdapter.instance, carry state across fragment
 * instances. A list click either sends an activation request, whose completion onRefresh2 handles
 * through pendingRequestType, or opens the detail screen directly.
 */
package com.banking.bankinglibrary.activities.fragment;

import tracking.AnalyticsTracker;
import app.common.ActionLauncher;
import app.common.AppConfig;
import app.common.DateFormatter;
import app.common.PreferenceStore;
import app.adapters.NoDataAdapter;
import app.adapters.OfferListAdapter;
import app.adapters.OfferRedemptionAdapter;
import app.adapters.SortByAdapter;
import app.dialogs.DialogTracker;
import app.flow.nav.FlowNavigator;
import session.SessionManager;
import app.transfer.ui.DialogDefaults;
import app.user.UserProfile;
import app.listeners.AccountOfferSelectionListener;
import app.listeners.OfferRedemptionDateComparator;
import app.listeners.OfferRedemptionNameComparator;
import app.listeners.PRListClickListener;
import app.listeners.PrListConfirmListener;
import app.listeners.HiltPRListFragment;
import app.listeners.AccountOfferFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.PROfferDetailActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.components.ImageDownloader;
import com.banking.bankinglibrary.components.PRSpinner;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PRUserOffersDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;
import com.banking.bankinglibrary.model.datacontainer.useroffers.RedemptionInfo;
import com.banking.bankinglibrary.model.request.beans.PRActivateOfferInfoObj;
import com.banking.bankinglibrary.model.request.beans.PRMarkOfferServedInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * Acts as the offer list's own click listener, so clicks arrive in onItemClick; it is registered
 * only when the list has offers and removed by showEmptyState.
 */
public class PRListFragment extends HiltPRListFragment implements AdapterView.OnItemClickListener {

    /**
     * Variable for holding list of accounts applicable for PR.
     */
    public ArrayList accountRedemptions;

    /**Variable for the offers of the selected account
     *
     */
    public ArrayList currentOffers;

    /**
     * Index into accountRedemptions of the account whose offers are shown. It is static, so every
     * instance shares it; refreshOfferList recomputes it on each call and onActivityCreated sets
     * it again when it builds the spinner.
     */
    public static int selectedAccountIndex;

    /**Variable for offerAdapter
     *
     */
    public OfferRedemptionAdapter offerAdapter;

    /**
     * Variable to detect request type .
     */
    public static int pendingRequestType = -1;

    /**
     * True once this fragment has sent the mark-served request. It is kept across recreation
     * through onSaveInstanceState and onCreate, and refreshOfferList resets it to false the first
     * time it sees the session flag unset.
     */
    public boolean offersMarkedServed;

    /**
     * List position of the last clicked offer, counting the header row. It is passed to the detail
     * screen as the "key" extra and used to restore the list's scroll position; onActivityCreated
     * resets it to 0 unless the host intent carries retainposition.
     */
    public static int selectedOfferPosition;

    /**
     * Footer row added once to the offer list; hidden in landscape and shown otherwise.
     */
    public LinearLayout footerView;

    /**
     * Navigation target launched by onConfirmationEvent just before this screen finishes.
     */
    public FlowNavigator confirmationDialogHelper;
    
    /**
     * Preference key under which applySortOption stores the chosen sort index; onActivityCreated
     * reads it back to reapply the same order on the next visit.
     */
    private static final String LIST_SELECTED_INDEX = "LIST_SELECTED_INDEX";

    /**
     * Reacts to the completed request recorded in pendingRequestType. For 1021 it updates the
     * offer that onItemClick put into SessionManager and opens its detail screen at the same
     * position; for 1055 it only logs. The type is then reset to -1, so a later refresh does not
     * repeat either action.
     */
    @Override
    public void onRefresh2() {
        if (pendingRequestType == 1021) {
            //the activated offer is now on card
            SessionManager sessionManager = SessionManager.getInstance();
            OfferRedemption redem = (OfferRedemption) sessionManager
                .getData(OfferRedemption.class.getName());
            redem.setOfferStatus(OfferRedemption.OFFER_STATUS_ON_CARD);
            // The changed offer is written back to the session before the detail screen starts, so
            // that screen reads the new status.
            sessionManager.putData(redem);
            Intent prDetailsIntent = new Intent(context,
                PROfferDetailActivity.class);
            prDetailsIntent.putExtra("key", selectedOfferPosition);
            startActivity(prDetailsIntent);
            finishActivity();
        } else if (pendingRequestType == 1055) {
            Utils.logError();
        }
        // reset request.
        pendingRequestType = -1;
    }

    /**
     * Shows exactly one of the two sort-by bars: the active one when canSort is true, otherwise
     * the disabled one. refreshOfferList turns sorting on and showEmptyState(true) turns it off
     * again.
     */
    public void setSortByVisible(boolean canSort) {
        RelativeLayout sortByLayout = ((RelativeLayout) findView(R.id.sortby_layout));
        RelativeLayout disabledSortByLayout =
            ((RelativeLayout) findView(R.id.sortby_layout_disabled));

        if (canSort) {
            sortByLayout.setVisibility(View.VISIBLE);
            disabledSortByLayout.setVisibility(View.GONE);
        } else {
            // no luck, switch to disabled sort by
            sortByLayout.setVisibility(View.GONE);
            disabledSortByLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * arg2 carries the request id. An error for request 1055 only removes that request from the
     * session, so no base-class error handling runs for it; every other id goes to super.
     */
    @Override
    public void handleErrorMessage(Message inMessage) {
        int requestId = inMessage.arg2;
        if (requestId == 1055) {
            SessionManager.getInstance().removeRequest(inMessage.arg2);
        } else {
            super.handleErrorMessage(inMessage);
        }
    }

    /**
     * Rebuilds the list for the selected account. force drops the shared adapter and the image
     * listener, so a fresh adapter is built with the current context. The method then picks the
     * account, may send the mark-served request, adds the header and footer once, stores the sum
     * of recent redemption amounts on the account and in the amount label, and finally binds the
     * offers or shows one of two empty states.
     */
    public void refreshOfferList(boolean force) {
        //clear the adapter
        if (force) {
            OfferRedemptionAdapter.instance = null;
            ImageDownloader.getInstance().listener = null;
        }

        List redemption = null;
        ListView offerList = (ListView) findView(R.id.offerlist);

        // find the selected account
        selectedAccountIndex = AccountOfferFragment
                               .findSelectedAccountIndex(accountRedemptions);

        // The size check guards against an index past the end; in that case redemption and
        // currentOffers stay null.
        if (accountRedemptions != null
            && accountRedemptions.size() > selectedAccountIndex) {
            redemption = ((AccountOfferRedemption) accountRedemptions
                          .get(selectedAccountIndex)).getOfferList();
        }

        currentOffers = (ArrayList) redemption;

        //mark the offers as served once per session.
        if (!SessionManager.getInstance().offersMarkedInSession) {
            // this is not set yet, set it.
            offersMarkedServed = Boolean.FALSE;
            // The first refresh in a session clears offersMarkedServed, even when a restored state
            // had it true, so that refresh sends the request.
            SessionManager.getInstance().offersMarkedInSession = true;
        }

        // The mark-served request goes out only when this instance has not sent it yet and both
        // the account list and the offers exist; the flag is set before sending.
        if (!offersMarkedServed && accountRedemptions != null
            && currentOffers != null) {
            Utils.logError();
            offersMarkedServed = Boolean.TRUE;
            PRMarkOfferServedInfoObj prMarkOfferServedInfoObj =
                new PRMarkOfferServedInfoObj();
            prMarkOfferServedInfoObj
            .setAccountId(((AccountOfferRedemption) accountRedemptions
                           .get(selectedAccountIndex)).getId());
            prMarkOfferServedInfoObj.setOffers(currentOffers);
            startRequestOrRetry(prMarkOfferServedInfoObj, true);
            // Records this request's type, so onRefresh2 can tell which request has completed.
            pendingRequestType = prMarkOfferServedInfoObj.getRequestType();
        }

        // The header and footer are added only when absent, because this method can run again on
        // the same ListView and each add call would otherwise stack another copy.
        if (offerList.getHeaderViewsCount() == 0) {
            View header = LayoutInflater.from(context).inflate(
                              R.layout.pr_list_header_layout, null);
            // The header is added as not selectable, but it still takes position 0, which
            // onItemClick skips.
            offerList.addHeaderView(
                (RelativeLayout) header, null, false);
        }

        if (offerList.getFooterViewsCount() == 0) {
            footerView = (LinearLayout) LayoutInflater.from(context).inflate(
                             R.layout.list_footer, null);
            offerList.addFooterView(footerView, null, false);

            if (footerView != null) {
                if (Utils.isLandscape()) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }
        setSortByVisible(true);

        // Adds the redeemed amounts of every redemption whose paid date is 0 or 1 days from now,
        // in either direction, since daysBetween is made absolute and must be below 2. Example:
        // amounts "5.00" paid today and "3.50" paid three days ago give a total of 5.0.
        float totalRedemAmount = 0.0F;
        Date currentDate = new Date();
        if (accountRedemptions != null && accountRedemptions.size() > selectedAccountIndex) {
            // after everything is said and done, set total amount
            List accountRedemptionList = ((AccountOfferRedemption) accountRedemptions
                                          .get(selectedAccountIndex)).getRedemptionList();
            if (accountRedemptionList != null) {
                ListIterator<?> li = accountRedemptionList.listIterator();
                while (li.hasNext()) {
                    OfferRedemption offerRedem = (OfferRedemption) li.next();
                    List redeemInfos = offerRedem.getRedemptionInfo();
                    if (redeemInfos != null) {
                        ListIterator<?> withIn = redeemInfos.listIterator();
                        while (withIn.hasNext()) {
                            RedemptionInfo reInfo = (RedemptionInfo) withIn.next();
                            float span = Float.parseFloat(reInfo.getRedeemedAmount()
                                                          .trim());
                            // Only a ParseException from the paid date is caught here; such a
                            // redemption is logged and left out of the total.
                            try {
                                int duration = Math.abs(DateFormatter.daysBetween(DateFormatter
                                                                .parseDate(reInfo.getPaidDate()), currentDate));
                                if (duration < 2) {
                                    totalRedemAmount = totalRedemAmount + span;
                                }
                            } catch (ParseException e) {
                                Utils.logError();
                            }
                        }
                    }
                }
            }

            ((AccountOfferRedemption) accountRedemptions
             .get(selectedAccountIndex))
            .setTotalRedemptionAmount(totalRedemAmount);

            ((TextView) findView(R.id.txt_pr_amount)).setText(Utils
                    .formatCurrency(totalRedemAmount
                                    + ""));
        }

        // show the button bar.
        findView(R.id.button_bar).setVisibility(View.VISIBLE);

        // When there are offers, the shared static adapter is reused with its data replaced, so
        // repeated refreshes bind the same adapter object. It is created only when absent, for
        // example after a forced refresh.
        if (currentOffers != null && currentOffers.size() > 0) {
            // reuse the shared adapter with the current offers
            if (OfferRedemptionAdapter.instance == null) {
                OfferRedemptionAdapter.instance = new OfferRedemptionAdapter(
                               context, currentOffers);
            }
            OfferRedemptionAdapter.instance.redemptions = currentOffers;
            OfferRedemptionAdapter.instance.notifyDataSetChanged();
            offerAdapter = OfferRedemptionAdapter.instance;

            offerList.setAdapter(offerAdapter);
            // content description for listview..

            offerList.setContentDescription(Utils
                                            .getStringResource(R.string.showing_total_items)
                                            + offerAdapter.getCount());
            // Item clicks are wired only on this branch; showEmptyState removes the listener
            // again.
            offerList.setOnItemClickListener(this);

        } else if (totalRedemAmount == 0.0F) {
            // nothing to show, hide the button bar.

            findView(R.id.button_bar).setVisibility(View.GONE);
            // No offers and no recent redemptions: the button bar is hidden and the general
            // no-rewards footer is shown.
            showEmptyState(false);
        } else {
            // Recent redemptions but no offers: the button bar stays visible and the no-offer
            // description is shown, with sorting disabled.
            showEmptyState(true);
        }
    }

    /**
     * selection indexes the pr_sort_option array and must be in range, or the lookup throws. The
     * method writes the label, with "~" replaced by spaces, into both sort labels and saves the
     * index. It refreshes the dialog adapter when one is given, which is null when called from
     * onActivityCreated, and reorders offerAdapter; indexes above 4 only change the labels and the
     * saved value.
     */
    public void applySortOption(SortByAdapter adapter, int selection) {
        String[] options = getResources().getStringArray(
                               R.array.pr_sort_option);
        ((TextView) findView(R.id.txt_sort_opt))
        .setText(options[selection].replace("~", " "));
        ((TextView) findView(R.id.txt_sort))
        .setText(options[selection].replace("~", " "));
        PreferenceStore.putInt(
            selection, LIST_SELECTED_INDEX);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (offerAdapter != null) {
            // sort
            switch (selection) {
            // The two-step sorts order by name and then by date; if the date sort is stable,
            // offers with equal dates stay in name order. Options 0 and 3 differ only in the flag
            // passed to the date comparator.
            case 0:
                // date
                offerAdapter
                .sort(new OfferRedemptionNameComparator());
                offerAdapter
                .sort(new OfferRedemptionDateComparator(true));
                break;

            // Options 1 and 2 put on-card offers first, over a name sort or over a name-then-date
            // sort respectively.
            case 1:

                moveOnCardOffersFirst(false);
                break;

            case 2:

                moveOnCardOffersFirst(true);
                break;

            case 3:
                offerAdapter
                .sort(new OfferRedemptionNameComparator());
                offerAdapter
                .sort(new OfferRedemptionDateComparator(false));
                break;

            case 4:
                offerAdapter
                .sort(new OfferRedemptionNameComparator());
                break;
            }

            offerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * show empty state.
     */
    public void showEmptyState(boolean hasOffer) {

        // Replaces the list's adapter with a NoDataAdapter holding one no-offers message and a
        // freshly inflated description view. It removes the click listener, so the placeholder
        // cannot open a detail screen. hasOffer selects the no-offer description layout and
        // disables sorting; otherwise the general layout also gets its header text. All texts are
        // formatted with the card_type string.
        String footerMessage = null;
        ListView offerLV = (ListView) findView(R.id.offerlist);
        ArrayList<String> messages = new ArrayList<>();
        messages.add(context.getResources().getString(R.string.no_offers));
        // This local view shadows the footerView field, which keeps pointing at the list footer.
        View footerView = null;
        LayoutInflater inflater =
            ((LayoutInflater) context
             .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (hasOffer) {
            footerView = inflater.inflate(R.layout.pr_no_offer_description,
                                          null);
            footerMessage = Utils.getFormattedString(R.string.no_offer_description,
                                            Utils.getStringResource(R.string.card_type));
            // we found out there is no offer , disable sort by.
            setSortByVisible(false);
        } else {
            footerView = inflater.inflate(R.layout.pr_list_footer_layout, null);
            footerMessage = Utils.getFormattedString(R.string.no_pr_detail,
                                            Utils.getStringResource(R.string.card_type),
                                            Utils.getStringResource(R.string.card_type));

            ((TextView) footerView.findViewById(R.id.txt_pr_header_one))
            .setText(Utils.getFormattedString(R.string.no_pr_header_one,
                                              Utils.getStringResource(R.string.card_type)));
        }
        // Both layouts are expected to hold textView_HowToGetOffersBody, which receives
        // footerMessage after the view is handed to the adapter.
        offerLV.setAdapter(new NoDataAdapter(context, footerView, messages));
        offerLV.setOnItemClickListener(null);
        ((TextView) footerView
         .findViewById(R.id.textView_HowToGetOffersBody)).setText(footerMessage);
    }

    /**
     * Sorts by name, or by name and then date when addSortByDate is true, and then moves every
     * on-card offer to the top while keeping the relative order within both groups. The scan runs
     * from the end down to first, the number of offers already moved. Each move shifts the earlier
     * items down by one, so i is held in place and first grows, which stops the scan before the
     * moved block.
     */
    public void moveOnCardOffersFirst(boolean addSortByDate) {
        //sort first, then move the offers already on card to the top

        if (addSortByDate) {
            offerAdapter.sort(new OfferRedemptionNameComparator());
            offerAdapter.sort(new OfferRedemptionDateComparator(false));
        } else {
            offerAdapter.sort(new OfferRedemptionNameComparator());
        }

        int c = offerAdapter.getCount();
        int i, j, first;

        j = c - 1;
        first = 0;

        // Example: [A new, B on card, C new]. At i=2, C stays. At i=1, B moves to the top, giving
        // [B, A, C]; first becomes 1 and i stays 1, now pointing at A, which stays. i=0 is below
        // first, so the loop ends with [B, A, C].
        for (i = c - 1; i >= first; i--) {
            if (i <= j) {
                OfferRedemption offer = (OfferRedemption) offerAdapter.getItem(i);

                if (offer.getOfferStatus() == OfferRedemption.OFFER_STATUS_ON_CARD) {
                    offerAdapter.remove(offer);
                    offerAdapter.insert(offer, 0);
                    // stay on this index and skip the offers already moved to the top
                    i++;
                    first++;
                }
            }
        }
    }

    /**
     * Builds two dialogs itself and passes any other id to super. 2001 is the sort chooser: a list
     * of the sort options backed by SortByAdapter, whose clicks go to PrListConfirmListener
     * together with this fragment and the adapter, plus a cancel button that only closes it. 102
     * is a non-cancelable progress dialog with the card-type loading message; its id is recorded
     * in DialogTracker.pendingDialogId before it is built.
     */
    @Override
    public Dialog createDialog(int id) {

        // Create our AlertDialog
        if (id == 2001) {
            final String[] listItems = getResources().getStringArray(
                                           R.array.pr_sort_option);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(Utils.getStringResource(R.string.sort_by));
            builder.setNegativeButton(
                Utils.getStringResource(R.string.ActionSheetButton_Cancel),
                null);

            SortByAdapter adapter = new SortByAdapter(context, listItems);
            builder.setAdapter(adapter, new PrListConfirmListener(this,
                                           adapter));
            return builder.create();
        } else if (id == 102) {
            // need to set pending id.
            DialogTracker.pendingDialogId = id;
            FragmentActivity activity = this.getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            return dialogFactory.createProgressDialog(
                       builder,
                       Utils.getFormattedString(loadingMessageId,
                                                Utils.getStringResource(R.string.card_type)), activity);
        }

        return super.createDialog(id);
    }

    /**
     * Builds accountRedemptions from the session, then sets up the list, the sort bar, the account
     * chooser and the saved sort order, in that order. refreshOfferList needs the joined list, and
     * applySortOption needs offerAdapter, which refreshOfferList sets.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // retain last selected item's position
        if (!getHostIntent().hasExtra("retainposition")) {
            // The detail screen's back key starts this list with retainposition, which keeps the
            // previous position; any other start scrolls back to the top.
            selectedOfferPosition = 0;
        }
        SessionManager sessionManager = SessionManager.getInstance();
        PRUserOffersDataContainer pruc = (PRUserOffersDataContainer) sessionManager
                                         .getData(PRUserOffersDataContainer.class.getName());
        //check for the offers container, otherwise show the backend error

        if ((pruc != null) && (null == accountRedemptions)) {
            List offerList = pruc.getList();
            if (offerList != null) {
                AccountDetailsDataContainer adc = (AccountDetailsDataContainer) sessionManager
                                                  .getData(AccountDetailsDataContainer.class.getName());
                List<Account> acctList = adc.getList();

                // Keeps only the redemptions whose account id matches an account identifier,
                // ignoring case, and attaches that account to each. Unmatched redemptions are
                // dropped, and a redemption matching several accounts is added once per match.
                ArrayList<AccountOfferRedemption> tmpList = new ArrayList<>();
                for (AccountOfferRedemption aor : (List<AccountOfferRedemption>)
                     offerList) {
                    // iterate and match account identifiers
                    for (Account acct : acctList) {
                        if (acct.getAcctIdentifier().equalsIgnoreCase(
                                aor.getAccountId())) {
                            aor.setAccount(acct);
                            tmpList.add(aor);
                        }
                    }
                }
                accountRedemptions = tmpList;
            }

        } else {
            // In this branch the screen is hidden and a backend-error dialog is shown carrying a
            // DialogConfirmationEvent, the event type onConfirmationEvent receives.
            rootView.setVisibility(View.GONE);
            DialogDefaults
                           .newInstance(Utils.getStringResource(R.string.AlertTitle_BackendServerError),
                               -1, Utils.getStringResource(R.string.AlertMessage_BackendServerError), new DialogConfirmationEvent())
                           .showDialog(getActivity().getSupportFragmentManager(), getClass().getName());
        }
        if (accountRedemptions != null) {
            // Collections.sort on this raw list relies on the elements' natural ordering, so
            // AccountOfferRedemption must be Comparable.
            Collections.sort(accountRedemptions);
        }
        setFooterState(0);
        refreshOfferList(false);

        RelativeLayout layout = (RelativeLayout) findView(R.id.sortby_layout);
        layout.setOnClickListener(new PRListClickListener(this));

        PRSpinner spinner = (PRSpinner) findView(R.id.spinner_pr_account);
        spinner.isAccountSelector = true;
        spinner.setActivity(getActivity());
        TextView emptyView = new TextView(context);
        emptyView.setText(Utils
                          .getStringResource(R.string.No_Account));
        spinner.setEmptyView(emptyView);
        // With more than one account, the spinner is used, with its adapter position and listener
        // set to the same index refreshOfferList finds; otherwise the single-account bar is shown.
        if (accountRedemptions != null && accountRedemptions.size() > 1) {
            PRSpinner accoutSpinner = (PRSpinner) findView(R.id.spinner_pr_account);
            Collections.sort(accountRedemptions);
            OfferListAdapter adapter = new OfferListAdapter(
                context, accountRedemptions);

            //default selection

            int preselectedIndex = AccountOfferFragment.findSelectedAccountIndex(accountRedemptions);
            selectedAccountIndex = preselectedIndex;
            adapter.selectedPosition = preselectedIndex;
            AccountOfferSelectionListener listener = new AccountOfferSelectionListener(
                this, adapter);
            accoutSpinner.setSpinnerSelectionListener(listener);
            adapter.selectionListener = listener;
            accoutSpinner.setAdapter(adapter);

        } else {
            //use single account setup
            RelativeLayout acctNaame = (RelativeLayout) findView(R.id.accountBarParent);
            acctNaame.setVisibility(View.VISIBLE);
            TextView tvName = ((TextView) findView(R.id.pr_single_account));
            TextView accountDesc = ((TextView) findView(R.id.pr_single_accountNumber));

            // With no accounts the bar shows No_Account and hides the number; with exactly one it
            // shows the nickname, or the description when the nickname is blank, plus the display
            // number.
            if (accountRedemptions == null || accountRedemptions.size() == 0) {
                tvName.setText(Utils.getStringResource(R.string.No_Account));
                accountDesc.setVisibility(View.GONE);
            } else if (accountRedemptions.size() == 1) {
                Account acct = ((AccountOfferRedemption) accountRedemptions.get(0)).getAccount();
                String acctNickName = acct.getNickName();
                if (acctNickName != null && acctNickName.trim().length() > 0) {
                    tvName.setText(acctNickName);
                } else {
                    tvName.setText(acct.getDescription());
                }

                accountDesc.setText(acct.getDisplayAccNumber());
                // The single account's id is saved in private preferences named after the
                // URL-encoded user preference name. Its PR account id becomes
                // AccountOfferFragment.selectedPrAccountId, which onItemClick sends with
                // activation requests.
                String mPrPreferenceKey = Utils.urlEncode(UserProfile.getPreferenceName());
                Context ctx = Utils.appContext;
                SharedPreferences settings = ctx.getSharedPreferences(
                                                 mPrPreferenceKey, Context.MODE_PRIVATE);
                String accountId = ((AccountOfferRedemption) accountRedemptions.get(0)).getAccountId();

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("KEY_PR_SELECTED_ACC_ID",
                                 accountId);
                editor.commit();
                // get and save the selected PR account id also
                AccountOfferFragment.selectedPrAccountId = ((AccountOfferRedemption) accountRedemptions.get(0))
                        .getPRAccountId();
            }
        }

        //apply the saved sort order
        applySortOption(null, PreferenceStore.getInt(LIST_SELECTED_INDEX));
        ((ListView) findView(R.id.offerlist)).setSelection(selectedOfferPosition);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores whether the mark-served request was already sent, so a recreated fragment does
        // not send it again within the same session.
        if (null != savedInstanceState) {
            offersMarkedServed = savedInstanceState.getBoolean("markServedOffers");
        } else {
            offersMarkedServed = Boolean.FALSE;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater newInflater = wrapInflater(inflater);
        rootView = newInflater.inflate(
                       R.layout.purchase_reward_layout, null);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears the activity reference that onActivityCreated gave the spinner.
        PRSpinner spinner = (PRSpinner) findView(R.id.spinner_pr_account);
        spinner.setActivity(null);
        super.onDestroy();
    }

    /*
     * On item click on list view open the detail screen
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

        // index 0 is header row
        if (index == 0 || index >= parent.getCount()) {
            // Position 0 is the non-selectable header; the upper check rejects positions beyond
            // the list.
            return;
        }

        // index counts the header, so getItemAtPosition with it returns the clicked offer, and the
        // same value is what the detail screen receives.
        selectedOfferPosition = index;
        //position is with header row offset
        OfferRedemption redemption = (OfferRedemption) parent.getItemAtPosition(index);
        SessionManager sessionManager = SessionManager.getInstance();
        // The clicked offer is stored in the session, where the detail screen and onRefresh2 read
        // it.
        sessionManager.putData(redemption);
        // A new offer is first activated: the request carries the offer id and the selected PR
        // account id, and pendingRequestType records it for onRefresh2. Any other status opens the
        // detail screen at once and finishes this screen.
        if (redemption.getOfferStatus() == OfferRedemption.OFFER_STATUS_NEW) {
            AnalyticsTracker.trackEvent(IfsAppEvent.PR_OFFER_ENABLED);
            PRActivateOfferInfoObj activateOfferInfoObj = new PRActivateOfferInfoObj();
            activateOfferInfoObj
            .setOfferId(redemption.getId());
            activateOfferInfoObj
            .setAccountId(AccountOfferFragment.selectedPrAccountId);
            startRequest(activateOfferInfoObj);
            pendingRequestType = activateOfferInfoObj.getRequestType();

        } else {
            Intent prDetailsIntent = new Intent(context,
                                                PROfferDetailActivity.class);
            prDetailsIntent.putExtra("key", selectedOfferPosition);
            startActivity(prDetailsIntent);
            finishActivity();
        }
        offerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so events reach onConfirmationEvent only while
        // the screen is resumed.
        Utils.getInstance().unregister(this);
    }

    /**
     * Runs through the event bus for each posted DialogConfirmationEvent while registered; it
     * launches confirmationDialogHelper from the host activity and then finishes it.
     */
    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent confirmationEvent) {
        ActionLauncher
        .launch(confirmationDialogHelper,
           this.getActivity(), null);
        finishActivity();

    }

    @Override
    public void onResume() {
        // register for events
        Utils.getInstance().register(this);

        super.onResume();
        AppConfig.useGeoLocations = false;

        // update preference so that login prompt is handled
        final boolean regPRBenefit = PreferenceStore
                                     .getBoolean(
                                         "register_purchase_reward_feature",
                                         false);

        // When the feature preference is set, the current time in milliseconds is saved as
        // PURCHASE_REWARDS_LOGIN_PROMPT_DATE. In both cases the feature is then recorded as known.
        if (regPRBenefit) {
            // store the current time as login prompt date
            final Calendar date = Calendar.getInstance();
            PreferenceStore.putLong(
                date.getTimeInMillis(),
                "PURCHASE_REWARDS_LOGIN_PROMPT_DATE");

            Objects.toString(date.getTime());

            Utils.logError();
        } else {
            Utils.logError();
        }

        Utils.saveKnownFeature("purchase_reward_feature");

    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        // Saved here and read back in onCreate.
        savedState.putBoolean("markServedOffers", offersMarkedServed);
        super.onSaveInstanceState(savedState);
    }
}
