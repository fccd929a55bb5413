/*
 * Shows the mobile cash FAQ as a list of headers and question/answer items in a RecyclerView.
 * onCreateView inflates the layout and keeps its CoordinatorLayout root and RecyclerView in a
 * holder. onViewCreated then fills `faqItems`, either from the saved instance state or by parsing
 * four string-array resources, and attaches the adapter and decorations. onSaveInstanceState
 * writes the same list back, so a recreated fragment reuses it instead of parsing again.
 */
package app.listeners

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.banking.datepicker.SwipeHelper
import app.binding.CoordinatorRecyclerHolder
import app.ui.BaseFragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.FAQView
import com.banking.bankinglibrary.adapters.MobileCashFAQAdapter

class MobileCashFaqFragment : BaseFragment() {

  companion object {
    private const val FAQ_LIST_BUNDLE = "FAQ_LIST_BUNDLE"

    // Entries with '|' and '?' are "question|answer" pairs; any other entry is a header only when it comes first.
    private fun parseFaqEntries(faqItems: MutableList<Parcelable>, faqItemStrings: Array<String>) {
      for ((i, s) in faqItemStrings.withIndex()) {
        if (s.contains('|') && s.contains('?')) {
          s.split('|').let {
            faqItems.add(FAQView.Item(it[0], it[1]))
          }
        } else if (i == 0)
          faqItems.add(FAQView.Header(s))
      }
    }
  }

  private var binding: CoordinatorRecyclerHolder? = null
  /**
   * An ArrayList because putParcelableArrayList only accepts ArrayList; it is shared by
   * onViewCreated and onSaveInstanceState.
   */
  private var faqItems = ArrayList<Parcelable>()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(
      R.layout.mobile_cash_faq_fragment, container, false).run {
        val recyclerView = findViewById<RecyclerView>(R.id.mobileCashFAQRecyclerView)
          ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
              resources.getResourceName(
                R.id.mobileCashFAQRecyclerView)))
        // The cast requires the layout's root to be a CoordinatorLayout, otherwise it throws
        // ClassCastException.
        binding = CoordinatorRecyclerHolder(this as CoordinatorLayout, recyclerView)
        this as View
      }
  }

  override fun onDestroy() {
    super.onDestroy()
    binding = null
  }

  override fun onResume() {
    super.onResume()
    with (requireIFSActivity()) {
      actionBarWrapper.setTitle(getString(R.string.mobile_cash_faq_title))
      actionBarWrapper.setBackButtonVisible(true)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelableArrayList(FAQ_LIST_BUNDLE, faqItems)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    if (savedInstanceState != null)
      // The `!!` relies on onSaveInstanceState always storing this key, so any non-null bundle
      // here carries the list.
      faqItems = savedInstanceState.getParcelableArrayList<Parcelable>(FAQ_LIST_BUNDLE)!!

    // A restored non-empty list skips parsing. The call order below fixes the section order on
    // screen: access codes, limits, security, then ATM.
    if (faqItems.isEmpty()) {
      //Access Code FAQs
      parseFaqEntries(faqItems,
        resources.getStringArray(R.array.mobile_cash_faq_access_codes_array))
      //Transaction Limit FAQs
      parseFaqEntries(faqItems,
        resources.getStringArray(R.array.mobile_cash_faq_transactions_array))
      //Security and Threats FAQs
      parseFaqEntries(faqItems,
        resources.getStringArray(R.array.mobile_cash_faq_security_array))
      //ATM Access FAQs
      parseFaqEntries(faqItems,
        resources.getStringArray(R.array.mobile_cash_faq_atm_array))
    }

    // binding is set in onCreateView, which runs before onViewCreated, so it is non-null here.
    with(binding!!) {
      //Add the Recycler View adapter
      recyclerView.run {
        setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        adapter = MobileCashFAQAdapter(faqItems)
        addItemDecoration(SwipeHelper(recyclerView, adapter as MobileCashFAQAdapter))
        // Reads the orientation from the layout manager set above, so that call must come first.
        addItemDecoration(DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation))
      }
    }
  }
}
