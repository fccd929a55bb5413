/*
 * Runs the check-deposit screen: the user picks a destination account, enters an amount, captures
 * the front and back of a check, and the two sides are sent to the server as separate requests.
 * Server replies come back through onRefresh2, which branches on the static requestId, and
 * failures come back through canShowErrorDialog and handleErrorMessage. Much of the capture,
 * warning and request state is static, so it outlives one fragment instance; resetState clears it
 * on a fresh create, on back and on confirmation. A positive amount is required before capture,
 * and the back row is only revealed once a front image is shown. While the screen is paused,
 * completions and errors are parked in pendingAction and replayed in onResume.
 */
package app.listeners;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CameraActivity;
import com.banking.bankinglibrary.activities.CheckDepositConfirmationActivity;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.MiSnapActivity;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCDepositCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ErrorResponse;
import com.vertifi.imageproc.ImageProcessing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import app.accounts.detail.CheckSuccessViewModel;
import app.adapters.AccountRowAdapter;
import app.capture.CaptureData;
import app.codec.Base64Codec;
import app.command.GetAccountsCommand;
import app.common.ActionLauncher;
import app.common.AmountFormatter;
import app.common.AppSession;
import app.common.DateFormatter;
import app.common.DeviceCapabilities;
import app.common.MiSnapSettings;
import app.common.PermissionHelper;
import compat.ColorUtils;
import app.bridge.util.ServiceLocator;
import app.p2p.screens.RdcScreen;
import session.SessionManager;
import theme.ThemeColors;
import app.ui.ButtonClickHandler;
import app.ui.ClickActionListener;
import app.ui.DialogClickHandler;
import app.ui.ViewClickDispatcher;
import app.util.ColorHelper;
import app.util.ProfileHelper;

/**
 * Class containing all the checkDeposit details needed to be displayed on check
 * deposit screen.
 *
 */
public class CheckDepositFragment extends RdcScreen implements GetAccountsCommand.GetAccountsListener {

    /**
     * Id of the request in flight, or -1 when none. onRefresh2, canShowErrorDialog and
     * onRequestCancelled all branch on it, so it must be set right after each request is started.
     */
    public static int requestId;
    /**
     * Both error flags start true on a fresh screen, so the OK button's enable test (both sides
     * captured and neither in error) fails until clean captures arrive.
     */
    public boolean frontHasError;
    public boolean backHasError;
    /**
     * Set once an image for that side has come back and been shown; restored from the saved bundle
     * on recreation.
     */
    public boolean frontImageClicked;
    public boolean backImageClicked;
    /**
     * Set when a return from capture carries no bitmap for that side, and cleared again when one
     * does.
     */
    public boolean frontIsCleared;
    public boolean backIsCleared;
    /**
     * Read with the amount text in updateDepositButtonState to decide whether the front row may be
     * shown; saved and restored with the instance state.
     */
    public boolean amountEntered;
    public boolean usingDefaultMaxAmount = false;
    public ArrayList accounts;
    public ImageView frontImage;
    public ImageView backImage;
    public View frontImageHolder;
    public View backImageHolder;
    public Button okButton;
    public RefreshHandler refreshHandler;
    public MoneyControl amountControl;
    /**
     * Stays -1 until onActivityCreated picks an index; bindAccountRow and selectAccount both
     * overwrite it.
     */
    public int selectedAccountIndex = -1;
    public View backRow;
    public View frontRow;
    public View amountRow;
    public View toRow;
    public TextView maxLimitText;
    public View backRowError;
    public View frontRowError;
    public View frontSeparator;
    public View backSeparator;
    public View noDepositLayout;
    public View limitReachedView;
    public NestedScrollView scrollLayout;
    /**
     * Side being captured, 1001 for the front and 1002 for the back, as used with
     * RdcScreen.getBitmap; set in onCaptureClicked and passed to the camera intent.
     */
    public int captureSide;
    public CheckSuccessViewModel successViewModel;
    public CheckDepositListener listener;
    /**
     * Static copies of the chosen account, filled by selectAccount and read by both submit
     * requests and by goToConfirmation; only cleanUp sets them back to null.
     */
    public static String selectedAccountId;
    public static String selectedAccountName;
    public static String selectedAccountNumber;
    public static String rdcAccountValue;
    /**
     * Warning lists from the last parsed deposit reply; parseWarnings fills them and the submit
     * methods clear warningMessages after each send.
     */
    public static List<String> warningMessages;
    public static List<String> warningCodes;
    /**
     * Message paired with the errorcode300111 warning; when non-null after a reply, dialog 108 is
     * shown instead of the soft-error dialog.
     */
    public static String micrAmount;
    /**
     * The same soft-error messages in two forms: newline-terminated lines for dialog 1000 and a
     * comma-joined list for the review screen.
     */
    public static String softErrorsText;
    public static String softErrorsList;
    public static String frontServerError;
    public static String backServerError;
    public static String maxDepositAmount;
    /**
     * Becomes true once the front has been accepted or has failed at the server; it changes how
     * the front is resubmitted and what onNewIntentReceived keeps.
     */
    public static boolean frontSubmitted;
    /**
     * Static, so a reply delivered to any instance while the screen is paused is deferred rather
     * than shown.
     */
    public static boolean isPaused;
    /**
     * Remember that the front and back rows were revealed, so a recreated screen does not hide
     * them again.
     */
    public static boolean frontRowVisible;
    public static boolean backRowVisible;
    public static VertifyHardErrors frontHardErrors;
    public static VertifyHardErrors backHardErrors;
    /**
     * Deferred work replayed in onResume: -1 for none, 1001 for a completion and 1002 for an
     * error, with pendingErrorMessage and pendingErrorCode holding the error.
     */
    public static int pendingAction;
    public static String pendingErrorMessage;
    public static int pendingErrorCode;
    /**
     * Text shown in dialog 1001 when the user tries to change the account or amount after
     * capturing.
     */
    public static String changeAlertMessage;
    /**
     * Set when an error dialog was shown for the current submission; a later cancel of request
     * 1016 then completes as failed.
     */
    public static boolean errorShown;

