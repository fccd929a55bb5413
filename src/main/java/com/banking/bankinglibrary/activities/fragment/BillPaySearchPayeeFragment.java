/*
 * Provides a payee search screen. Each edit to the search field is debounced by SearchHandler,
 * which after one second without changes sends a merchant search if the text has at least two
 * characters and matches neither the pending nor the last answered query. Searches run as an
 * AsyncTask on the MerchantSearchClient behind the static searchClient, and results come back over
 * the event bus from Utils.getInstance() to merchantSearchResponse, which records which query was
 * answered. The handler's searchText, requestedText and receivedText survive recreation through
 * the saved instance state. The add payee button is enabled only while the field holds text, and
 * it starts the add payee screen with that text.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.NoConnectionError;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayAddPayeeActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.bp.addpayee.dataobjs.BillPayEndpoint;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

import app.events.MerchantAddNewEvent;
import app.events.MerchantSearchClearEvent;
import app.events.MerchantSearchRequestEvent;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;
import app.view.widgets.CustomFontResolver;
import listeners.RefreshListenerHost;
import taldevex.MerchantSearchClient;
import taldevex.SecureRandomAdapter;
import session.SessionManager;
import textmatch.TokenFormatter;
import tracking.AnalyticsTracker;

import results.EmptyResult;
import results.MerchantListResult;
import results.MerchantSearchResultEvent;
import results.MerchantSearchTimeoutEvent;
import results.NetworkErrorResult;
import results.ServerErrorResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Creates required view for the search payees.
 *
 */
public class BillPaySearchPayeeFragment extends BaseBankingFragment implements BillPayActivity.RefreshListener {

    /**
     * Created once per fragment instance in onCreateView and reused when the view is recreated, so
     * its search bookkeeping outlives the view.
     */
    public SearchHandler searchHandler;

    public View searchPayeesRoot;

    /**
     * Created the first time onActivityCreated runs for this instance; its being null is also the
     * signal to restore handler state from the bundle.
     */
    public SearchTextWatcher textWatcher;

    public SearchTouchListener touchListener = new SearchTouchListener();

    /**
     * Posts a MerchantAddNewEvent, which merchantAddNew in this fragment handles while it is
     * registered on the bus.
     */
    public AddPayeeClickListener addPayeeListener = new AddPayeeClickListener();

    public SearchEditorActionListener editorListener = new SearchEditorActionListener();

    /**
     * Static, so a single search client is shared by every instance of this fragment; it is
     * created lazily in onCreateView by whichever instance gets there first.
     */
    public static SecureRandomAdapter searchClient;

    public View addBannerView;

    public TextView addBannerText;

    /**
     * Tracks the state of the banner (true == unfurled)
     */
    public boolean bannerUnfurled;

    // --------------------------------------------------
    // Search specific data and methods
    // --------------------------------------------------

    public static void searchMerchant(String searchString) {
        // Builds signed headers and the full URL from the merchant_search_url resource, points the
        // shared client at that endpoint and runs a MerchantSearchTask on the thread-pool
        // executor. Nothing is returned; the result arrives later as a MerchantSearchResultEvent.
        // Any failure, including a null searchClient, is caught and logged, and then no search
        // runs.
        try {
            final HashMap headers;
            final String urlResId;
            final String url;
            urlResId = Utils.getStringResource(R.string.merchant_search_url);
            headers = ApiHeaders.buildSignedHeaders(1, urlResId);
            url = ApiHeaders.buildUrl(urlResId);
            final BillPayEndpoint endpoint = new BillPayEndpoint(url);
            final MerchantSearchClient client = (MerchantSearchClient) searchClient.delegate;
            // Endpoint and headers are set on the shared client before the task is created, so
            // each search replaces the settings of the one before.
            client.payeeConfig = endpoint;
            client.headers = headers;
            client.new MerchantSearchTask(searchString).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Throwable e) {
            e.getMessage();
            Utils.logError();
        }
    }

    /**
     * Debounces searches: each text change increments pendingMessageId and posts a delayed message
     * carrying the new id, so when messages fire only the newest one matches and earlier ones do
     * nothing.
     */
    public static final class SearchHandler extends Handler {

