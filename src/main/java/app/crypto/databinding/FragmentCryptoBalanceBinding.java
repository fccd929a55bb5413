package app.crypto.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.banking.nydig.flow.balance.view.CryptoBalanceView;

/** Views of the crypto balance widget: the balance view and the progress shown over it while loading. */
public final class FragmentCryptoBalanceBinding {

    /** A spinner centred over the balance while it loads. */
    public static final class LoadingOverlay {
        public final ProgressBar bar;

        public LoadingOverlay(ProgressBar bar) {
            this.bar = bar;
        }

        public void setLoading(boolean loading) {
            bar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    public final CryptoBalanceView root;
    public final LoadingOverlay progress;
    /** The same overlay as progress, under the name the error observer uses. */
    public final LoadingOverlay loadingView;

    public FragmentCryptoBalanceBinding(CryptoBalanceView root) {
        this.root = root;
        ProgressBar bar = new ProgressBar(root.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.setVisibility(View.GONE);
        root.addView(bar, params);
        this.progress = new LoadingOverlay(bar);
        this.loadingView = this.progress;
    }

    public CryptoBalanceView getRoot() {
        return root;
    }
}
