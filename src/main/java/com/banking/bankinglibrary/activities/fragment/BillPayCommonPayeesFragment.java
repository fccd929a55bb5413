/*
 * Shows a list of merchants returned by a search and opens the add-payee screen for the one the
 * user taps. Otto bus events drive it: a request event posts a delayed message to the shared
 * SearchHandler, which may show a loading panel. A result event stores the merchants and calls
 * filterPayees, which sorts them, bolds the matched text and fills the list. filterPayees and the
 * handler share the last filtered text and a cleared flag. The handler exists only between
 * onResume and onStop, and bus events arrive only between onStart and onStop.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayAddPayeeActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.IdTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.MetaDataTag;

import app.adapters.PayeeNameAdapter;
import app.events.MerchantAddNewEvent;
import app.events.MerchantSearchClearEvent;
import app.events.MerchantSearchRequestEvent;
import app.listeners.MerchantTagComparator;
import results.MerchantListResult;
import app.search.MerchantSearchErrorEvent;
import results.MerchantSearchResultEvent;
import results.MerchantSearchTimeoutEvent;
import theme.ThemeColors;
import app.view.widgets.CustomFontResolver;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillPayCommonPayeesFragment extends BaseBankingFragment {

	/**
	 * Stays null until results arrive or after a clear, which hides the whole panel; an empty list
	 * shows the no-match text instead.
	 */
	public List<MerchantTag> payees = null;
	public TextView noMatchText;
	public ListView payeeList;
	public View headerView, loadingPanel, listShadow;
	public TextView headerText;
	/**
	 * Static and held across fragment instances, but created in onResume and set to null in
	 * onStop, so code that runs between them finds a live handler.
	 */
	public static SearchHandler searchHandler;
	public View commonPayeesRoot;

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

			if (payees != null) {

				// Positions match payees because filterPayees sorts this list in place before
				// building the adapter rows in that same order.
				MerchantTag currentPayee = payees.get(position);
				if(currentPayee != null)
				{
					currentPayee.getName();
					Utils.logError();
					IdTag mid = currentPayee.getId();
					MetaDataTag sc = currentPayee.getMetaData();
					List<String> currentAlias = currentPayee.getAlias();
					// Only non-null optional parts are added, so the receiving activity sees the
					// id, timestamp and alias extras only when the merchant has them.
					Intent addPayee = new Intent(Utils.appContext, BillPayAddPayeeActivity.class);
					addPayee.putExtra("add_merchant_name_key", currentPayee.getName());
					addPayee.putExtra("add_merchant_globe_key", currentPayee.isGlobal());
					addPayee.putExtra("add_merchant_groupname_key", currentPayee.getGroupName());
					addPayee.putExtra("add_merchant_accountnumber_help_text_key", currentPayee.getAccountNumberHelpText());
					addPayee.putExtra("add_merchant_revision_key", currentPayee.getRevision());
					if(mid!=null)
					{
						addPayee.putExtra("add_merchant_id_domain_key", mid.getDomainId());
						addPayee.putExtra("add_merchant_id_value_key", mid.getValue());
					}
					if(sc!=null)
					{
						addPayee.putExtra("add_merchant_created_time_key", sc.getCreatedTime());
						addPayee.putExtra("add_merchant_last_updated_time_key", sc.getLastUpdatedTime());
					}
					if(currentAlias != null && !currentAlias.isEmpty())
					{
						// Copies the alias list into an array because the intent carries it as a
						// String array.
						String[] arrays = new String[currentAlias.size()];
						currentAlias.toArray(arrays);
						addPayee.putExtra("add_merchant_alias_key", arrays);
					}
					startActivity(addPayee);
				}
			}
		}
	};
	@Override
	public final boolean requiresLogin() {
		return false;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The root is kept because onActivityCreated looks up every child view from it.
		commonPayeesRoot = inflater.inflate(R.layout.bill_pay_common_payees_layout, container, false);
		return commonPayeesRoot;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		headerView = commonPayeesRoot.findViewById(R.id.common_payee_list_header);
		loadingPanel = commonPayeesRoot.findViewById(R.id.common_payee_loading_panel);
		payeeList = (ListView) commonPayeesRoot.findViewById(R.id.common_payees_list);
		payeeList.setOnItemClickListener(itemClickListener);
		payeeList.setNestedScrollingEnabled(true);
		listShadow = commonPayeesRoot.findViewById(R.id.common_payees_list_shadow);

		FragmentActivity owningActivity = getActivity();
		noMatchText = (TextView) commonPayeesRoot.findViewById(R.id.common_payees_no_match_text);
		if (noMatchText != null) {
			noMatchText.setTypeface(CustomFontResolver.getTypefaceByIndex(owningActivity, 13));
		}
		headerText = (TextView) findViewByIdSafe(R.id.common_payee_list_header_text);
		headerText.setBackgroundColor(ThemeColors.getBackgroundColor());
		if (headerText != null) {
			headerText.setTypeface(CustomFontResolver.getTypefaceByIndex(owningActivity, 11));
		}

		// Starts with no results, so filterPayees(null) hides every part of the panel and marks
		// the search as cleared.
		payees = null;
		filterPayees(null);

		// Brings back the loading panel if it was showing when the state was saved, since
		// filterPayees just hid it.
		if (savedInstanceState != null && savedInstanceState.getBoolean("bp_show_search_loading")) {
			showSearchLoading();
		}
	}
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves only whether loading was in progress; the merchant list is not saved and comes
		// back empty.
		outState.putBoolean("bp_show_search_loading", loadingPanel.getVisibility() == View.VISIBLE);
	}
	@Override
	public final void onResume() {
		if (searchHandler == null) {
			searchHandler = new SearchHandler();
		}
		// A new handler, or one kept from an earlier instance, is pointed at this fragment so its
		// messages update the current views.
		searchHandler.fragment = new WeakReference<BillPayCommonPayeesFragment>(this);
		super.onResume();

	}
	@Override
	public final void onStart()
	{
		super.onStart();
		Utils.getEventBus().register(this);
	}
	@Override
	public final void onStop()
	{
		Utils.getEventBus().unregister(this);
		// Dropping the handler makes merchantAddNew and filterPayees skip their handler steps
		// until the next onResume.
		searchHandler = null;
		super.onStop();
	}

	/**
	 * Subscribe method for {@link MerchantSearchResultEvent}. It receives the list of merchants and
	 * updates the UI.
	 *
	 * @param event is either a {@link MerchantListResult}, a {@link MerchantSearchErrorEvent} or a {@link MerchantSearchTimeoutEvent}.
	 */
	@Subscribe
	public void merchantSearchResponse(final MerchantSearchResultEvent event) {
		Utils.logError();
		// dispatch on the ordinal of the event type
		switch (event.eventType.ordinal()) {

		case 0: {
			MerchantListResult result = ((MerchantListResult) event);
			// Switches on the event type's ordinal: a list result replaces the payees and bolds
			// the query that produced them.
			payees = result.merchants;
			filterPayees(result.query);
			break;
		}

		case 4: {
			MerchantSearchTimeoutEvent result = ((MerchantSearchTimeoutEvent) event);
			// Only a search-response error clears the list to empty, which shows the no-match
			// text; other error types leave the screen as it is.
			if (ErrorType.MERCHANT_SEARCH_RESPONSE == result.errorType) {
				payees = new ArrayList<MerchantTag>();
				filterPayees(null);
			}
		}
		break;
		case 5: {
			MerchantSearchErrorEvent result = ((MerchantSearchErrorEvent) event);
			if (ErrorType.MERCHANT_SEARCH_RESPONSE == result.errorType) {
				payees = new ArrayList<MerchantTag>();
				filterPayees(null);
			}
		}
		break;
		case 6: {
			MerchantSearchErrorEvent result = ((MerchantSearchErrorEvent) event);
			if (ErrorType.MERCHANT_SEARCH_RESPONSE == result.errorType) {
				payees = new ArrayList<MerchantTag>();
				filterPayees(null);
			}
		}
		}
	}

	/**
	 * {@link Subscribe} method for {@link MerchantSearchRequestEvent} event that schedules the search request.
	 *
	 * @param event The {@link MerchantSearchRequestEvent} has the search text.
	 */
	@Subscribe
	public void merchantSearchRequest(final MerchantSearchRequestEvent event) {

		final SearchHandler searchHandler = BillPayCommonPayeesFragment.searchHandler;

		// A new request cancels the cleared state, so the delayed message can show loading unless
		// a clear arrives first.
		searchHandler.searchCleared = false;

		final Message requestSearch = searchHandler.obtainMessage(SearchHandler.SEARCH_REQUEST, event.searchText);
		// The 600 ms delay lets a result for the same text arrive first; the handler then finds
		// the text equal to searchText and shows no loading.
		searchHandler.sendMessageDelayed(requestSearch, 600);
	}

	/**
	 * {@link Subscribe} method for {@link MerchantSearchClearEvent} event.
	 *
	 * @param event Instance of {@link MerchantSearchClearEvent}.
	 */
	@Subscribe
	public void merchantSearchClear(final MerchantSearchClearEvent event) {
		payees = null;
		filterPayees(null);
	}

	@Subscribe
	public void merchantAddNew(final MerchantAddNewEvent event) {
		if (searchHandler != null) {
			// Removes any search request still waiting, so it cannot show the loading panel after
			// the list is redrawn.
			searchHandler.removeMessages(SearchHandler.SEARCH_REQUEST);
			searchHandler.sendEmptyMessage(SearchHandler.ADD_NEW);
		}
	}

	public final void filterPayees(final String filterText) {

		// Stores the text these results were filtered with, which the handler compares against
		// later requests; null marks the search as cleared.
		if (searchHandler != null) {
			searchHandler.searchText = filterText;
			searchHandler.searchCleared = (null == filterText);
		}

		List<MerchantTag> payees = this.payees;

		if (payees == null) {
			// With no results at all, every view is hidden, header included.
			headerView.setVisibility(View.GONE);
			loadingPanel.setVisibility(View.GONE);
			payeeList.setVisibility(View.GONE);
			noMatchText.setVisibility(View.GONE);
			listShadow.setVisibility(View.GONE);

		} else if (payees.size() <= 0) {

			// An empty result keeps the header and shadow and shows the no-match text in place of
			// the list.
			headerView.setVisibility(View.VISIBLE);
			loadingPanel.setVisibility(View.GONE);
			payeeList.setVisibility(View.GONE);
			noMatchText.setVisibility(View.VISIBLE);
			listShadow.setVisibility(View.VISIBLE);
			headerText.setVisibility(View.GONE);

		} else {
			payees = this.payees;

			// Sorts the shared list in place so click positions and adapter rows stay in step.
			Collections.sort(payees, new MerchantTagComparator());
			this.payees = payees;

			ArrayList<CharSequence> filtered = new ArrayList<CharSequence>(payees.size());

			// Zero when there is no filter; the highlight loop only runs for non-empty text, so
			// this zero is not used there.
			int filterTextLength = filterText == null ? 0 : filterText.length();

			for (MerchantTag currentPayee : payees) {

				String lowerCaseCurrentPayee;
				CharSequence payeeName;

				lowerCaseCurrentPayee = filterText == null ? "" : filterText.toLowerCase();
				payeeName = currentPayee.getName();
				// The match is case-insensitive: both sides are lowercased, but the shown text is
				// cut from the original name so its case is kept.
				if (TextUtils.isEmpty(lowerCaseCurrentPayee) == false && TextUtils.isEmpty(payeeName) == false) {
					final StringBuilder formattedPayeeName;
					int searchIndex;
					String lowerCasePayeeName;
					lowerCasePayeeName = currentPayee.getName().toLowerCase();
					searchIndex = lowerCasePayeeName.indexOf(lowerCaseCurrentPayee);
					if (-1 != searchIndex) {
						try {
							// wrap every match in bold markup; the name parts are escaped before being parsed as HTML
							formattedPayeeName = new StringBuilder();
							// Example: name "Acme Water Acme" with filter "acme" finds index 0,
							// bolds "Acme" and sets current to 4. It then finds 11, adds " Water "
							// and bolds "Acme" again, leaving current at 15, the full length, so
							// no tail is added.
							int current = 0;
							while (searchIndex > -1) {
								formattedPayeeName.append(TextUtils.htmlEncode(currentPayee.getName().substring(current, searchIndex)));
								formattedPayeeName.append("<strong>");
								formattedPayeeName
										.append("<font color=")
										.append("'")
										.append("#000000")
										.append("'")
										.append(" size=")
										.append("'")
										.append(14)
										.append("'")
										.append(">")
										.append(TextUtils.htmlEncode(currentPayee.getName().substring(searchIndex,
												searchIndex + filterTextLength))).append("</font>").append("</strong>");

								current = searchIndex + filterTextLength;
								searchIndex = lowerCasePayeeName.indexOf(
										lowerCaseCurrentPayee, current);
							}

							// Adds the text after the last match, escaped like the earlier parts.
							if (currentPayee.getName().length() > current) {
								formattedPayeeName.append(TextUtils.htmlEncode(currentPayee
										.getName().substring(current,
												currentPayee.getName().length())));
							}
							payeeName = Html.fromHtml(formattedPayeeName.toString());

						} catch (Throwable error) {
							// On any error while building the markup, payeeName keeps the plain
							// name, so the row is still shown without highlighting.
							error.getMessage();
							Utils.logError();
						}
					}
				}
				filtered.add(payeeName);
			}
			// The adapter gets display text only; clicks map back to merchants by position in
			// payees.
			final PayeeNameAdapter adapter = new PayeeNameAdapter(getActivity(),
					R.id.payee_name, filtered);
			payeeList.setAdapter(adapter);

			headerView.setVisibility(View.VISIBLE);
			loadingPanel.setVisibility(View.GONE);
			payeeList.setVisibility(View.VISIBLE);
			noMatchText.setVisibility(View.GONE);
			listShadow.setVisibility(View.VISIBLE);
			headerText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called by the handler while a search is pending: shows the header and loading panel, hides
	 * the list and no-match text, and leaves headerText as it was.
	 */
	public final void showSearchLoading() {

		headerView.setVisibility(View.VISIBLE);
		loadingPanel.setVisibility(View.VISIBLE);
		payeeList.setVisibility(View.GONE);
		noMatchText.setVisibility(View.GONE);
		listShadow.setVisibility(View.VISIBLE);

	}

	/**
	 * Static class holding only a weak reference, so queued delayed messages do not keep a
	 * destroyed fragment alive.
	 */
	public static final class SearchHandler extends Handler {

		public String searchText;
		public WeakReference<BillPayCommonPayeesFragment> fragment;

		static final int SEARCH_REQUEST = 0;
		static final int ADD_NEW = 1;

		public boolean searchCleared;

		public SearchHandler() {
		}

		@Override
		public final void handleMessage(final Message msg) {
			// Messages that arrive after the fragment has been collected are dropped.
			BillPayCommonPayeesFragment fragment = this.fragment.get();
			if (null != fragment) {
				switch (msg.what) {

				case SEARCH_REQUEST: {
					String requestedText = (String) msg.obj;
					// Shows loading only for a non-empty request that has not been cleared and
					// differs, ignoring case, from the text of the results already shown. Example:
					// a pending "ac" is skipped if results for "AC" already arrived.
					if (searchCleared == false && TextUtils.isEmpty(requestedText) == false && requestedText.equalsIgnoreCase(searchText) == false) {
						msg.obj.toString();
						Utils.logError();
						fragment.showSearchLoading();
					}
				}
				break;

				case ADD_NEW:
					Utils.logError();
					// Filters the current payees again with the last search text, which redraws
					// the list and hides the loading panel.
					String addNewText = searchText;
					fragment.filterPayees(addNewText);
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Returns null, so no dialog is built here for any id.
	 */
	@Override
	public final Dialog createDialog(int id) {
		return null;
	}

}
