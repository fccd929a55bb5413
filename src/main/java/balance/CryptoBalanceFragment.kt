package balance

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.crypto.databinding.FragmentCryptoBalanceBinding
import com.banking.nydig.flow.balance.statemanager.CryptoBalanceStateManager
import com.banking.nydig.flow.balance.view.CryptoBalanceView
import com.banking.nydig.flow.trade.controller.CryptoTradeController

/**
 * The crypto balance widget of the buy and sell screens, for the account passed under
 * "ACCOUNT_ID". Tapping it opens the crypto trade screen.
 */
class CryptoBalanceFragment : Fragment(), BalanceViewListener {

    lateinit var stateManager: CryptoBalanceStateManager

    var accountId: String = ""

    /** The balance view with its loading overlay, set when the view is created */
    @JvmField
    var binding: FragmentCryptoBalanceBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        accountId = arguments?.getString("ACCOUNT_ID").orEmpty()
        stateManager = ViewModelProvider(this)[CryptoBalanceStateManager::class.java]
        val view = CryptoBalanceView(requireContext()).apply {
            setUpWidget()
            setupView(this@CryptoBalanceFragment)
        }
        binding = FragmentCryptoBalanceBinding(view)
        return binding?.root ?: view
    }

    /** The balance arrived: the loading overlay goes and the view shows it. */
    fun showBalance(value: Any?) {
        binding?.progress?.setLoading(false)
        binding?.root?.showBalance(value)
    }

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
