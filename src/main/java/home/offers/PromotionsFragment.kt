/*
 * Shows a list of HtmlContainer promotion messages as cards in a ViewPager with a circle
 * indicator. The list comes from the fragment arguments on first creation and from the saved state
 * afterwards. onSaveInstanceState writes it back under the same key, so it survives recreation.
 * The adapter's callbacks hide the indicator or the whole pager as cards run out, and a page
 * selection rebuilds the adapter. onCardsUpdated sends an opt-out request.
 */
package home.offers

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.adapters.XSellPagerAdapter
import app.p2p.screens.BaseFragment
import session.SessionManager
import app.ui.binding.PromotionsBinding
import com.banking.R
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.HtmlContainer
import me.relex.circleindicator.CircleIndicator

/**
 * Shows promotion messages in a pager using [XSellPagerAdapter], styled like [SegmintOffersFragment].
 */
class PromotionsFragment : BaseFragment(), XSellPagerAdapter.XSellListener {

    internal lateinit var promotionsBinding: PromotionsBinding

    private var viewPager: ViewPager? = null
    private var indicator: CircleIndicator? = null
    private var adapter: XSellPagerAdapter<HtmlContainer>? = null
    private var promotionMessages: List<HtmlContainer> = emptyList()
    /**
     * Delay in milliseconds before the pager is jumped back to the first page.
     */
    private val autoScrollDelayMs = 1000

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The list must be present under this key; a null result fails the cast to a non-null
        // List.
        promotionMessages = if (savedInstanceState == null) arguments?.getParcelableArrayList<HtmlContainer>("PROMOTION_MESSAGES") as List<HtmlContainer>
        else savedInstanceState.getParcelableArrayList<HtmlContainer>("PROMOTION_MESSAGES") as List<HtmlContainer>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        promotionsBinding = PromotionsBinding.inflate(layoutInflater)
        viewPager = promotionsBinding.pagerXsellTop
        indicator = promotionsBinding.indicatorXsellTop
        adapter = XSellPagerAdapter(hostContext, promotionMessages, this)

        viewPager?.setCurrentItem(DEFAULT_POSITION)
        viewPager?.adapter = adapter
        viewPager?.setPageTransformer(true, XSellPagerAdapter.CardTransformer())
        indicator?.setViewPager(viewPager)
        // Registering the indicator's observer with the adapter keeps the dots in step when the
        // adapter's data changes.
        indicator?.dataSetObserver?.also { adapter?.registerDataSetObserver(it) }

        // One second after the view is created, the pager jumps to page 0 without animation.
        Handler(Looper.getMainLooper()).postDelayed(Runnable { viewPager?.setCurrentItem(DEFAULT_POSITION, false) }, autoScrollDelayMs.toLong())

        return promotionsBinding.rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList because putParcelableArrayList takes an ArrayList.
        outState.putParcelableArrayList("PROMOTION_MESSAGES", ArrayList(promotionMessages))
    }

    /**
     * With a single card the page dots have nothing to show, so only the indicator is hidden.
     */
    override fun onOneCardLeft() {
        indicator?.setVisibility(View.GONE)
    }

    override fun onAllCardsRemoved() {
        viewPager?.setVisibility(View.GONE)
        indicator?.setVisibility(View.GONE)
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Builds a new adapter over the same promotionMessages list and re-links the indicator, then
     * returns to the selected position so the user stays on the same card.
     */
    override fun onPageSelected(position: Int) {
        adapter = XSellPagerAdapter(hostContext, promotionMessages, this)
        viewPager?.adapter = adapter
        viewPager?.setPageTransformer(true, XSellPagerAdapter.CardTransformer())
        indicator?.setViewPager(viewPager)
        indicator?.dataSetObserver?.also { adapter?.registerDataSetObserver(it) }
        viewPager?.setCurrentItem(position)
    }

    override fun onCardsUpdated() {
        // Opt out of this promotion message
        val request = MessagesInfoObj(MessageRequestTypeEnum.MESSAGE_OPTOUT)
        request.setFIID(Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)))
        request.setFICustomerId(SessionManager.getInstance().customerID)
        // The message id is a fixed value and is not taken from the card that changed.
        request.setMessageId(116481.toString())
        startRequest(request)
    }
}
