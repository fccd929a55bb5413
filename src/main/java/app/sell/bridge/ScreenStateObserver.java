/*
 * Passes observed values to one of two screens, chosen by kind. Kind 0 treats the target as the
 * crypto sell controller and the value as an error flag. Any other kind treats the target as an
 * HTTP transaction overview fragment and the value as a pair of transaction and URL-encoding flag,
 * and fills the overview fields from it. Apart from its target and kind the class holds no state,
 * so each instance serves one target.
 */
package app.sell.bridge;

import android.view.View;

import androidx.lifecycle.Observer;

import com.banking.nydig.flow.base.controller.BaseController;
import com.banking.nydig.flow.sell.controller.CryptoSellController;
import com.chuckerteam.chucker.R;
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction;
import com.chuckerteam.chucker.internal.ui.transaction.TransactionOverviewFragment;

import databinding.OverviewBinding;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenStateObserver implements Observer {
    /**
     * Selects the branch in onChanged; the target must be of the type that branch casts to, or a
     * ClassCastException follows.
     */
    public final int kind;
    public final Object target;

    public ScreenStateObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0: {
                Boolean isError = (Boolean) value;
                final BaseController controller = (CryptoSellController) this.target;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // A null flag makes this check throw; false leaves the screen unchanged and true
                // opens the server error dialog.
                Intrinsics.checkNotNullExpressionValue(isError, "isError");
                if (isError.booleanValue()) {
                    controller.showServerErrorDialog();
                }
                return;
            }
            default: {
                Pair<? extends HttpTransaction, Boolean> transaction = (Pair) value;
                TransactionOverviewFragment fragment = (TransactionOverviewFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The transaction may be null; each getter below is only called on a non-null
                // transaction.
                HttpTransaction httpTransaction = (HttpTransaction) transaction.getFirst();
                // The second element selects whether getFormattedUrl encodes the URL; a null flag
                // would throw when unboxed.
                boolean encode = ((Boolean) transaction.getSecond()).booleanValue();
                // The binding is looked up from the fragment's current view; when none is found
                // the branch throws an uninitialized-property exception instead of drawing.
                OverviewBinding overviewBinding = OverviewBinding.of(fragment.getView());
                if (overviewBinding != null) {
                    Boolean isSsL = null;
                    overviewBinding.urlText.setText(httpTransaction == null ? null : httpTransaction.getFormattedUrl(encode));
                    overviewBinding.methodText.setText(httpTransaction == null ? null : httpTransaction.getMethod());
                    overviewBinding.protocolText.setText(httpTransaction == null ? null : httpTransaction.getProtocol());
                    overviewBinding.statusText.setText(String.valueOf(httpTransaction == null ? null : httpTransaction.getStatus()));
                    overviewBinding.responseSummaryText.setText(httpTransaction == null ? null : httpTransaction.getResponseSummaryText());
                    if (httpTransaction != null) {
                        isSsL = httpTransaction.isSsl();
                    }
                    // Three states: an unknown SSL flag hides the row, true shows it with the yes
                    // string, false shows it with the no string.
                    if (isSsL == null) {
                        overviewBinding.sslContainer.setVisibility(View.GONE);
                    } else if (Intrinsics.areEqual(isSsL, Boolean.TRUE)) {
                        overviewBinding.sslContainer.setVisibility(View.VISIBLE);
                        overviewBinding.sslText.setText(R.string.chucker_yes);
                    } else {
                        overviewBinding.sslContainer.setVisibility(View.VISIBLE);
                        overviewBinding.sslText.setText(R.string.chucker_no);
                    }
                    // The TLS and cipher-suite rows are only ever made visible here, never hidden,
                    // so they keep their earlier visibility when the value is missing.
                    if ((httpTransaction == null ? null : httpTransaction.getResponseTlsVersion()) != null) {
                        overviewBinding.tlsVersionText.setText(httpTransaction.getResponseTlsVersion());
                        overviewBinding.tlsContainer.setVisibility(View.VISIBLE);
                    }
                    if ((httpTransaction == null ? null : httpTransaction.getResponseCipherSuite()) != null) {
                        overviewBinding.cipherSuiteText.setText(httpTransaction.getResponseCipherSuite());
                        overviewBinding.cipherSuiteContainer.setVisibility(View.VISIBLE);
                    }
                    overviewBinding.requestDateText.setText(httpTransaction == null ? null : httpTransaction.getRequestDateString());
                    overviewBinding.responseDateText.setText(httpTransaction == null ? null : httpTransaction.getResponseDateString());
                    overviewBinding.durationText.setText(httpTransaction == null ? null : httpTransaction.getDurationString());
                    overviewBinding.requestSizeText.setText(httpTransaction == null ? null : httpTransaction.getRequestSizeString());
                    overviewBinding.responseSizeText.setText(httpTransaction == null ? null : httpTransaction.getResponseSizeString());
                    overviewBinding.totalSizeText.setText(httpTransaction != null ? httpTransaction.getTotalSizeString() : null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("overviewBinding");
                    throw null;
                }
            }
        }
    }
}
