package app.transactiondetail;

import com.banking.nydig.databinding.TransactionDetailLayoutBinding;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The bound detail layout of a crypto transaction and the date formats it shows. */
public class CryptoTransactionDetailView {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);

    public final TransactionDetailLayoutBinding detailLayout;

    public CryptoTransactionDetailView(TransactionDetailLayoutBinding detailLayout) {
        this.detailLayout = detailLayout;
    }
}
