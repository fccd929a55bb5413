package com.banking.nydig.flow.buy.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.bridge.util.AppUtils
import app.common.AmountFormatter
import app.common.AppConfig
import com.banking.nydig.databinding.CryptoBuyBinding
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.models.response.CheckingAccountsModel
import trade.TradeActions

/**
 * View of the crypto buy screen. Next starts the transaction through the controller; the
 * info icon opens the account selector.
 */
class CryptoBuyView(
    @JvmField val context: Context,
    @JvmField val controller: TradeActions,
    @JvmField val buyListener: TradeActions,
    inflater: LayoutInflater,
) {

    @JvmField
    val binding: CryptoBuyBinding = CryptoBuyBinding.inflate(inflater)

    @JvmField
    val viewBinding: CryptoBuyBinding = binding

    val widgetConfigs: TradingWidgetModel
        get() = AppConfig.tradeWidgetConfigsModel

    val widgetModel: TradingWidgetModel
        get() = AppConfig.tradeWidgetConfigsModel

    /** Hides every amount error message. */
    fun hideErrors() {
        binding.balanceErrorText.visibility = View.GONE
        binding.insufficientFundsMessage.visibility = View.GONE
        binding.maximumErrorText.visibility = View.GONE
        binding.minimumErrorText.visibility = View.GONE
    }

    fun setContinueEnabled(enabled: Boolean) {
        if (enabled) binding.nextButton.enable() else binding.nextButton.disable()
    }

    /** Shows the masked name and the available balance of the account money is taken from. */
    fun setSelectedAccount(account: CheckingAccountsModel?) {
        if (account == null) return
        binding.accountNameText.text = AppUtils.maskAccountNumber(
            account.accountName.orEmpty(),
            account.accountNumber.orEmpty()
        )
        binding.balanceText.text = AmountFormatter.formatCurrency(account.availableBalance.toString())
    }
}