    // ------------------------------------------------------------------------------
    // Life-cycle
    // ------------------------------------------------------------------------------

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflated view is kept in rootView because startForResultWithCaller posts its work to
        // it.
        this.rootView = inflater.inflate(R.layout.check_deposit_layout, container, false);
        return this.rootView;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a cancelled return from the camera request 10003 is handled, and only when
        // RdcScreen.showFrontGuide is false; every other result is ignored here and the captured
        // image arrives through onNewIntentReceived instead.
        if (requestCode == 10003 && resultCode == Activity.RESULT_CANCELED && !RdcScreen.showFrontGuide) {
            MiSnapSettings.onCaptureCancelled(data);
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupScreen(0);

        this.backRow = this.findView(R.id.check_deposit_back_row);
        this.frontRow = this.findView(R.id.check_deposit_front_row);
        this.amountRow = this.findView(R.id.check_deposit_amount_row);
        this.toRow = this.findView(R.id.check_deposit_to_row);
        this.amountControl = (MoneyControl) this.findView(R.id.check_deposit_amount_ctrl);
        this.maxLimitText = (TextView) this.findView(R.id.check_deposit_max_limit);
        this.okButton = (Button) this.findView(R.id.check_deposit_ok_button);
        this.frontImageHolder = this.findView(R.id.check_deposit_front_image_holder);
        this.backImageHolder = this.findView(R.id.check_deposit_back_image_holder);
        this.frontImage = (ImageView) this.findView(R.id.check_deposit_front_image);
        this.backImage = (ImageView) this.findView(R.id.check_deposit_back_image);
        this.frontRowError = this.findView(R.id.check_deposit_front_row_error);
        this.backRowError = this.findView(R.id.check_deposit_back_row_error);
        this.backSeparator = this.findView(R.id.check_deposit_back_seperator);
        this.frontSeparator = this.findView(R.id.check_deposit_front_seperator);
        this.scrollLayout = (NestedScrollView) this.findView(R.id.check_deposit_scroll_layout);
        this.limitReachedView = this.findView(R.id.rdc_deposit_limit_reached_id);
        this.noDepositLayout = this.findView(R.id.no_deposit_layout);
        refreshHandler = new RefreshHandler();

        final String maxAmount;

        // loadAccounts returns a fresh list that is never null, so the size checks below need no
        // null test.
        amountControl.clearFocus();
        accounts = loadAccounts();
        // With no accounts the form stays hidden, but state and listeners are still set up so an
        // account reload can show it. accounts.get(selectedAccountIndex) is only called for a
        // non-empty list.
        if (accounts.size() <= 0) {
            this.showNoAccounts();
        }
        // Check whether we're recreating a previously destroyed instance
        if (savedInstanceState == null) {
            // Fresh start: nothing captured, both sides marked as in error and the amount emptied,
            // so the form begins in its locked state.
            frontImageClicked = false;
            backImageClicked = false;
            frontHasError = true;
            backHasError = true;
            amountEntered = false;
            changeAlertMessage = null;
            // select the previously selected account
            selectedAccountIndex = findSelectedAccountIndex(accounts);
            MoneyControl amountControl = this.amountControl;
            if (amountControl != null) {
                // enteredValue and displayValue are reset directly, so the control shows 0.00 with
                // nothing typed.
                amountControl.enteredValue = "";
                amountControl.displayValue = "0.00";
            }

            this.frontIsCleared = false;
            this.backIsCleared = false;
            this.successViewModel = null;
        } else {

            backImageClicked = savedInstanceState.getBoolean("KEY_BACK_IMAGE_CLICKED", false);
            frontImageClicked = savedInstanceState.getBoolean("KEY_FRONT_IMAGE_CLICKED", false);
            frontHasError = savedInstanceState.getBoolean("KEY_FRONT_HAS_ERROR", true);
            backHasError = savedInstanceState.getBoolean("KEY_BACK_HAS_ERROR", true);
            amountEntered = savedInstanceState.getBoolean("KEY_AMOUNT_ENTERED", false);
            // With no saved key getInt returns 0, which is a valid index whenever the account list
            // is not empty.
            selectedAccountIndex = savedInstanceState.getInt("ITEM_SELECTED");

            this.frontIsCleared = savedInstanceState.getBoolean("KEY_FRONT_IS_CLEARED", false);
            this.backIsCleared = savedInstanceState.getBoolean("KEY_BACK_IS_CLEARED", false);

            // The success model is only written when one exists, so a missing bundle means none
            // was built before recreation.
            Bundle bundle = savedInstanceState.getBundle("KEY_SUCCESS_VIEW_MODEL");
            if (bundle != null) {
                this.successViewModel = new CheckSuccessViewModel(bundle);
            } else {
                this.successViewModel = null;
            }
        }

        // The limit is treated as reached when the registration's maximum parses to zero or less,
        // for example " 0.00 " trims to 0.0 and blocks the form while "250" does not. An
        // unparsable value is logged and leaves the form usable.
        final RDCAcceptRegistrationDataContainer registrationDataContainer = (RDCRegistrationDataContainer) SessionManager.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
        boolean isLimitReached = false;
        if (registrationDataContainer != null && TextUtils.isEmpty(registrationDataContainer.getMaxDepositAmount()) == false) {
            try {
                isLimitReached = Float.parseFloat(registrationDataContainer.getMaxDepositAmount().trim()) <= 0.0;
            } catch (final NumberFormatException e) {
                e.getMessage();
                Utils.logError();
            }
        }
        // The limit view is only used when accounts exist; with none, the no-accounts layout shown
        // above is left in place.
        if (isLimitReached && accounts.isEmpty() == false) {
            this.okButton.setVisibility(View.GONE);
            this.scrollLayout.setVisibility(View.GONE);
            this.limitReachedView.setVisibility(View.VISIBLE);
        } else {


            // INVISIBLE keeps the rows' space in the layout. They stay hidden until an amount is
            // entered, unless the static flags say they were shown before or restricted mode keeps
            // them visible.
            if (!frontRowVisible && !DeviceCapabilities.isRestrictedMode())
                frontRow.setVisibility(View.INVISIBLE);
            if (!backRowVisible && !DeviceCapabilities.isRestrictedMode())
                backRow.setVisibility(View.INVISIBLE);
            this.updateDepositButtonState();
            this.amountRow.setOnClickListener(amountClickListener);
            this.amountControl.setOnClickListener(amountFocusListener);
            this.scrollLayout.setOnTouchListener(this.scrollTouchListener);
            this.toRow.setOnClickListener(accountClickListener);

            // The text watcher is added after the saved amount state is applied, so restoring the
            // control does not count as typing.
            this.amountControl.addTextChangedListener(new AmountTextWatcher(this));

            // Take Max deposit amount from registration
            maxAmount = Utils.getStringResource(R.string.deposit_max_amount);
            final RDCAcceptRegistrationDataContainer acceptRegDataContainer = (RDCRegistrationDataContainer) SessionManager.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
            RDCAcceptRegistrationDataContainer acceptDataContainer;
            if (acceptRegDataContainer != null) {
                maxDepositAmount = acceptRegDataContainer.getMaxDepositAmount();
                if (TextUtils.isEmpty(maxDepositAmount)) {
                    acceptDataContainer = (RDCAcceptRegistrationDataContainer) SessionManager.getInstance().getDataContainer(RDCAcceptRegistrationDataContainer.class.getName());
                    if (acceptDataContainer != null && !TextUtils.isEmpty(acceptDataContainer.getMaxDepositAmount())) {
                        maxDepositAmount = acceptDataContainer.getMaxDepositAmount();
                    } else {
                        maxDepositAmount = maxAmount;
                        this.usingDefaultMaxAmount = true;
                    }
                }
            } else {
                maxDepositAmount = maxAmount;
                this.usingDefaultMaxAmount = true;
            }
            // The maximum is formatted as currency before being placed into the max-amount label
            // text.
            final String maxLimit = Utils.getFormattedString(R.string.Txt_Max_amount, Utils.formatCurrency(maxDepositAmount));
            this.maxLimitText.setText(maxLimit);
            this.okButton.setOnClickListener(okClickListener);

            int accentColor = ThemeColors.getAccentColor();

            // In restricted mode both rows are greyed out and disabled and get no click listener;
            // the back row is enabled later by showFrontImage or onNewIntentReceived once a front
            // image exists.
            if (!DeviceCapabilities.isRestrictedMode()) {
                this.frontImage.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
                this.backImage.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
                this.backRow.setOnClickListener(backRowClickListener);
                this.frontRow.setOnClickListener(frontRowClickListener);
            } else {
                accentColor = ColorUtils.getColor(context, R.color.app_bg_grey);
                this.frontImage.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
                this.backImage.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
                this.backRow.setEnabled(false);
                this.frontRow.setEnabled(false);
            }
            // selectAccount fills the static account fields and bindAccountRow draws the row; both
            // index into accounts, so they only run for a non-empty list.
            if (accounts.isEmpty() == false) {
                this.selectAccount(selectedAccountIndex);
                this.bindAccountRow((Account) accounts.get(selectedAccountIndex), selectedAccountIndex);
            }
            // A back image is only redrawn when a front image was also captured, because
            // showFrontImage is what reveals the back row.
            if (this.frontImageClicked) {
                this.showFrontImage();
                if (this.backImageClicked) {
                    this.showBackImage();
                }
            }
        }
    }