        // Weak reference so the handler does not keep the fragment alive
        public WeakReference<BillPaySearchPayeeFragment> fragmentRef;

        // Current contents of the search field
        public String searchText = "";

        // Search string waiting for a result
        public String requestedText = null;

        // Search string that has received a result
        public String receivedText = null;

        /**
         * Id of the only delayed message still allowed to act; afterTextChanged increments it on
         * every edit.
         */
        public int pendingMessageId = 0;

        @Override
        public void handleMessage(final Message message) {

            // A message whose what differs was superseded by later typing and is ignored.
            if (message.what == pendingMessageId) {
                final BillPaySearchPayeeFragment fragment = fragmentRef.get();

                if (null != fragment) {
                    // Search only once at least two characters are entered
                    if (2 <= searchText.length()) {
                        // Comparison uses TokenFormatter.matches rather than String.equals,
                        // against both the pending request and the last answered query.
                        if (!TokenFormatter.matches(searchText, requestedText)
                                && !TokenFormatter.matches(searchText, receivedText)) {
                            searchMerchant(searchText);
                            final MerchantSearchRequestEvent merchantSearchRequestEvent = new MerchantSearchRequestEvent();
                            merchantSearchRequestEvent.searchText = searchText;
                            // Marks this text as pending until merchantSearchResponse receives a
                            // result whose query matches it.
                            requestedText = searchText;
                            Utils.getInstance().post(merchantSearchRequestEvent);
                        }
                    } else {
                        // A single character does nothing; only an empty field posts the event
                        // that clears shown results.
                        if (searchText.isEmpty()) {
                            Utils.getInstance().post(new MerchantSearchClearEvent());
                        }
                    }
                }
            }
        }
    }

    // --------------------------------------------------
    // Fragment lifecycle methods
    // --------------------------------------------------

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    public Dialog createDialog(int id) {
        return null; // Not supported
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Kept in searchPayeesRoot because the later lifecycle methods and the text watcher look
        // their views up from it.
        searchPayeesRoot = inflater.inflate(R.layout.bill_pay_search_payees_layout, container, false);

        // Allocate handler and search client if we don't currently have one.
        if (null == searchHandler) {
            searchHandler = new SearchHandler();
            searchHandler.fragmentRef = new WeakReference<>(this);
            searchHandler.pendingMessageId = 0;
        }

        // Because searchClient is static, this runs only when no instance has created the client
        // yet.
        if (null == searchClient) {
            searchClient = new SecureRandomAdapter(getActivity(), Utils.getInstance());
            ((MerchantSearchClient) searchClient.delegate).maxResults = 1000;
        }

        // Reset on each view creation, then taken from the bundle; onActivityCreated uses it to
        // redisplay the banner.
        bannerUnfurled = false;
        if (null != savedInstanceState) {
            bannerUnfurled = savedInstanceState.getBoolean("BANNER_UNFURLED", false);
        }

        return searchPayeesRoot;
    }

    /**
     * Returns the last search result, or an empty result when there
     * is no search client.
     */
    @Produce
    public MerchantSearchResultEvent getLastEvent() {
        // Otto calls this producer when a subscriber to MerchantSearchResultEvent registers,
        // handing it the latest result at once; without a client it hands over an EmptyResult
        // instead.
        if (null != searchClient) {
            return MerchantSearchClient.lastResult;
        }
        return new EmptyResult();
    }

    @Override
    public void onRefresh() {
        // setText fires afterTextChanged, which stores the empty text and disables the add payee
        // button. The clear event is posted here at once rather than after the handler's
        // one-second delay.
        EditText searchEditor = (EditText) searchPayeesRoot.findViewById(R.id.find_payee_search_editor);
        searchEditor.setText("");
        searchEditor.setContentDescription("");

        // Forget the received search result.
        searchHandler.receivedText = null;

        Utils.getInstance().post(new MerchantSearchClearEvent());
    }

    @Subscribe
    public void merchantAddNew(MerchantAddNewEvent addNewEvent) {
        // Does nothing when the search text is empty; otherwise the add payee screen opens with
        // that text under "add_payee_add_name".
        String searchText = searchHandler.searchText;

        if (!TextUtils.isEmpty(searchText)) {
            Intent launchAddPayee = new Intent(Utils.appContext, BillPayAddPayeeActivity.class);

            launchAddPayee.putExtra("add_payee_add_name", searchText);
            startActivity(launchAddPayee);
        }
    }

