/*
 * Keeps the bound views of one transaction row and applies the colours and status typeface that
 * set void rows apart from the rest.
 */
package app.crypto.transactions2;

import androidx.recyclerview.widget.RecyclerView;

import app.crypto.databinding.TransactionRowBinding;

import com.banking.bankinglibrary.utils.Utils;
import com.banking.nydig.R;

import java.time.format.DateTimeFormatter;

import androidx.core.content.ContextCompat;

public final class TransactionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared by every row, it prints the month abbreviation, a two-digit day, a four-digit year
     * and 12-hour time with an AM/PM marker, followed by a literal ET. It uses the locale from
     * Utils.getSupportedLocale().
     */
    public static final DateTimeFormatter dateFormatter = 
            DateTimeFormatter.ofPattern(
                    "MMM dd, yyyy h:mm a 'ET'",
                    Utils.getSupportedLocale());
    public final TransactionRowBinding binding;

    public TransactionViewHolder(TransactionRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }

    public final int resolveColor(int id) {
        // Resolves against the root view's context, so colour resources follow that context's
        // theme and configuration.
        return ContextCompat.getColor(binding.root.getContext(), id);
    }

    /**
     * Colours come from this holder's context but are applied to the binding passed in, which the
     * adapter always passes as this holder's own binding.
     */
    public final void applyTransactionStyle(TransactionRowBinding binding, boolean isVoid) {
        int header = isVoid ?
                resolveColor(R.color.crypto_transaction_void) : resolveColor
                (R.color.crypto_transaction_header_normal);
        int body = isVoid ?
                resolveColor(R.color.crypto_transaction_void) : resolveColor
                (R.color.crypto_transaction_body_normal);
        binding.txType.setTextColor(header);
        binding.txAmount.setTextColor(header);
        binding.txDate.setTextColor(body);
        binding.txBtcAmount.setTextColor(body);
        binding.txStatus.setTextColor(body);
        int style = isVoid ? 3 /* BOLD and ITALIC */ : 2 /* ITALIC */;
        binding.txStatus.setTypeface(binding.txStatus.getTypeface(), style);
    }
}