    /**
     * Created in onActivityCreated, so it is bound to the main thread's looper and its messages
     * run there; any message, whatever its content, clears both holders.
     */
    public final class RefreshHandler extends Handler {
        // Clears the captured check images
        @Override
        public final void handleMessage(final Message msg) {
            // Only the drawables on the holders are removed here; the bitmaps themselves are freed
            // by RdcScreen.clearBitmap in onBackPressedHook.
            CheckDepositFragment.this.frontImageHolder.setBackground(null);
            CheckDepositFragment.this.backImageHolder.setBackground(null);
        }
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The listener is only set when the host is DepositCheckActivity; under any other host it
        // stays null.
        if (activity instanceof DepositCheckActivity) {
            this.listener = (CheckDepositListener) activity;
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a fresh start, reset the static state
        if (savedInstanceState == null) {
            resetState();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The flag is static, so replies that arrive for this screen while it is off the
        // foreground are parked instead of shown.
        isPaused = true;
    }

    @Override
    public final void showError(final int errorCode, final String message) {
        // While paused, only the last error is kept and marked as pendingAction 1002 for onResume;
        // otherwise it is shown at once and both the pending action and requestId are cleared.
        if (isPaused) {
            pendingErrorMessage = message;
            pendingErrorCode = errorCode;
            pendingAction = 1002;
        } else {
            super.showError(errorCode, message);
            pendingAction = -1;
            requestId = -1;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        isPaused = false;

        // A parked completion is replayed with success always true, unlike onRequestCancelled,
        // which can pass false for requests 1016 and 1017.
        if (pendingAction == 1001) {
            onRequestCompleted(true);
            pendingAction = -1;
        } else if (pendingAction == 1002) {
            super.showError(pendingErrorCode, pendingErrorMessage);
            pendingAction = -1;
        }
        // The front row visibility is recomputed on each resume so it matches the amount typed
        // before the pause.
        this.updateDepositButtonState();
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Code 4 matches the request made in onCaptureClicked. isRequestPending is cleared first
        // so a later capture may ask again; a grant goes straight to the camera and a denial shows
        // the explanation dialog.
        if (requestCode == 4) {
            PermissionHelper.isRequestPending = false;
            if (PermissionHelper.isGranted(grantResults)) {
                this.launchCamera();
            } else {
                PermissionHelper.showDeniedDialog(this.getActivity(), R.string.camera_permission_explanation_title, R.string.error_camera_permission_denied, true);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // These keys mirror the reads in onActivityCreated. Static fields are not written here;
        // they keep their values only as long as the process does.
        outState.putBoolean("KEY_BACK_IMAGE_CLICKED", backImageClicked);
        outState.putBoolean("KEY_FRONT_IMAGE_CLICKED", frontImageClicked);
        outState.putBoolean("KEY_FRONT_HAS_ERROR", frontHasError);
        outState.putBoolean("KEY_BACK_HAS_ERROR", backHasError);
        outState.putBoolean("KEY_AMOUNT_ENTERED", amountEntered);
        outState.putInt("ITEM_SELECTED", selectedAccountIndex);

        outState.putBoolean("KEY_FRONT_IS_CLEARED", this.frontIsCleared);
        outState.putBoolean("KEY_BACK_IS_CLEARED", this.backIsCleared);

        if (this.successViewModel != null) {
            final Bundle bundle = this.successViewModel.toBundle();
            outState.putBundle("KEY_SUCCESS_VIEW_MODEL", bundle);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    // ------------------------------------------------------------------------------
    // Abstract/overriding method implementations
    // ------------------------------------------------------------------------------

    @Override
    public final void onBackPressedHook() {
        // The handler message is queued, so the holders are cleared on a later pass of the main
        // thread, while the bitmaps, raw bytes and static state for both sides (1001 and 1002) are
        // freed at once. goToConfirmation and cleanUp also call this method.
        if (refreshHandler != null) {
            refreshHandler.sendEmptyMessage(0);
        }
        RdcScreen.clearBitmap(1002);
        RdcScreen.clearBitmap(1001);
        RdcScreen.clearBytes(1002);
        RdcScreen.clearBytes(1001);
        resetState();
    }

    @Override
    public final void cleanUp() {
        onBackPressedHook();
        // Unlike a plain back press, cleanup also forgets the selected account, so the next screen
        // picks it again from preferences.
        selectedAccountId = null;
        selectedAccountName = null;
        selectedAccountNumber = null;
        rdcAccountValue = null;
        super.cleanUp();
    }

    @Override
    public final boolean canShowErrorDialog() {
        // Turning autoCapture and showBackGuide back on means the next back submission asks for
        // evaluation and upload again. For request 1016 the error always goes to the front side,
        // even with no container; otherwise the status message picks FRONT, BACK or BOTH. With no
        // status message, error code "30033" empties the amount. The method returns true in every
        // case.
        RdcScreen.autoCapture = true;
        RdcScreen.showBackGuide = true;
        errorShown = true;
        final ErrorDataContainer container = SessionManager.getInstance().getErrorContainer(requestId);
        if (requestId == 1016) {
            showFrontError(container);
        } else {
            if (container != null) {
                final String errorCode = container.getStatusMessage();
                if (errorCode != null) {
                    if (errorCode.equalsIgnoreCase("FRONT")) {
                        this.showFrontError(container);
                    } else if (errorCode.equalsIgnoreCase("BACK")) {
                        this.showBackError(container);
                    } else if (errorCode.equalsIgnoreCase("BOTH")) {
                        this.showFrontError(container);
                        this.showBackError(container);
                    }
                } else {
                    final String errorCodenumber = container.getErrorCode();
                    if ("30033".equalsIgnoreCase(errorCodenumber)) {
                        MoneyControl amountControl = this.amountControl;
                        amountControl.enteredValue = "";
                        amountControl.displayValue = "0.00";
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final void handleErrorMessage(final Message msg) {
        // Request 1073 is only started after a deposit was accepted with a confirmation number, so
        // a failure of that follow-up still goes to the confirmation screen; arg2 carries the
        // request id, as the container lookup below shows.
        if (msg.arg2 == 1073) {
            this.clearErrorState();
            this.goToConfirmation(getDepositContainer());
            return;
        }
        // For arg1 2008 the container's status routes the error to a side. A FRONT error that
        // arrives before any front capture returns without calling super, so no general error is
        // shown for it.
        if (msg.arg1 == 2008) {
            final ErrorDataContainer container = SessionManager.getInstance().getErrorContainer(msg.arg2);
            if (container != null) {
                final String errorCode = container.getStatusMessage();
                if ("FRONT".equalsIgnoreCase(errorCode)) {
                    if (frontImageClicked) {
                        showFrontError(container);
                    } else {
                        return;
                    }
                } else if ("BACK".equalsIgnoreCase(errorCode)) {
                    showBackError(container);
                } else if ("BOTH".equalsIgnoreCase(errorCode)) {
                    showFrontError(container);
                    showBackError(container);
                }
            }
        }
        super.handleErrorMessage(msg);
    }

    @Override
    public final void onAccountsLoaded(final AccountsResponseModel response) {
        // A loaded account list is stored and then finished through onRequestCancelled, so the
        // pause deferral also applies; a null response does nothing.
        if (response != null) {
            Utils.populateAccountsContainer(response);
            this.onRequestCancelled();
        }
    }

    @Override
    public final void onRequestCancelled() {

        // The success flag depends on the request: 1016 after an error dialog completes as failed,
        // 1017 always as failed, and any other id as succeeded. For example, requestId 1017 leads
        // to onRequestCompleted(false).
        if (isPaused) {
            pendingAction = 1001;
        } else {
            pendingAction = -1;
            if (requestId == 1016 && errorShown)
                onRequestCompleted(false);
            else
                onRequestCompleted(requestId != 1017);
        }
    }

    @Override
    public final void onAccountsError(final ErrorResponse errorResponse) {
        this.onRequestFailed(errorResponse);
    }

    @Override
    public final boolean onKeyDownEvent(final int keyCode, final KeyEvent event) {
        // The capture state is only reset when accounts exist; the key is always passed on to
        // super afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (accounts != null && accounts.isEmpty() == false) {
                this.resetCaptureState();
            }
        }
        return super.onKeyDownEvent(keyCode, event);
    }

    @Override
    public final void onRefresh2() {
        // Replies are matched by requestId. For 1002 a registration request is started, and
        // requestId takes that request's type so its reply lands in a later branch.
        if (requestId == 1002) {
            final BaseInfoObj infoObj = new RDCRegistrationInfoObj();
            requestId = infoObj.getRequestType();
            this.startRequest(infoObj);
        } else if (requestId == 1014) {
            // The list is reloaded and the selection is taken again from preferences. The listener
            // is told in both cases, including when no accounts came back.
            accounts = loadAccounts();
            if (accounts.isEmpty()) {
                showNoAccounts();
            } else {
                noDepositLayout.setVisibility(View.GONE);
                okButton.setVisibility(View.VISIBLE);
                scrollLayout.setVisibility(View.VISIBLE);
                int index = findSelectedAccountIndex(accounts);
                selectAccount(index);
                bindAccountRow((Account) accounts.get(index), index);
            }
            this.listener.onAccountsReady();
        } else if (requestId == 1073) {
            this.goToConfirmation(getDepositContainer());
        } else if (requestId == 1016) {
            parseWarnings(getDepositContainer());
            final String registerStatus = getDepositContainer().getRegisterStatus();

            if (micrAmount != null) {
                this.startForResultWithCaller(108);
            } else {
                if (softErrorsText != null) {
                    this.startForResultWithCaller(1000);
                }
            }

            frontServerError = null;
            if ("OK".equalsIgnoreCase(registerStatus) || !RdcScreen.showFrontGuide) {
                frontSubmitted = true;

            }
            // Cleared before submitBackCheck, which sets it again to the back request's type.
            requestId = -1;
            if (!RdcScreen.showFrontGuide) {
                errorShown = false;
                submitBackCheck();
            }
        } else if (requestId == 1017) {
            parseWarnings(getDepositContainer());
            String confirmationCode = null;

            boolean goToConfirm = false;

            // When showFrontGuide is false, warnings on this reply show a dialog and never reach
            // the status check; when it is true, warnings are ignored here and only the status is
            // checked.
            if (!RdcScreen.showFrontGuide && warningMessages != null && !warningMessages.isEmpty()) {

                if (micrAmount != null) {
                    this.startForResultWithCaller(108);
                } else {
                    if (softErrorsText != null) {
                        this.startForResultWithCaller(1000);
                    }
                }
            } else {
                // Check whether the deposit was accepted and has a confirmation number
                final RDCImageProcessDataContainer container = getDepositContainer();
                final String depositStatus = container.getDepositStatus();
                // A deposit confirms only with status ACCEPTED or HELD_FOR_REVIEW and a non-blank
                // confirmation number; any other outcome shows the backend error message.
                if ("ACCEPTED".equalsIgnoreCase(depositStatus) || "HELD_FOR_REVIEW".equalsIgnoreCase(depositStatus)) {
                    confirmationCode = container.getConfirmationNumber();
                    if (!Utils.isBlank(confirmationCode)) {
                        goToConfirm = true;
                    }
                }

                if (goToConfirm) {
                    // The cached transaction container is dropped unless the deposit-history
                    // shut-off switch is set, and the account details container is marked invalid.
                    if (!ServiceLocator.getConfiguration(RDCConfiguration.class).getDepositHistory().isShutOffSwitch()) {
                        SessionManager.getInstance().removeDataContainer(RDCTransactionDataContainer.class.getName());
                    }

                    requestId = -1;
                    final AccountDetailsDataContainer accountDetailsContainer = SessionManager.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());

                    if (accountDetailsContainer != null) {
                        accountDetailsContainer.invalidate(true);
                    }

                    // Accounts are reloaded under request id 1073 in either way. The command
                    // reports through onAccountsLoaded or onAccountsError, and the info object
                    // through the normal request path.
                    if (ActionLauncher.Companion.isEnabled()) {
                        GetAccountsCommand command =
                                new GetAccountsCommand(requireContext(), true, true, this);
                        requestId = 1073;
                        executeRequest(command, R.string.Loading_Ret_AccInfo_Message, 1073);
                    } else {
                        final AccountDetailsInfoObj accountDetailsInfoObj = new AccountDetailsInfoObj();
                        accountDetailsInfoObj.setFIID(Utils.getStringResource(R.string.fiid));
                        accountDetailsInfoObj.setFICustomerId(SessionManager.getInstance().getCustomerId());
                        accountDetailsInfoObj.setRequestType(1073);
                        requestId = (accountDetailsInfoObj.getRequestType());
                        this.startRequestOrRetry(accountDetailsInfoObj, true);
                    }
                    // Returning here skips the error message and leaves backServerError untouched
                    // until the confirmation resets state.
                    return;
                }

                this.showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
            }
            // Cleared on every 1017 outcome that does not confirm, so the next back review starts
            // without an old server error.
            backServerError = null;

        } else {
            // Any other reply only clears the request id.
            requestId = -1;
        }
    }

    @Override
    public final void onDataRefresh() {
        // A data refresh resets the capture state only while there are accounts to deposit into.
        if (accounts != null && accounts.isEmpty() == false) {
            this.resetCaptureState();
        }
    }

    @Override
    public final void onNewIntentReceived(final Intent intent) {
        // Called on return from capture or review; a missing side extra counts as the front. A
        // missing back bitmap resets the back row first, so a retaken front never shows a stale
        // back image.
        final int whichSide = intent.getIntExtra("KEY_CHECK_SIDE", 1001);
        accounts = loadAccounts();
        if (RdcScreen.getBitmap(1002) == null) {
            this.backImageClicked = false;
            this.backHasError = false;
            this.backIsCleared = false;
            backImage.setVisibility(View.VISIBLE);
            backImageHolder.setBackground(null);
            backImageHolder.setBackgroundColor(Color.TRANSPARENT);
        }
        if (RdcScreen.getBitmap(whichSide) != null) {
            // The processed flag defaults to true; openReviewScreen passes frontImageClicked as
            // this flag.
            final boolean imageProcess = intent.getBooleanExtra("KEY_IMAGE_PROCESSED", true);
            if (whichSide == 1001) {
                frontIsCleared = false;
                frontHasError = intent.getBooleanExtra("KEY_CHECK_ERROR", false);
                if (imageProcess) {
                    RdcScreen.autoCapture = true;
                    frontServerError = null;
                }
                // Hard errors are kept when the front failed, or when an unprocessed image comes
                // back after a submission. Otherwise the front is clean: the amount warning is
                // cleared and, when showFrontGuide is true, the front is submitted with the
                // current amount. For example, no error and processed true gives
                // submitFrontCheck(amount).
                if (frontHasError || (!imageProcess && frontSubmitted)) {
                    frontHardErrors = (VertifyHardErrors) intent.getSerializableExtra("KEY_VERTIFY_ERRORS");
                } else {
                    micrAmount = null;
                    if (RdcScreen.showFrontGuide) {
                        String amount = getAmountText();
                        submitFrontCheck(amount);
                    }
                    errorShown = false;
                    frontHardErrors = null;
                }
                frontImageClicked = true;
                showFrontImage();
                if (backImageClicked) {
                    showBackImage();
                }
                // In restricted mode the back row starts disabled, so the first front capture is
                // what tints it and makes it clickable.
                if (DeviceCapabilities.isRestrictedMode()) {
                    if (frontImageClicked && !backImageClicked) {
                        int accentColor = ThemeColors.getAccentColor();
                        backImage.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
                        backRow.setOnClickListener(backRowClickListener);
                    }
                }
            } else {
                // The back side is never submitted from here; submitBackCheck runs from onRefresh2
                // after the front reply.
                backIsCleared = false;
                if (imageProcess) {
                    RdcScreen.showBackGuide = true;
                    RdcScreen.autoCapture = true;
                    backServerError = null;
                }
                backHasError = intent.getBooleanExtra("KEY_CHECK_ERROR", false);
                if (backHasError) {
                    backHardErrors = (VertifyHardErrors) intent.getSerializableExtra("KEY_VERTIFY_ERRORS");
                } else {
                    backHardErrors = null;
                }
                backImageClicked = true;
                showBackImage();
            }
        } else {
            // No bitmap came back, so that side is shown as empty again with its error hidden; OK
            // is disabled because a side is now missing.
            if (whichSide == 1001) {
                frontIsCleared = true;
                frontRow.setVisibility(View.VISIBLE);
                frontImageHolder.setVisibility(View.VISIBLE);
                frontImageHolder.setBackground(null);
                frontImageHolder.setBackgroundColor(Color.TRANSPARENT);
                frontImage.setVisibility(View.VISIBLE);
                frontRowError.setVisibility(View.GONE);
                frontImageClicked = false;
                frontHasError = false;
            } else {
                backIsCleared = true;
                backRow.setVisibility(View.VISIBLE);
                backImageHolder.setVisibility(View.VISIBLE);
                backImageHolder.setBackground(null);
                backImageHolder.setBackgroundColor(Color.TRANSPARENT);
                backImage.setVisibility(View.VISIBLE);
                backRowError.setVisibility(View.GONE);
                backImageClicked = false;
                backHasError = false;
            }
            okButton.setEnabled(false);
        }

    }

    @Override
    public final Dialog createDialog(final int id) {
        // The error state is cleared before any dialog is built. Dialog 108 uses a custom layout
        // and cannot be cancelled; its text and buttons are set in prepareDialog.
        this.clearErrorState();
        final Context context = this.requireContext();
        switch (id) {
            case 108:
                final AlertDialog.Builder builder =
                        new AlertDialog.Builder(context);

                final LayoutInflater inflater = LayoutInflater.from(context);
                final View view = inflater.inflate(R.layout.rdc_dialog, null);
                builder.setView(view)
                        .setCancelable(false);
                builder.setTitle(Utils.getStringResource(R.string.mfa_alert_title_oops));
                final AlertDialog alertDialog = builder.create();

                return alertDialog;

            // The soft-error text must already be filled by parseWarnings, since the dialog body
            // is set from softErrorsText when it is created.
            case 1000:
                final int icon = R.drawable.icon_dialog_alert_holo_light;
                /*
                 * Dialog almost there
                 */
                final AlertDialog.Builder almostThereBuilder =
                        new AlertDialog.Builder(context);

                final LayoutInflater layoutInflater = LayoutInflater.from(context);
                final View dialogView = layoutInflater.inflate(R.layout.rdc_almost_there_dailog_layout, null);

                ((TextView) dialogView.findViewById(R.id.Txt_can_see)).setText(Utils.getStringResource(R.string.RDC_can_you_read));
                ((TextView) dialogView.findViewById(R.id.Txt_components)).setText(softErrorsText);
                almostThereBuilder.setView(dialogView)
                        .setTitle(Utils.getStringResource(R.string.RDC_Almost_there))
                        .setIcon(icon)
                        .setCancelable(false)
                        .setPositiveButton(R.string.Look_at, new DialogButtonListener(this, 1));
                final AlertDialog almostThereDialog = almostThereBuilder.create();
                return almostThereDialog;

            // Shown before the account or amount is changed after a capture; the message comes
            // from changeAlertMessage, set by the click listeners just before.
            case 1001:
                final AlertDialog.Builder alertDialogBuilder =
                        new AlertDialog.Builder(context);

                alertDialogBuilder.setMessage(changeAlertMessage)
                        .setTitle(Utils.getStringResource(R.string.AlertTitle_Need_to))
                        .setPositiveButton(R.string.AlertButton_NotChange,
                                new DialogClickHandler(this, 1))
                        .setNegativeButton(R.string.AlertButton_StartOver,
                                new DialogActionClickListener(this, 0));
                return alertDialogBuilder.create();

            default:
                return super.createDialog(id);
        }

    }

    @Override
    public final void prepareDialog(final int id, final Dialog dialog) {
        // Labels and listeners are set here rather than in createDialog, so they use micrAmount
        // and the amount as they are at that moment; each button gets its own handler.
        if (id == 108) {
            ((TextView) dialog.findViewById(R.id.Txt_warning)).setText(Utils.getStringResource(R.string.rdc_amount_mismatch));
            final Button fromPictureButton = (Button) dialog.findViewById(R.id.btn_fromPicture);
            fromPictureButton.setText(Utils.getFormattedString(R.string.btn_fromPicture, Utils.formatCurrency(micrAmount)));
            fromPictureButton.setOnClickListener(new ViewActionClickListener(this, 2));
            final Button fromEnteredButton = (Button) dialog.findViewById(R.id.btn_fromEntered);
            fromEnteredButton.setText(Utils.getFormattedString(R.string.btn_fromEntered, Utils.formatCurrency(getAmountText())));
            fromEnteredButton.setOnClickListener(new app.listeners.ViewClickDispatcher(this, 1));
            ((Button) dialog.findViewById(R.id.btn_enterAmount)).setOnClickListener(new ActionClickListener(this, 2));
        }
        super.prepareDialog(id, dialog);
    }

    // ------------------------------------------------------------------------------
    // Click event listeners
    // ------------------------------------------------------------------------------

    /*
     * Click listener for the OK button.
     */
    public final ButtonClickHandler okClickListener = new ButtonClickHandler(this, 1);

    /*
     * Shows the account picker when the account row is clicked.
     */
    public final View.OnClickListener accountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // When showFrontGuide is true and either side has been captured, changing the account
            // goes through dialog 1001 first instead of opening the picker.
            if (RdcScreen.showFrontGuide && (CheckDepositFragment.this.frontImageClicked || CheckDepositFragment.this.backImageClicked)) {
                changeAlertMessage = Utils.getStringResource(R.string.AlertMessage_ChangeAccount);
                startForResultWithCaller(1001);
                return;
            }
            final String title = getString(R.string.Spn_depositInto);
            final Dialog dialog = new Dialog(getActivity(), R.style.transfer_popup);
            dialog.setContentView(R.layout.transfer_popup_layout);
            final ListView accountList = (ListView) dialog.findViewById(R.id.list);
            final TextView titleView = (TextView) dialog.findViewById(R.id.title);
            final View cancelButton = (Button) dialog.findViewById(R.id.cancel);
            titleView.setText(title);
            titleView.setTextColor(ThemeColors.getTitleColor());
            // The title background is the header color at alpha 8, or light grey when the header
            // override is -1.
            titleView.setBackgroundColor(ColorHelper.withAlpha(ThemeColors.getHeaderColorOverride() == -1
                    ? Utils.getColorResource(R.color.lightest_grey) : ThemeColors.getHeaderColor(), 8));
            accountList.setAdapter(new AccountRowAdapter(getActivity(), R.id.tr_acc_amount, accounts));
            accountList.setOnItemClickListener(new AccountSelectionListener(CheckDepositFragment.this, dialog));
            cancelButton.setOnClickListener(new ClickDispatcher(dialog, 1));
            // The popup is stretched to full width and sized to its content in height.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            dialog.show();
            updateDepositButtonState();
        }
    };

    /*
     * Touch listener for the scroll layout.
     */
    public final PaymentTouchListener scrollTouchListener =
            new PaymentTouchListener(this);

    /*
     * Click listener for the amount-row.
     */
    public final View.OnClickListener amountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // The same guard as the account row applies before the amount can be edited; an empty
            // amount is set to 0.00 before the keyboard opens.
            if (RdcScreen.showFrontGuide && (CheckDepositFragment.this.frontImageClicked || CheckDepositFragment.this.backImageClicked)) {
                changeAlertMessage = Utils.getStringResource(R.string.AlertMessage_ChangeAmount);
                startForResultWithCaller(1001);
                return;
            }
            if (TextUtils.isEmpty(getAmountText())) {
                amountControl.setAmount("0.00");
            }
            amountControl.requestFocus();
            ((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(amountControl, 0);
            updateDepositButtonState();
        }
    };

    /*
     * Click listener that would trigger the amount controller
     */
    public final ActionClickListener amountFocusListener = new ActionClickListener(this, 2);
    /**
     * The back row listener is also attached later in restricted mode, once a front image exists.
     */
    public final ActionClickListener2 frontRowClickListener = new ActionClickListener2(this, 3);
    public final NavigationClickListener backRowClickListener = new NavigationClickListener(this, 3);

    // ------------------------------------------------------------------------------
    // Checkdeposit Activity interface.
    // ------------------------------------------------------------------------------

    // Specified the interface to be implemented by the parent activity
    public interface CheckDepositListener {
        /*
         * Called when the account list has been reloaded.
         */
        void onAccountsReady();
    }

    /**
     * Marking the front as submitted makes the next submitFrontCheck use startRequest instead of
     * startRequestOrRetry. A null container keeps the previous server message.
     */
    public final void showFrontError(ErrorDataContainer container) {
        frontHasError = true;
        frontSubmitted = true;
        if (container != null)
            frontServerError = container.getErrorMessage();
        updateErrorVisibility(1001);
    }

    /**
     * Unlike the front, the back error reads its message straight from the container.
     */
    public final void showBackError(ErrorDataContainer container) {
        backHasError = true;
        backServerError = container.getErrorMessage();
        updateErrorVisibility(1002);
    }

    /**
     * The capture activity depends on RdcScreen.showFrontGuide. When it is false, registration
     * settings for compression, width and format are added and the settings helper configures the
     * intent for the side.
     */
    public final void launchCamera() {
        final RDCConfiguration rdcConfiguration = ServiceLocator.getConfiguration(RDCConfiguration.class);
        Class activityClass = RdcScreen.showFrontGuide ? CameraActivity.class : MiSnapActivity.class;
        final Intent cameraIntent = new Intent(this.context, activityClass);
        cameraIntent.putExtra("KEY_CHECK_SIDE", this.captureSide);
        cameraIntent.putExtra("KEY_ENDORSEMENT_MESSAGE", rdcConfiguration.getEndorsementInstructions().getString());
        cameraIntent.putExtra("KEY_IS_VERTIFY", RdcScreen.showFrontGuide);
        cameraIntent.putExtra("KEY_TIMER_TIME_LAPSED", AppSession.getInstance().timeLapsed);

        if (!RdcScreen.showFrontGuide) {
            final RDCRegistrationDataContainer registrationDataContainer = SessionManager.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
            if (registrationDataContainer != null) {
                cameraIntent.putExtra("KEY_ENSENTA_COMPRESSION_QUALITY", registrationDataContainer.getCompressionQuality());
                // If the width setting is missing or not an integer, the extra is left out.
                try {
                    cameraIntent.putExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH", Integer.valueOf(registrationDataContainer.getImageMaxPixelWidth()));
                } catch (NumberFormatException e) {
                    Utils.logError();
                }
                cameraIntent.putExtra("KEY_ENSENTA_IMAGE_FORMAT", registrationDataContainer.getImageFormat());
            }

            MiSnapSettings.configureIntent(requireActivity(), cameraIntent, this.captureSide);
        }

        // Only back captures get the check-area bounds, packed as left, top, right, bottom from
        // the RDC capture properties.
        if (this.captureSide == 1002) {
            //getting details from property factory
            final CaptureData captureData = PropertyFactory.getInstance(PropertyFactory.PropertyType.RDC);
            Objects.requireNonNull(captureData);
            final Rect boundingRect = captureData.checkAreaRectangle;
            final int[] extras = new int[]{boundingRect.left, boundingRect.top, boundingRect.right, boundingRect.bottom};
            cameraIntent.putExtra("KEY_RECT_CHECK", extras);
        }

        // Result code 10003 is the one onActivityResult checks for a cancelled capture.
        this.startActivityForResult(cameraIntent, 10003);
    }

    /**
     * The success model is built before onBackPressedHook clears state, and it is kept in the
     * field so onSaveInstanceState can store it. The screen then starts the confirmation and
     * finishes itself.
     */
    public final void goToConfirmation(RDCImageProcessDataContainer container) {
        successViewModel = new CheckSuccessViewModel(container, selectedAccountName, selectedAccountNumber, this.getAmountText());

        Intent intent = new Intent(this.getHostActivity(), CheckDepositConfirmationActivity.class);
        intent.putExtra("KEY_CONFIRMATION_DATA", successViewModel.toBundle());
        this.onBackPressedHook();
        this.startActivity(intent);
        this.finishScreen();
    }

    @Override
    public final void startForResultWithCaller(final int resultId) {
        // The super call is posted to the root view, so it runs on a later pass of the main thread
        // rather than inside the current callback; rootView must already be inflated.
        this.rootView.post(() -> CheckDepositFragment.super.startForResultWithCaller(resultId));
    }

    /**
     * A null Editable is returned as an empty string, so callers can trim it without a null check.
     */
    public final String getAmountText() {
        Editable amountText = amountControl.getText();
        if (amountText == null) {
            return "";
        } else {
            return amountText.toString();
        }
    }

    /**
     * Returns a copy of the registration's account list, or an empty list when the container, its
     * account details or the list is missing; the result is never null.
     */
    public static ArrayList loadAccounts() {
        ArrayList respModel = null;
        RDCRegistrationDataContainer rdcinfoDataContainer = SessionManager.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
        AccountDetailsDataContainer accountDetailsDataContainer;
        List list;
        if (rdcinfoDataContainer != null) {
            accountDetailsDataContainer = rdcinfoDataContainer.getAccountDetailsDataContainer();
            if (accountDetailsDataContainer != null) {
                list = accountDetailsDataContainer.getList();
                if (list != null) {
                    respModel = new ArrayList<>(list);
                }
            }
        }
        if (respModel == null) {
            respModel = new ArrayList<>();
        }
        return respModel;
    }

    /*
     * Returns the index of the account stored as selected in the user's preferences, or 0.
     */
    public static int findSelectedAccountIndex(List list) {
        // The saved id is read from a preference file named for the current user. The first
        // account whose identifier matches wins. For example, a saved id that matches the third
        // account returns 2, and no saved id or no match returns 0, so callers may only use the
        // result on a non-empty list.
        String userKey = ProfileHelper.getUserKey();
        String selectedAccountId = Utils.appContext.getSharedPreferences(Utils.getPreferencesName(userKey), Context.MODE_PRIVATE)
                .getString("KEY_SELECTED_ACCOUNT_ID", null);
        if (selectedAccountId != null) {
            for (int i = 0; i < list.size(); i++) {
                Account account = (Account) list.get(i);
                account.getAcctIdentifier();
                if (account.getAcctIdentifier().equals(selectedAccountId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public final void bindAccountRow(final Account account, int selectedAccountIndex) {

        // Go by the getters rather than the local names: availBal holds the current balance,
        // avlailabeBal the available balance and currentBal the last statement balance.
        TextView topLine = (TextView) this.findView(R.id.check_deposit_top_line);
        TextView middleLine = (TextView) this.findView(R.id.check_deposit_middle_line);
        TextView bottomLine = (TextView) this.findView(R.id.check_deposit_bottom_line);

        final String accountType = account.getCategory();
        final String amountDue = account.getNextPayment();
        final String availBal = account.getCurrentBalance();
        final String avlailabeBal = account.getAvailableBalance();
        String currentBal = account.getLastStateMentBal();

        final String dueDate = account.getDueDate();
        final String accountCode = account.getOwnershipType();
        String number = "";

        topLine.setText(account.getNickName());
        // The middle line starts hidden, and each category shows it only when it has data for it;
        // a category not matched below leaves the bottom line as it was.
        middleLine.setVisibility(View.GONE);

        // Deposit accounts show the available balance, or the current balance when the available
        // one is empty or exactly "0.00". For example, available "0.00" and current "125.40" show
        // 125.40. Joint accounts also show the primary holder's name and number.
        if ("DEPOSIT".equalsIgnoreCase(accountType)) {
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(accountCode)) {
                middleLine.setVisibility(View.GONE);
                String name = account.getPrimaryHolderName();
                number = account.getDisplayPrimaryMemberNumber();

                if (!TextUtils.isEmpty(name)) {
                    middleLine.setVisibility(View.VISIBLE);
                    middleLine.setText(String.format("%s %s", name, TextUtils.isEmpty(number) ? "" : number));
                } else if (!TextUtils.isEmpty(number)) {
                    middleLine.setVisibility(View.VISIBLE);
                    middleLine.setText(String.format("%s", number));
                }

            }
            bottomLine.setText(AmountFormatter.format(
                    (TextUtils.isEmpty(avlailabeBal) || avlailabeBal.equals("0.00")) ? availBal : avlailabeBal));
        } else if ("LOAN".equalsIgnoreCase(accountType) && account.getAccountTypeEnum() != Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            // Loan accounts other than credit cards show the due date and the next payment (or current balance)
            if (!TextUtils.isEmpty(dueDate)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(Utils.getFormattedString(R.string.due_prefix, DateFormatter.format(dueDate, "MMM d")));
            }
            bottomLine.setText(AmountFormatter.format((TextUtils.isEmpty(amountDue) ? availBal : amountDue)));
        } else if ("LOAN".equalsIgnoreCase(accountType) && account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            // Handling credit card accounts
            // For credit cards, both (or) either 'min_due' and 'statement bal' are displayed in the middle line
            if (!TextUtils.isEmpty(amountDue) && !TextUtils.isEmpty(currentBal)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(String.format(this.getString(R.string.Tranfer_min_due_of_message), amountDue, currentBal));
            } else if (TextUtils.isEmpty(amountDue)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(String.format((this).getString(R.string.Tranfer_stmt_bal_message), currentBal));
            } else if (TextUtils.isEmpty(currentBal)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(String.format(this.getString(R.string.Tranfer_min_due_message), amountDue));
            }
            bottomLine.setText(AmountFormatter.format(availBal));
        } else if ("INVESTMENT".equalsIgnoreCase(accountType)) {
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(accountCode)) {
                middleLine.setVisibility(View.GONE);
                String name = account.getPrimaryHolderName();
                number = account.getDisplayPrimaryMemberNumber();

                if (!TextUtils.isEmpty(name)) {
                    middleLine.setVisibility(View.VISIBLE);
                    middleLine.setText(String.format("%s %s", name, TextUtils.isEmpty(number) ? "" : number));
                } else if (!TextUtils.isEmpty(number)) {
                    middleLine.setVisibility(View.VISIBLE);
                    middleLine.setText(String.format("%s", number));
                }

            }
            bottomLine.setText(AmountFormatter.format(availBal));
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(accountType)) {
            middleLine.setVisibility(View.GONE);
            bottomLine.setText(this.getString(R.string.Transfer_linked));
        }
        // The index is stored here as well as in selectAccount, so the row and the saved index
        // stay in step.
        this.selectedAccountIndex = selectedAccountIndex;
    }

    /**
     * Hides the form and the OK button and shows the no-accounts layout with only its second line
     * of text.
     */
    public final void showNoAccounts() {
        this.okButton.setVisibility(View.GONE);
        this.scrollLayout.setVisibility(View.GONE);
        View no_data_line_1 = (TextView) this.findView(R.id.no_data_line_1);
        TextView no_data_line_2 = (TextView) this.findView(R.id.no_data_line_2);
        no_data_line_1.setVisibility(View.GONE);
        no_data_line_2.setText(Utils.getStringResource(R.string.no_account_found));
        this.noDepositLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The captured bitmap becomes the holder's background and the placeholder icon is hidden. OK
     * is enabled only when both sides are captured and neither is in error.
     */
    public final void showBackImage() {
        backImageHolder.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.GONE);
        backImageHolder.setOnClickListener(new ClickActionListener(this, 2));
        updateErrorVisibility(1002);
        final BitmapDrawable errBitmapDrawable = new BitmapDrawable(requireActivity().getResources(), RdcScreen.getBitmap(1002));
        backImageHolder.setBackground(errBitmapDrawable);
        this.okButton.setEnabled(frontImageClicked && backImageClicked && !frontHasError && !backHasError);


    }

    public final void showFrontImage() {
        frontImageHolder.setVisibility(View.VISIBLE);
        frontImage.setVisibility(View.GONE);
        frontImageHolder.setOnClickListener(new ViewClickDispatcher(this, 4));
        updateErrorVisibility(1001);
        BitmapDrawable errBitmapDrawable = new BitmapDrawable(requireActivity().getResources(), RdcScreen.getBitmap(1001));
        frontImageHolder.setBackground(errBitmapDrawable);
        // Showing the front reveals the back row, and the static flag keeps it revealed after
        // recreation.
        backRow.setVisibility(View.VISIBLE);
        backSeparator.setVisibility(View.VISIBLE);
        backRowVisible = true;
        this.okButton.setEnabled(frontImageClicked && backImageClicked && !frontHasError && !backHasError);

        if (DeviceCapabilities.isRestrictedMode()) {

            int accentColor = ThemeColors.getAccentColor();

            backImage.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

            backRow.setEnabled(true);
            backRow.setOnClickListener(backRowClickListener);
        }
    }

    /**
     * 1001 drives the front error row and 1002 the back; any other value changes nothing.
     */
    public final void updateErrorVisibility(final int checkSide) {
        switch (checkSide) {
            case 1001:
                if (frontHasError) {
                    this.frontRowError.setVisibility(View.VISIBLE);
                } else {
                    this.frontRowError.setVisibility(View.GONE);
                }
                break;


            case 1002:
                if (backHasError) {
                    this.backRowError.setVisibility(View.VISIBLE);
                } else {
                    this.backRowError.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * The nickname is used as the name, or the description when it is empty, and the displayed
     * account number is masked before it is stored.
     */
    public final void selectAccount(int position) {
        Account acc = (Account) accounts.get(position);
        selectedAccountId = (acc.getAcctIdentifier());
        String name = acc.getNickName();
        if (!TextUtils.isEmpty(name)) {
            selectedAccountName = name;
        } else {
            selectedAccountName = acc.getDescription();
        }
        selectedAccountNumber = acc.getDisplayAccNumber();

        selectedAccountNumber = Utils.maskValue(selectedAccountNumber);
        rdcAccountValue = acc.getRDCAccountValue();
        this.selectedAccountIndex = position;

    }

    /**
     * Returns whatever the session holds for the image-process container; openReviewScreen checks
     * the result for null.
     */
    public static RDCImageProcessDataContainer getDepositContainer() {
        RDCImageProcessDataContainer depositContainer = SessionManager.getInstance().getDataContainer(RDCImageProcessDataContainer.class.getName());
        return depositContainer;
    }

    /**
     * warningMessages is replaced even when the reply has none. When warnings exist, autoCapture
     * and showBackGuide are turned off, which makes the next back submission skip evaluation and
     * upload.
     */
    public static void parseWarnings(final RDCImageProcessDataContainer container) {
        List<String> warnings = container.getWarningMessage();
        warningMessages = warnings;
        if (warnings != null && !warnings.isEmpty()) {
            warningCodes = container.getWarningCodes();

            RdcScreen.autoCapture = false;
            RdcScreen.showBackGuide = false;
            Iterator<String> codeIterator = warningCodes.iterator();
            Iterator<String> errorIterator = warningMessages.iterator();
            List<String> softErrors = new ArrayList<String>();
            int count = 0;
            // Codes and messages are paired by position, and the walk stops at the shorter list.
            // The errorcode30011 and errorcode300111 resources count as amount warnings; only the
            // first message of the second kind is kept as micrAmount.
            while (codeIterator.hasNext() && errorIterator.hasNext()) {
                String code = codeIterator.next();
                String message = errorIterator.next();

                if (code.equalsIgnoreCase(Utils.getStringResource(R.string.errorcode30011))) {
                    count++;
                } else if (code.equalsIgnoreCase(Utils.getStringResource(R.string.errorcode300111))) {
                    count++;
                    if (micrAmount == null) {
                        micrAmount = message;
                    }
                } else {
                    softErrors.add(message);
                }
            }


            // When both amount warnings make up the whole list, no soft-error text is built and
            // dialog 108 covers it; softErrorsList is left unchanged in that case.
            if ((count == 2) && (warningMessages.size() == 2)) {
                softErrorsText = null;
            } else {
                // Add the amount to the soft errors list
                if (count == 1) {
                    softErrors.add(0, Utils.getStringResource(R.string.RDC_Amount));
                }

                /*
                 * To concatenate the soft errors list into one string
                 */
                softErrorsText = softErrors.stream().filter(Objects::nonNull).map(softError -> softError + "\n").collect(Collectors.joining());

                softErrorsList = softErrors.stream().filter(Objects::nonNull).collect(Collectors.joining(", "));
            }
        }
    }

    /**
     * Resets the static capture and request state.
     */
    public static void resetState() {
        // Leaves the selected account, warningMessages, warningCodes, isPaused and
        // maxDepositAmount untouched; cleanUp clears the account separately.
        errorShown = false;
        softErrorsText = null;
        softErrorsList = null;
        micrAmount = null;
        frontHardErrors = null;
        backHardErrors = null;
        frontServerError = null;
        backServerError = null;
        frontSubmitted = false;
        pendingAction = -1;
        changeAlertMessage = null;
        frontRowVisible = false;
        backRowVisible = false;
        requestId = -1;
    }

    public final void updateDepositButtonState() {
        // In spite of the name, this only shows or hides the front row. Whitespace is stripped
        // first, so " 1 2.50" parses as 12.50 and reveals the row.
        final String amount = getAmountText().trim().replaceAll("\\s", "");
        // An entered amount that parses to zero or less, such as "0.00", changes nothing, so a row
        // that is already shown stays shown.
        if (this.amountEntered && !TextUtils.isEmpty(amount)) {

            if (AmountTextWatcher.parseAmount(amount) > 0) {
                this.frontRow.setVisibility(View.VISIBLE);
                this.frontSeparator.setVisibility(View.VISIBLE);
                frontRowVisible = true;
            }
        } else {
            if (DeviceCapabilities.isRestrictedMode()) {
                this.frontRow.setVisibility(View.VISIBLE);
                this.frontSeparator.setVisibility(View.VISIBLE);
                frontRowVisible = true;
            } else if (!this.frontImageClicked) {
                this.frontRow.setVisibility(View.INVISIBLE);
                this.frontSeparator.setVisibility(View.INVISIBLE);
                frontRowVisible = false;
            }
        }

    }

    /**
     * Capture needs a positive amount. Whitespace is removed before parsing, for example " 1 2.50"
     * becomes 12.50. Empty or non-numeric input counts as 0 and shows the enter-amount message.
     */
    public final void onCaptureClicked(int captureSide) {

        this.captureSide = captureSide;

        // Check if CAMERA Permission is needed.
        final String textAmount = this.getAmountText();
        final String amount = textAmount.trim().replaceAll("\\s", "");
        float captureLimitAmount = 0.0f;
        if (!TextUtils.isEmpty(amount)) {
            captureLimitAmount = AmountTextWatcher.parseAmount(amount);
        }

        if (captureLimitAmount > 0.0f) {
            // Intialize RDC capture.
            if (!PermissionHelper.isRequestPending && PermissionHelper.shouldRequest(this.getContext(), Manifest.permission.CAMERA)) {
                PermissionHelper.requestPermission(4, this, Manifest.permission.CAMERA);
            } else {
                this.launchCamera();
            }
        } else {
            this.showErrorMessage(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
        }

    }

    public final void submitFrontCheck(final String amount) {
        // The front request carries the selected account, the amount, the RDC session id, the
        // account value and the showFrontGuide flag.
        final RDCCheckInfoObj checkInfoObj = new RDCCheckInfoObj();
        final CaptureData captureData = PropertyFactory.getInstance(PropertyFactory.PropertyType.RDC);
        checkInfoObj.setAccountId(selectedAccountId);

        checkInfoObj.setAmount(amount);

        checkInfoObj.setRDCSessionId(SessionManager.getInstance().rdcSessionId);
        checkInfoObj.setRDCAccountValue(rdcAccountValue);
        checkInfoObj.setIsVertify(RdcScreen.showFrontGuide);
        if (captureData != null) {
            checkInfoObj.setImageGenerator(captureData.getImageGenerator());
            // An empty image generator version is set to "8.0" on the shared capture properties,
            // so later requests reuse that value.
            if (TextUtils.isEmpty(captureData.imageGeneratorVersion)) {
                Object imageProcessingVersion = ImageProcessing.m;
                captureData.imageGeneratorVersion = "8.0";
            }
            checkInfoObj.setImageGeneratorVersion(captureData.imageGeneratorVersion);
        }
        attachImageData(checkInfoObj, 1001);

        // Sending again after the front was submitted or rejected uses startRequest; a first send
        // uses startRequestOrRetry.
        if (frontImageClicked && frontSubmitted) {
            startRequest(checkInfoObj);
            micrAmount = null;
        } else {
            this.startRequestOrRetry(checkInfoObj, true);
        }
        // After sending, the front error is cleared and the warnings and hard errors from any
        // earlier reply are dropped, so the next reply starts clean.
        frontHasError = false;

        requestId = checkInfoObj.getRequestType();

        micrAmount = null;
        warningMessages = null;
        frontHardErrors = null;
        softErrorsText = null;
        softErrorsList = null;

    }

    public final void submitBackCheck() {
        // The deposit request is accepted by attachImageData as an RDCCheckInfoObj.
        final RDCDepositCheckInfoObj checkInfoObj = new RDCDepositCheckInfoObj();

        checkInfoObj.setAccountId(selectedAccountId);
        checkInfoObj.setRDCAccountValue(rdcAccountValue);
        checkInfoObj.setAmount(this.getAmountText());

        // Evaluation and upload follow the RdcScreen flags that parseWarnings turns off and
        // canShowErrorDialog and onNewIntentReceived turn back on.
        checkInfoObj.setDoEvaluation(RdcScreen.autoCapture);
        checkInfoObj.setDoUpload(RdcScreen.showBackGuide);
        checkInfoObj.setRDCSessionId(SessionManager.getInstance().rdcSessionId);
        checkInfoObj.setRDCAccountValue(rdcAccountValue);
        CaptureData captureData = PropertyFactory.getInstance(PropertyFactory.PropertyType.RDC);
        if (captureData != null) {
            checkInfoObj.setImageGenerator(captureData.getImageGenerator());
            if (TextUtils.isEmpty(captureData.imageGeneratorVersion)) {
                Object imageProcessingVersion = ImageProcessing.m;
                captureData.imageGeneratorVersion = "8.0";
            }
            checkInfoObj.setImageGeneratorVersion(captureData.imageGeneratorVersion);
        }
        attachImageData(checkInfoObj, 1002);

        startRequest(checkInfoObj);
        requestId = checkInfoObj.getRequestType();
        warningMessages = null;
    }

    public static void attachImageData(final RDCCheckInfoObj checkInfoObj, final int requestCode) {
        final Bitmap bitmap = RdcScreen.getBitmap(requestCode);
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // When showFrontGuide is true, the side's bitmap is sent as PNG (the quality argument has
        // no effect for PNG) in Base64, and the pending raw bytes for that side, if any, go along
        // as additional image data. Otherwise the side's raw bytes are sent in Base64.
        if (RdcScreen.showFrontGuide) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] secondaryImage = Base64Codec.encode(stream.toByteArray());
            String secondImg = new String(secondaryImage);
            checkInfoObj.setImageData(secondImg);

            byte[] pendingPrimaryBytes;
            // 1001 selects the front's pending bytes; any other value selects the back's.
            if (requestCode == 1001) pendingPrimaryBytes = RdcScreen.pendingFrontBytes;
            else pendingPrimaryBytes = RdcScreen.pendingBackBytes;
            if (pendingPrimaryBytes != null) {
                byte[] primaryImage = Base64Codec.encode(pendingPrimaryBytes);
                String firstImg = new String(primaryImage);
                checkInfoObj.setAdditionalImageData(firstImg);
            }
        } else {
            byte[] bytes = null;
            if (requestCode == 1002) {
                bytes = RdcScreen.backBytes;
            } else if (requestCode == 1001) {
                bytes = RdcScreen.frontBytes;
            }
            final int originalSize = bytes.length;
            byte[] encodedImage = Base64Codec.encode(bytes);
            String encodedStr = new String(encodedImage);
            checkInfoObj.setImageData(encodedStr);
        }
        // The in-memory stream is closed without reporting; any IOException is ignored.
        try {
            stream.close();
        } catch (IOException e) {

        }
    }

    public final void openReviewScreen(final int requestCode, final boolean hasError, final VertifyHardErrors errors) {

        final Intent intent = new Intent(this.getHostActivity(), ReviewSnapActivity.class);
        intent.putExtra("KEY_CHECK_SIDE", requestCode);
        // frontImageClicked is passed as the processed flag, which onNewIntentReceived reads on
        // return.
        intent.putExtra("KEY_IMAGE_PROCESSED", frontImageClicked);
        intent.putExtra("KEY_CHECK_ERROR", hasError);
        intent.putExtra("KEY_VERTIFY_ERRORS", errors);

        // The soft errors go to only one side: the front review when the container says the back
        // image need not be shown, and the back review when it should be.
        if (softErrorsList != null) {
            RDCImageProcessDataContainer imageProcessDataContainer = getDepositContainer();
            boolean showBackImage = (imageProcessDataContainer != null && imageProcessDataContainer.shouldShowBackImage());
            if (requestCode == 1001 && !showBackImage) {
                intent.putExtra("KEY_SOFT_ERRORS", softErrorsList);
            } else if (requestCode == 1002 && showBackImage) {
                intent.putExtra("KEY_SOFT_ERRORS", softErrorsList);
            }
        }

        // Each side's review gets only its own server error, when one is set.
        if (requestCode == 1001 && frontServerError != null) {
            intent.putExtra("KEY_SERVER_ERRORS", frontServerError);
        } else if (requestCode == 1002 && backServerError != null) {
            intent.putExtra("KEY_SERVER_ERRORS", backServerError);
        }

        this.startActivity(intent);
    }

}
