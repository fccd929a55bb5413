package tradestate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import trade.config.TradeConfigsSource

/** State of the crypto trade screen: loading, content, errors and the trade widget configuration. */
class TradeStateManager : ViewModel() {

    var interactor: TradeConfigsSource? = null

    val loading = MutableLiveData<Boolean>()
    val dataLoaded = MutableLiveData<Boolean>()
    val error = MutableLiveData<Any?>()
    val dataLoadedState = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<Boolean>()
    val serverErrorState = MutableLiveData<Any?>()
    val tradeConfigsState = MutableLiveData<TradeWidgetConfigsResponse>()
}
