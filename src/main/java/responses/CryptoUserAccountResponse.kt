package responses

import com.banking.core.models.response.nydig.trading.CryptoUserAccountResponse as AccountsModel

/** The crypto account balance as the balance widget sees it: a load state, or the loaded accounts. */
sealed class CryptoUserAccountResponse {

    /** Where the load of the accounts stands. */
    sealed class State : CryptoUserAccountResponse() {
        object INITIAL : State()
        object LOADING : State()
        object ERROR : State()
    }

    /** The accounts arrived. */
    data class Success(val accounts: AccountsModel) : CryptoUserAccountResponse()
}
