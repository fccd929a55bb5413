package tradestate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import trade.config.TradeConfigsSource

/**
 * State of the crypto trade screen: loading, content, errors and the trade widget configuration.
 * The setup requests run in order: feature config, crypto user, trade widget configs; the screen
 * asks for the user trade configs once the widget configs are shown.
 */
class TradeStateManager : ViewModel(), app.trade.view.TradeView, views.TradeView {

    var interactor: TradeConfigsSource? = null

    val loading = MutableLiveData<Boolean>()
    val dataLoaded = MutableLiveData<Boolean>()
    val error = MutableLiveData<Any?>()
    val dataLoadedState = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<Boolean>()
    val serverErrorState = MutableLiveData<Any?>()
    val tradeConfigsState = MutableLiveData<TradeWidgetConfigsResponse>()
    /** A customer without a crypto user: the screen sends them to sign up. */
    val cryptoUserState = MutableLiveData<CryptoCurrencyUserResponse>()
    /** Trade restrictions (invalid address, not buy or sell eligible): the screen shows their notice. */
    val userTradeConfigsState = MutableLiveData<UserTradeConfigsResponse>()

    override fun stop() {
        loadingState.postValue(true)
    }

    override fun refresh() {
        loadingState.postValue(false)
    }

    override fun showConfigurationSuccess() {
        interactor?.getCryptoCurrencyUser()
    }

    override fun showConfigurationFailure() {
        serverErrorState.postValue(true)
    }

    override fun showCryptoUser(response: CryptoCurrencyUserResponse) {
        when (response) {
            is CryptoCurrencyUserResponse.Success -> interactor?.loadTradeWidgetConfigs()
            is CryptoCurrencyUserResponse.NotInitialized -> Unit
            is CryptoCurrencyUserResponse.UserDoesNotExist -> cryptoUserState.postValue(response)
            else -> serverErrorState.postValue(true)
        }
    }

    override fun showTradeWidgetConfigs(response: TradeWidgetConfigsResponse) {
        tradeConfigsState.postValue(response)
    }

    override fun showTradeConfigs(response: UserTradeConfigsResponse) {
        when (response) {
            is UserTradeConfigsResponse.NotInitialized -> Unit
            is UserTradeConfigsResponse.ServerError -> serverErrorState.postValue(true)
            else -> {
                dataLoadedState.postValue(true)
                userTradeConfigsState.postValue(response)
            }
        }
    }
}
