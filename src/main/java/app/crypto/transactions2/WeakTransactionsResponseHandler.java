/*
 * Relays the outcome of a transactions request into a state view model. Both callbacks first clear
 * the loading flag; then onSuccess posts the response and onError posts error dialog contents
 * whose text comes from the fragment's resources. Both targets are held through weak references,
 * so the handler does not keep them alive, and any update aimed at an object already collected is
 * skipped. Both reference fields must be assigned before a callback arrives.
 */
package app.crypto.transactions2;

import app.common.AppConfig;
import app.banking.transactions.TransactionsFragment;
import app.crypto.state.TransactionsStateViewModel;

import android.content.Context;

import com.banking.core.models.response.ErrorResponse;
import com.banking.core.ui.dialogs.IconDrawableType;
import com.banking.nydig.R;
import com.banking.nydig.network.models.RoundedCornerDialogContents;
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class WeakTransactionsResponseHandler implements TransactionsResponseListener {
    /**
     * Has no initializer, so a callback that runs while this is still null throws an
     * uninitialized-property exception.
     */
    public WeakReference<TransactionsStateViewModel> stateManagerRef;
    public WeakReference<TransactionsFragment> viewControllerRef;

    @Override
    public final void onError(ErrorResponse errorResponse) {
        Reference stateManager = this.stateManagerRef;
        String propertyName = "stateManager";
        RoundedCornerDialogContents noContents = null;
        if (stateManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException(propertyName);
            throw null;
        } else {
            // get() is called again for each update, so the view model may vanish between the two
            // posts, and the second post is then dropped.
            TransactionsStateViewModel it = (TransactionsStateViewModel) stateManager.get();
            if (it != null) {
                it.isLoading.postValue(Boolean.FALSE);
            }

            stateManager = this.stateManagerRef;
            if (stateManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                throw null;
            } else {
                it = (TransactionsStateViewModel) stateManager.get();
                if (it != null) {
                    // A null errorResponse posts null instead of dialog contents. Any title, body
                    // or button text resolves to null if the fragment is gone or detached.
                    RoundedCornerDialogContents contents = errorResponse != null ? new RoundedCornerDialogContents(23462, IconDrawableType.ERROR_ICON, null, null, this.resolveString(R.string.nydig_server_error_title), this.resolveString(R.string.server_error_dialog_body), this.resolveString(R.string.nydig_dialog_ok), null, AppConfig.defaultDialogStyle) : noContents;
                    it.dialogContents.postValue(contents);
                }

            }
        }
    }

    @Override
    public final void onSuccess(CryptoTransactionsResponseModel response) {
        Reference stateManager = this.stateManagerRef;
        String propertyName = "stateManager";
        if (stateManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException(propertyName);
            throw null;
        } else {
            TransactionsStateViewModel it = (TransactionsStateViewModel) stateManager.get();
            if (it != null) {
                it.isLoading.postValue(Boolean.FALSE);
            }

            stateManager = this.stateManagerRef;
            if (stateManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                throw null;
            } else {
                it = (TransactionsStateViewModel) stateManager.get();
                if (it != null) {
                    // The loading flag is cleared before the response is posted, in the same order
                    // as in onError.
                    it.transactionsResponse.postValue(response);
                }
            }
        }
    }

    /**
     * Returns null rather than throwing when the fragment has been collected or when getContext()
     * returns null because the fragment is not attached.
     */
    public final String resolveString(int resId) {
        Reference viewController = this.viewControllerRef;
        String text = null;
        if (viewController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewController");
            throw null;
        }

        TransactionsFragment fragment = (TransactionsFragment) viewController.get();
        if (fragment != null) {
            Context context = fragment.getContext();
            if (context != null) {
                text = context.getString(resId);
            }
        }

        return text;
    }
}