    @Subscribe
    public void merchantSearchResponse(MerchantSearchResultEvent result) {
        final ErrorType expectedErrorType = ErrorType.MERCHANT_SEARCH_RESPONSE;
        Utils.logError();

        // Set search client interim "lastResult" to an EmptyResult to clear previous results.
        if (null != searchClient) {
            MerchantSearchClient.lastResult = new EmptyResult();
        }

        // Status ordinals: 0 is a merchant list; 4, 5 and 6 are errors
        switch (result.status.ordinal()) {
            // Dispatch is by the ordinal position of the status enum, so each case and its cast
            // depend on the order of that enum's constants.
            case 0:
                final MerchantListResult goodResult = (MerchantListResult) result;
                // Record this search has been fulfilled, possibly empty.

                searchHandler.receivedText = goodResult.query;
                // If the just-returned search matches the pending request,
                // set to null to indicate no pending state.
                if (TokenFormatter.matches(goodResult.query, searchHandler.requestedText)) {
                    searchHandler.requestedText = null;
                }
                break;

            // Each error branch logs only when the error type is MERCHANT_SEARCH_RESPONSE.
            // requestedText is left set, so the handler skips that same text until the field
            // changes to something that no longer matches it.
            case 4:
                final NetworkErrorResult networkErrorResult = (NetworkErrorResult) result;
                if (expectedErrorType == networkErrorResult.type) {
                    final Throwable error = networkErrorResult.error;

                    if (null != error) {
                        error.getMessage();
                    }

                    Utils.logError();
                }
                break;

            case 6:
                final ServerErrorResult serverErrorResult = (ServerErrorResult) result;
                if (expectedErrorType == serverErrorResult.type) {
                    final Throwable error = serverErrorResult.error;

                    if (null != error) {
                        error.getMessage();
                        Utils.logError();

                        // Log the cause of a connection error.
                        if (error instanceof NoConnectionError) {
                            final Throwable cause = error.getCause();
                            if (null != cause) {
                                cause.getMessage();
                                Utils.logError();
                            }
                        }
                    }
                }
                break;

            case 5:
                final MerchantSearchTimeoutEvent merchantSearchTimeoutEvent = (MerchantSearchTimeoutEvent) result;
                if (expectedErrorType == merchantSearchTimeoutEvent.type) {
                    final Throwable error = merchantSearchTimeoutEvent.error;

                    if (null != error) {
                        error.getMessage();
                    }

                    Utils.logError();
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for refresh callbacks only if the host supports them; onDestroy removes the
        // registration under the same check.
        if (getActivity() instanceof RefreshListenerHost) {
            ((RefreshListenerHost) getActivity()).addRefreshListener(this);
        }

        final FragmentActivity activity = getActivity();
        final Typeface tfRegular = CustomFontResolver.getTypefaceByIndex(activity, 13);
        final Typeface tfSemibold = CustomFontResolver.getTypefaceByIndex(activity, 11);

        // The payee list header is shown only when the session holds a non-empty payee list.
        PayeeDataContainer container = (PayeeDataContainer) SessionManager.getSession().getData(PayeeDataContainer.class.getName());
        final View payeeListHeader = searchPayeesRoot.findViewById(R.id.common_payee_list_header);
        if (container == null || container.getPayeeList().isEmpty()) {
            if (payeeListHeader != null) {
                payeeListHeader.setVisibility(View.GONE);
            }
        } else {
            if (payeeListHeader != null) {
                payeeListHeader.setVisibility(View.VISIBLE);
            }
        }

        addBannerView = findViewByIdSafe(R.id.payee_add_banner_layout);
        addBannerText = (TextView) findViewByIdSafe(R.id.payee_add_banner_text);
        addBannerText.setTypeface(tfSemibold);


        // Redisplays a banner that was unfurled before recreation by setting its height straight
        // to the full banner dimension and putting back its saved text.
        if (bannerUnfurled) {
            if (null != savedInstanceState) {
                // If the banner is still displayed restore its state
                int newHeight = (int) getResources().getDimension(R.dimen.bill_pay_add_payee_banner_height);
                ViewGroup.LayoutParams layoutParams = addBannerView.getLayoutParams();
                layoutParams.height = newHeight;
                addBannerView.setLayoutParams(layoutParams);

                CharSequence addBannerTextString = savedInstanceState.getCharSequence("BANNER_TEXT");
                addBannerText.setText(addBannerTextString);
                addBannerView.setVisibility(View.VISIBLE);
            }
        }

        final EditText searchEditor = (EditText) searchPayeesRoot.findViewById(R.id.find_payee_search_editor);
        searchEditor.setTypeface(tfRegular);

        // textWatcher is null only the first time this runs for this instance, so handler state is
        // read from the bundle at most once; later view recreations keep the handler's values in
        // memory.
        if (null == textWatcher) {
            textWatcher = new SearchTextWatcher();
            if (null != savedInstanceState) {
                if (savedInstanceState.containsKey("bp_requested_search")) {
                    searchHandler.requestedText = savedInstanceState.getString("bp_requested_search");
                } else {
                    searchHandler.requestedText = null;
                }
                if (savedInstanceState.containsKey("bp_received_search")) {
                    searchHandler.receivedText = savedInstanceState.getString("bp_received_search");
                } else {
                    searchHandler.receivedText = null;
                }
                if (savedInstanceState.containsKey("bp_search_string")) {
                    searchHandler.searchText = savedInstanceState.getString("bp_search_string");
                } else {
                    searchHandler.searchText = "";
                }
            }
        }

        // Listeners are attached only after the handler state is restored, so the setText in
        // onResume reaches afterTextChanged with requestedText and receivedText already in place.
        searchEditor.addTextChangedListener(textWatcher);
        searchEditor.setOnTouchListener(touchListener);
        searchEditor.setOnEditorActionListener(editorListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bus registration here pairs with unregistering in onStop, so bus events reach this
        // fragment only while it is started.
        Utils.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Putting the text back fires afterTextChanged, which schedules a debounced search that
        // the handler skips once the text matches receivedText. The check below uses
        // equalsIgnoreCase, whereas the handler uses TokenFormatter.matches.
        String searchString = searchHandler.searchText;
        if (!TextUtils.isEmpty(searchString)) {
            final EditText searchEditor = (EditText) searchPayeesRoot.findViewById(R.id.find_payee_search_editor);
            searchEditor.setText(searchString);
            searchEditor.setContentDescription(searchString);

            // Search again for text whose result was already received
            if (searchString.equalsIgnoreCase(searchHandler.receivedText)) {
                searchMerchant(searchString);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Handler state is saved only if onCreateView has created the handler; onActivityCreated
        // reads these keys back.
        if (null != searchHandler) {
            outState.putString("bp_search_string", searchHandler.searchText);
            outState.putString("bp_requested_search", searchHandler.requestedText);
            outState.putString("bp_received_search", searchHandler.receivedText);
        }

        // The banner text is saved only while the banner is unfurled, matching the condition under
        // which onActivityCreated restores it.
        outState.putBoolean("BANNER_UNFURLED", bannerUnfurled);
        if (bannerUnfurled) {
            if (null != addBannerText) {
                CharSequence addBannerTextString = addBannerText.getText();
                outState.putCharSequence("BANNER_TEXT", addBannerTextString);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, balancing the registration in onStart.
        Utils.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Same host check as in onActivityCreated, so only a listener that was added gets removed.
        if (getActivity() instanceof RefreshListenerHost) {
            ((RefreshListenerHost) getActivity()).removeRefreshListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clears the text when the view goes away, so onResume refills a new view only with text
        // that onActivityCreated has restored from saved state.
        searchHandler.searchText = "";
        super.onDestroyView();
    }

    // --------------------------------------------------
    // Helper classes
    // --------------------------------------------------

    class SearchEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
            // Only the Done action is consumed; any other action returns false so default handling
            // runs. Focus is cleared whether or not the keyboard was hidden.
            boolean handled = false;

            // Hide the keyboard when the Done action is hit.
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                if (getResources().getConfiguration().keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
                    ((InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getHostWindow().getDecorView().getWindowToken(), 0);
                }
                textView.clearFocus();
                handled = true;
            }

            return handled;
        }
    }

    /**
     * Schedules a search one second after the text stops changing.
     */
    class SearchTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Example: typing "a", "b" and "c" quickly posts messages with ids 1, 2 and 3; when 1 and
        // 2 fire, pendingMessageId is already 3, so only message 3 runs, one second after the last
        // keystroke, and it considers "abc". Programmatic setText calls also pass through here.
        if (null != searchHandler) {
            // Trimmed, so leading or trailing spaces never change what is searched or passed on to
            // add payee.
            final String searchText = s.toString().trim();

            // Cause earlier delayed search messages to be ignored;
            ++searchHandler.pendingMessageId;

            // Cache a copy of the watched text in the handler;
            searchHandler.searchText = searchText;

            final BillPaySearchPayeeFragment fragment = searchHandler.fragmentRef.get();

            if (null != fragment) {

                // The button is enabled only for non-empty trimmed text. The listener is set in
                // both branches, so it is in place whenever the button becomes enabled.
                if (!searchHandler.searchText.isEmpty()) {
                    final View addPayeeButton = fragment.searchPayeesRoot.findViewById(R.id.add_payee_button);
                    addPayeeButton.setEnabled(true);

                    // Set a listener on the add payee button
                    addPayeeButton.setOnClickListener(fragment. addPayeeListener);

                } else {
                    final View addPayeeButton = fragment.searchPayeesRoot.findViewById(R.id.add_payee_button);
                    addPayeeButton.setEnabled(false);
                    addPayeeButton.setOnClickListener(fragment.addPayeeListener);
                }
            }

            // If not otherwise cancelled by subsequent calls, issue this search.
            searchHandler.sendMessageDelayed(searchHandler.obtainMessage(searchHandler.pendingMessageId),
                1000L);
        }
    }
    }

    class SearchTouchListener implements View.OnTouchListener {

    @SuppressWarnings("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {

        // Only ACTION_DOWN on a TextView is inspected, and every path returns false, so normal
        // focus and cursor handling still run.
        if (MotionEvent.ACTION_DOWN == event.getAction() && (view instanceof TextView)) {
            TextView searchView = (TextView) view;

            // Check to see if the down event was on the clear compound drawable.
            Drawable dBoth[] = searchView.getCompoundDrawablesRelative();

            // Note, element 2 is the icon.
            final Drawable dClean = (dBoth.length >= 3) ? dBoth[2] : null;

            // getCompoundDrawablesRelative returns start, top, end and bottom drawables, so index
            // 2 is the end drawable; without one, nothing here runs.
            if (null != dClean) {
                final int touchX = (int) event.getX();
                final int touchY = (int) event.getY();
                final Rect dCleanBounds = dClean.getBounds();
                // Example: width 500, drawable width 40, right padding 16 gives an accepted x
                // range of 450 to 494; y must lie within the top and bottom padding, widened by 10
                // pixels the same way.
                final int dEnd = searchView.getWidth();

                // Hit event falls between the start of the drawable and the end padding,
                // widened by 10 pixels on each side.
                if ((touchX >= (dEnd - dCleanBounds.width() - 10)) &&
                    (touchX <= (dEnd - searchView.getPaddingRight()) + 10) &&
                    (touchY >= (searchView.getPaddingTop() - 10)) &&
                    (touchY <= (searchView.getHeight() - searchView.getPaddingBottom()) + 10)) {

                    // Clear the text field
                    searchView.setText("");
                    // Clearing the text fires afterTextChanged, which disables the add payee
                    // button and, one second later, posts the clear event through the handler.
                    searchView.setContentDescription("");

                    // Disassociate any received search results.
                    if (null != searchHandler) {
                        searchHandler.receivedText = null;
                    }

                    // Keep focus on the editor
                    searchView.requestFocus();

                    // Return false since we did not consume the event.
                    return false;
                }

                // Reached for any down touch outside the clear area while an end drawable is
                // present, and tracked as a view of the search page.
                AnalyticsTracker.track(IfsAppState.BP_SEARCH_PAGE);
            }
        }
        // Default to false since we did not consume the event.
        return false;
    }
}
 }
