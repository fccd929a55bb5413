/*
 * Shows one crypto account's balance and opens the trade screen when tapped. onCreateView builds
 * the CryptoBalanceView and starts loadBalance. With no account id, loadBalance first fetches the
 * crypto user; the success callback takes the first account's id and calls loadBalance again to
 * fetch that account. The account callback shows the first result's formatted balance and
 * quantity, and both failure callbacks only stop the loading overlay. accountId is the state these
 * steps share.
 */
package balance

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.common.AmountFormatter
import app.common.AppConfig
import app.crypto.trading.CryptoUserAccountListener
import app.crypto.trading.CryptoUserController
import app.crypto.trading.CryptoUserListener
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.commands.GetCryptoUserAccountCommand
import com.banking.nydig.network.commands.GetCryptoUserCommand
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel
import app.crypto.databinding.FragmentCryptoBalanceBinding
import com.banking.nydig.flow.balance.statemanager.CryptoBalanceStateManager
import com.banking.nydig.flow.balance.view.CryptoBalanceView
import com.banking.nydig.flow.trade.controller.CryptoTradeController

/**
 * The crypto balance widget of the home page and the trade screens, for the account passed under
 * "ACCOUNT_ID" (else the user's first crypto account). Tapping it opens the crypto trade screen.
 */
class CryptoBalanceFragment : Fragment(), BalanceViewListener, CryptoUserListener, CryptoUserAccountListener {

    lateinit var stateManager: CryptoBalanceStateManager

    var accountId: String = ""

    /** The balance view with its loading overlay, set when the view is created */
    @JvmField
    var binding: FragmentCryptoBalanceBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing key gives an empty id, which sends loadBalance down the user lookup path.
        accountId = arguments?.getString("ACCOUNT_ID").orEmpty()
        stateManager = ViewModelProvider(this)[CryptoBalanceStateManager::class.java]
        val view = CryptoBalanceView(requireContext()).apply {
            setUpWidget()
            setupView(this@CryptoBalanceFragment)
        }
        binding = FragmentCryptoBalanceBinding(view)
        loadBalance()
        // The binding was just set, so its root is returned; the plain view is only a fallback.
        return binding?.root ?: view
    }

    /** Fetches the account's balance, looking up the user's crypto account first when none was passed. */
    private fun loadBalance() {
        // A new controller for each call, with both listeners set before the command runs so
        // either response reaches this fragment.
        val users = CryptoUserController(requireContext())
        users.userListener = this
        users.userAccountListener = this
        if (accountId.isEmpty()) {
            GetCryptoUserCommand(requireContext(), users).execute()
        } else {
            GetCryptoUserAccountCommand(requireContext(), users, accountId).execute()
        }
    }

    override fun onCryptoUserSuccess() {
        // No user or no accounts ends here, with no second request and no call to setLoading.
        val account = AppConfig.cryptoUser?.accounts?.firstOrNull() ?: return
        accountId = account.id
        // The reply can arrive after the fragment is detached, when requireContext in loadBalance
        // would throw.
        if (isAdded) {
            loadBalance()
        }
    }

    override fun onGetCryptoUserFailure(response: ErrorResponse?) {
        binding?.progress?.setLoading(false)
    }

    override fun onUserAccountSuccess(response: CryptoUserAccountResponseModel) {
        val account = response.results?.firstOrNull() ?: return
        // Only the first result is shown: e.g. quantity 0.05 and symbol BTC give the formatted
        // balance followed by " (0.05 BTC)".
        showBalance(AmountFormatter.formatCurrency(account.balance.toString()) + " (" + account.quantity + " " + account.assetSymbol + ")")
    }

    override fun onUserAccountFailure(errorResponse: ErrorResponse?) {
        binding?.progress?.setLoading(false)
    }

    /** The balance arrived: the loading overlay goes and the view shows it. */
    fun showBalance(value: Any?) {
        binding?.progress?.setLoading(false)
        binding?.root?.showBalance(value)
    }

    /**
     * With a null button listener, the button only closes the dialog.
     */
    override fun showInfoDialog(title: String?, message: String?, buttonText: String?) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonText, null)
            .show()
    }

    override fun onBalanceClicked() {
        startActivity(Intent(requireContext(), CryptoTradeController::class.java))
    }

    companion object {
        const val DEFAULT_MODE = 0
        const val DEFAULT_INT = 0
    }
}
