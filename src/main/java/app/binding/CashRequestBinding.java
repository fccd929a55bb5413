/*
 * Holds the views of the mobile cash request-code screen, all passed in once through the
 * constructor. The single request button fills three fields and the single expires-in text view
 * fills two, so code using any of these names reaches the same widget.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.bankinglibrary.components.AccountTitleView;
import com.banking.bankinglibrary.components.IFSButton;

/** Views of the mobile cash "request code" screen. */
public final class CashRequestBinding {

    /**
     * This is the view getRoot returns, the outermost view of the screen.
     */
    public final ScrollView root;
    /**
     * The same button is stored in requestButton and resendCodeButton.
     */
    public final IFSButton mobileCashRequestCodeBtnRequest;
    /** The request button, as the request handler and the countdown name it. */
    public final IFSButton requestButton;
    /**
     * This is the same button as requestButton, not a separate view.
     */
    public final IFSButton resendCodeButton;
    public final ConstraintLayout mobileCashRequestCodeCodeContainer;
    public final ImageView mobileCashRequestCodeImgLock;
    public final ImageView mobileCashRequestCodeImgTimer;
    public final ProgressBar mobileCashRequestCodeProgress;
    public final AccountTitleView mobileCashRequestCodeTxtAccountNumber;
    public final TextView mobileCashRequestCodeTxtChangeAccount;
    public final TextView mobileCashRequestCodeTxtCode;
    public final TextView mobileCashRequestCodeTxtExpiresIn;
    /**
     * This is the same view as mobileCashRequestCodeTxtExpiresIn.
     */
    public final TextView expiresInText;

    /**
     * The ten views are matched to fields only by parameter position and are stored without null
     * checks. The same-typed ImageView and TextView arguments can be swapped without a compile
     * error.
     */
    public CashRequestBinding(ScrollView root, IFSButton requestButton, ConstraintLayout codeContainer,
                              ImageView lockImage, ImageView timerImage, ProgressBar progress,
                              AccountTitleView accountTitle, TextView changeAccount, TextView code,
                              TextView expiresIn) {
        this.root = root;
        this.mobileCashRequestCodeBtnRequest = requestButton;
        this.requestButton = requestButton;
        this.resendCodeButton = requestButton;
        this.mobileCashRequestCodeCodeContainer = codeContainer;
        this.mobileCashRequestCodeImgLock = lockImage;
        this.mobileCashRequestCodeImgTimer = timerImage;
        this.mobileCashRequestCodeProgress = progress;
        this.mobileCashRequestCodeTxtAccountNumber = accountTitle;
        this.mobileCashRequestCodeTxtChangeAccount = changeAccount;
        this.mobileCashRequestCodeTxtCode = code;
        this.mobileCashRequestCodeTxtExpiresIn = expiresIn;
        this.expiresInText = expiresIn;
    }

    /**
     * Returns the ScrollView given as the first constructor argument.
     */
    public ScrollView getRoot() {
        return root;
    }
}
