/*
 * Turns each edit of the send-money amount field into the fragment's amount, its currency and its
 * email-limit flag.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCurrencyCodeEnum;
import com.banking.bankinglibrary.utils.Utils;

import java.math.BigDecimal;

public final class P2PAmountTextWatcher
  implements TextWatcher
{
  public final P2PSendMoneyFragment fragment;
  
  public P2PAmountTextWatcher(P2PSendMoneyFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void afterTextChanged(Editable editable)
  {
    // Reads the field itself rather than the Editable, and strips the currency symbol and
    // thousands separators. For example, "$1,250.00" becomes "1250.00".
    String amountText = this.fragment.amountEditText.getText().toString().replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
    try
    {
      BigDecimal bigDecimal = new BigDecimal(amountText);
      boolean bool = this.fragment.amountEntered;
      // The amountEntered latch flips only on a positive value. Once it is set, later values, zero
      // included, are still pushed.
      if ((!bool) && (bigDecimal.compareTo(BigDecimal.ZERO) > 0))
        this.fragment.amountEntered = true;
      if (this.fragment.amountEntered) {
        this.fragment.updateAmount(bigDecimal);
        this.fragment.paymentData.setCurrencyCode(P2PCurrencyCodeEnum.USD);
        this.fragment.paymentData.setAmount(bigDecimal);
        P2PSendMoneyFragment sendMoneyFragment = this.fragment;
        // True only when the amount exceeds emailAmountLimit and the recipient is an email token.
        // For example, with a limit of 500, 1250.00 to an email recipient sets it, while the same
        // amount to any other token type clears it.
        sendMoneyFragment.exceedsEmailLimit = !((bigDecimal.compareTo(sendMoneyFragment.emailAmountLimit) <= 0) || (this.fragment.recipientToken.getType() != P2PContactTokenTypeEnum.EMAIL_TOKEN));
      }
    }
    // Text that is not a valid amount is ignored
    catch (Exception e) {}
  }
  
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
