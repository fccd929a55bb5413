package responses

import com.banking.core.models.response.nydig.trading.CryptoUserAccountResponse as AccountsModel

/** The crypto account balance as the balance widget sees it: the loaded accounts and the load state. */
class CryptoUserAccountResponse(val state: State, val accounts: AccountsModel? = null) {
    enum class State { INITIAL, LOADING, LOADED, ERROR }
}
