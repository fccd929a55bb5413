/*
 * Shows the Segmint offers for one zone in a ViewPager with a circle indicator. The zone config
 * comes from the arguments. When the view is created, the fragment either runs
 * GetSegmintZoneCommand, which answers through onSegmintZoneLoaded or onSegmintZoneError, or
 * restores offers saved earlier. offersLoaded decides whether the list is saved, so a fragment
 * recreated before loading fetches again. Errors are logged and passed to the host activity, which
 * must implement OffersErrorListener.
 */
package home.offers

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.adapters.XSellPagerAdapter
import app.command.GetSegmintZoneCommand
import app.p2p.screens.BaseFragment
import app.ui.binding.PromotionsBinding
import com.banking.bankinglibrary.model.JSON.userConfiguration.SegmintConfiguration
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SegmintZoneResponseModel
import logging.AppLogger
import me.relex.circleindicator.CircleIndicator

class SegmintOffersFragment : BaseFragment(), GetSegmintZoneCommand.GetSegmintZoneListener {

    internal lateinit var promotionsBinding: PromotionsBinding

    private var viewPager: ViewPager? = null
    private var indicator: CircleIndicator? = null
    private var adapter: XSellPagerAdapter<SegmintZoneResponseModel.SegmintOfferModel>? = null
    private var zoneConfig: SegmintConfiguration.SegmintZoneConfig? = null
    private var offers: List<SegmintZoneResponseModel.SegmintOfferModel> = emptyList()
    /**
     * True once offers came from the command or from saved state; only then does
     * onSaveInstanceState store them.
     */
    private var offersLoaded = false
    private var listener: OffersErrorListener? = null

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement OffersErrorListener, or this cast throws
        // ClassCastException.
        listener = context as OffersErrorListener
    }

    interface OffersErrorListener {
        fun onOffersError()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        zoneConfig = arguments?.getParcelable("ZONE_CONFIG")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        promotionsBinding = PromotionsBinding.inflate(layoutInflater)
        viewPager = promotionsBinding.pagerXsellTop
        indicator = promotionsBinding.indicatorXsellTop

        // On first creation the offers are fetched. After recreation the saved list is shown
        // without fetching again if one was loaded; otherwise the offers are fetched again.
        if (savedInstanceState == null || !savedInstanceState.containsKey("SEGMINT_OFFERS")) {
            try {
                // zoneId!! throws when zoneConfig or its zoneId is null. The catch below turns
                // that, or any NullPointerException from the command, into an error callback
                // instead of a crash.
                val getSegmintZoneCommand = GetSegmintZoneCommand(requireContext(), zoneConfig?.zoneId!!, zoneConfig?.maxCount, this)
                getSegmintZoneCommand.execute()
            } catch (e: NullPointerException) {
                onSegmintZoneError(ErrorResponse(errorMessage = e.message, userMessage = e.localizedMessage))
            }
        } else {
            // Restored offers count as loaded, so they are saved again on the next state save.
            offers = savedInstanceState.getParcelableArrayList<SegmintZoneResponseModel.SegmintOfferModel>("SEGMINT_OFFERS") as List<SegmintZoneResponseModel.SegmintOfferModel>
            offersLoaded = true
            setupViewPager()
        }

        return promotionsBinding.rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving nothing when not loaded leaves the key absent, which makes onCreateView fetch
        // again after recreation.
        if (offersLoaded) {
            outState.putParcelableArrayList("SEGMINT_OFFERS", ArrayList(offers))
        }
    }

    private fun setupViewPager() {
        // A null listener means the pager gets no card callbacks, unlike PromotionsFragment.
        adapter = XSellPagerAdapter(hostContext, offers, null)
        viewPager?.setCurrentItem(INITIAL_PAGE)
        viewPager?.adapter = adapter
        viewPager?.setPageTransformer(true, XSellPagerAdapter.CardTransformer())
        indicator?.setViewPager(viewPager)

        indicator?.dataSetObserver?.also { adapter?.registerDataSetObserver(it) }
        // After one second the pager jumps to the first page without animation.
        Handler(Looper.getMainLooper()).postDelayed(Runnable { viewPager?.setCurrentItem(INITIAL_PAGE, false) }, 1000)

    }

    override fun onSegmintZoneError(response: ErrorResponse) {
        AppLogger.logError("Error retrieving segmint offers: $response")
        listener?.onOffersError()
    }

    override fun onSegmintZoneLoaded(result: SegmintZoneResponseModel?) {
        // A null result leaves the pager empty and offersLoaded false, and no error is reported to
        // the listener.
        if (result != null) {
            offers = result.offers
            offersLoaded = true
            setupViewPager()
        }
    }

    companion object {
        const val INITIAL_PAGE = 0
    }

}
