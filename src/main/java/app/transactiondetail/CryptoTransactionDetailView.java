package app.transactiondetail;

import com.banking.nydig.databinding.TransactionDetailLayoutBinding;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The bound detail layout of a crypto transaction and the formats of its date (a ZonedDateTime). */
public class CryptoTransactionDetailView {

    public static final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US);
    public static final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

    public final TransactionDetailLayoutBinding detailLayout;

    public CryptoTransactionDetailView(TransactionDetailLayoutBinding detailLayout) {
        this.detailLayout = detailLayout;
    }
}
