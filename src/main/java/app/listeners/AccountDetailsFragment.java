/*
 * Shows the user's summary accounts in a list, with a pager of offer cards above it, a toolbar
 * holding message and logout actions, and a TIN title bar. onCreateView builds the views and fills
 * the offer pager, either from a Segmint zone request or from stored location messages. onStart
 * either shows the cached summary accounts or starts an account details request when the cached
 * data is invalidated. onResume updates the notification badge and then calls onResumeCheck, which
 * handles stored links, the fingerprint prompt, quick balance and the notification permission. The
 * resumeState and pendingState fields link these steps: a failed accounts request sets
 * ERROR_STATE, which stops onResumeCheck early, and refreshAccounts sets REFRESHING_STATE, resets
 * the selection to the first account and schedules onRefresh2 one second later.
 */
package app.listeners;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SegmintConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import app.common.IndexedTin;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.services.LoginService;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.SendWearMessageIntentService;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.SegmintZoneResponseModel;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import app.accounts.AccountsListener;
import app.adapters.AccountListAdapter;
import app.adapters.XSellPagerAdapter;
import tracking.AnalyticsTracker;
import app.bridge.util.ServiceLocator;
import app.banking.datepicker.TinTitleBarHolder;
import app.command.GetSegmintZoneCommand;
import app.common.AccountDataSource;
import app.common.AccountManagerHolder;
import app.common.AppLinkRecord;
import app.common.DateFormatter;
import app.common.FadeAnimations;
import app.common.PermissionHelper;
import app.common.PreferenceStore;
import app.common.QuickLinkHelper;
import app.common.RedirectHandler;
import app.common.ViewFinder;
import config.ConfigurationStore;
import app.deeplink.DeepLinkHandler;
import app.fingerprint.FingerprintSettingsPresenter;
import app.helpers.AccountsHelper;
import session.SessionManager;
import app.startup.StartupHelper;
import theme.ThemeColors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import me.relex.circleindicator.CircleIndicator;

public class AccountDetailsFragment extends HiltFragmentBase implements AccountsListener, QuickBalanceManager.StateCallback,
        FingerprintSettingsPresenter.PromptListener, XSellPagerAdapter.XSellListener,
        GetSegmintZoneCommand.GetSegmintZoneListener {

    /**
     * Passed to showHostDialog in onStart.
     */
    public static final int INITIAL_STATE = 0;
    /**
     * Used in two ways. In resumeState it marks a clearErrorState call that was put off until the
     * activity is available. In pendingState it marks that refreshAccounts has run.
     */
    private static final int REFRESHING_STATE = 1000;
    /**
     * Set in pendingState when the accounts request (id 1002) fails, and onResumeCheck returns at
     * once while it holds.
     */
    private static final int ERROR_STATE = 1001;

    /**
     * Callback the host activity provides. refreshAccounts casts accountsHost to
     * AccountDetailActivity, so the host must be that activity whenever a refresh runs.
     */
    public interface AccountsCallback {
        /** Shows the additional details of the account. */
        void showAdditionalDetails(Account account);
    }

    /** The account list's click listener, which knows the fragment showing the list. */
    public interface AccountsFragmentHost extends AccountListAdapter.AccountClickListener {
        /**
         * accountClickListener returns the enclosing fragment here, so click handling in the
         * adapter can reach it.
         */
        AccountDetailsFragment getFragment();
    }

    /**
     * -1 means nothing is deferred. REFRESHING_STATE means clearErrorState still has to run, and
     * onResume retries it once the activity is available again.
     */
    public int resumeState = -1;

    /**
     * Must be an AccountDetailActivity when refreshAccounts runs, since it is cast to one there.
     */
    public AccountsCallback accountsHost;
    public RecyclerView accountList;
    public Toolbar toolbar;

    public StartupHelper startupHelper;
    /**
     * Read from the session in onCreate and passed to the list adapter. refreshAccounts resets it
     * to 0 and writes that back to the session.
     */
    public int selectedIndex;
    /**
     * Starts at 0. It is -1 after a launch that carries the loading-dialog extra, REFRESHING_STATE
     * after refreshAccounts, and ERROR_STATE after a failed accounts request. onViewCreated
     * prompts for the fingerprint only when it is not -1.
     */
    public int pendingState;
    /**
     * Dialog id that createDialog maps to the fingerprint dialog.
     */
    private static final int DIALOG_FINGERPRINT = 9002;
    public ViewPager offersPager;
    public ImageView gradientImage;
    public TextView toolbarTitle;
    public AppBarLayout appBarLayout;
    public ImageView logoutIcon;
    public ImageView toolbarLogo;
    public ImageView messageIcon;
    /**
     * Starts as the theme primary color. With a header logo it becomes the configured header
     * color, or white. It colors the toolbar, tints the gradient and, at 85% alpha, backs the
     * last-login toast.
     */
    public int accentColor;
    public RelativeLayout notificationBadgeLayout;
    public ImageView backgroundImage;

    public CircleIndicator offersIndicator;
    public FrameLayout promotionsFrame;
    /**
     * Starts empty so that onPageSelected can build an adapter before loadMessages has filled it.
     */
    public List<MessageDataContainer> messages = new ArrayList<>();
    public XSellPagerAdapter<MessageDataContainer> offersAdapter;
    /**
     * Holds the DeepLinkHandler that onResumeCheck uses to replay a saved deep link.
     */
    public DeepLinkHandler securityHelper;
    /**
     * Holds the RedirectHandler that opens a stored unauthorised app link.
     */
    public RedirectHandler deepLinkHandler;
    public AccountsHelper accountsHelper;
    /**
     * Set in onCreateView when a header logo URL is configured. While true, the scroll listener
     * keeps the toolbar title hidden.
     */
    private boolean headerLogoShown;

    /**
     * Shows the toolbar title while scrolling up and hides it while scrolling down, unless a
     * header logo is shown.
     */
    public final NestedScrollView.OnScrollChangeListener scrollListener =
            (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // The fade is started before the visibility change so that the change animates.
                // For example, a scroll from 300 to 250 shows the title, and a scroll from 250 to
                // 300 hides it.
                TransitionManager.beginDelayedTransition(appBarLayout, new Fade());
                toolbarTitle.setVisibility(!headerLogoShown && scrollY <= oldScrollY ? View.VISIBLE : View.GONE);
            };

    public AccountDetailsFragment() {
        super(0);
    }

    /**
     * Returns null when the session holds no account details container, so callers check for null
     * first.
     */
    public static AccountDetailsDataContainer getAccountDetailsContainer() {
        return (AccountDetailsDataContainer) SessionManager.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
    }

    /**
     * Gets the summary accounts from the sorted account list.
     */
    public static List<Account> getSummaryAccounts() {
        // The filter keeps the container's sorted order. With no container the result is an empty
        // list, never null.
        AccountDetailsDataContainer container = getAccountDetailsContainer();
        if (container != null) {
            return container.getSortedList()
                    .stream()
                    .filter(Account::isSummary)
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * With no offer cards left, the pager and its indicator are hidden and the list slides up into
     * the freed space.
     */
    @Override public final void onAllCardsRemoved() {
        offersPager.setVisibility(View.GONE);
        offersIndicator.setVisibility(View.GONE);
        final Animation slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.accounts_slide_up);
        accountList.startAnimation(slideUpAnimation);
    }

    /**
     * A single remaining card needs no page indicator.
     */
    @Override public final void onOneCardLeft() {
        offersIndicator.setVisibility(View.GONE);
    }

    /**
     * refreshAccounts posts this 1000 ms later; the accounts request (1002) is cleared once handled,
     * so that later call refreshes nothing.
     */
    @Override public final void onRefresh2() {
        if (SessionManager.getInstance().activeRequestId == 1002) {
            // Clearing the id before refreshing matters: refreshAccounts posts onRefresh2 again,
            // so without this the refresh would repeat every second.
            SessionManager.getInstance().activeRequestId = -1;
            refreshAccounts();
            PreferenceStore.putBoolean("updateAcc", false);
        }
    }

    @Override
    public final void handleErrorMessage(Message msg) {
        // While the activity is unavailable, clearing the error state is deferred to onResume
        // through resumeState.
        if (isActivityUnavailable()) {
            resumeState = REFRESHING_STATE;
        } else {
            clearErrorState();
        }

        // The empty-accounts view and the last-login toast are shown for every error, whatever
        // request failed.
        showNoAccountsState();
        showLastLoginToast();

        // Only a failure of the accounts request (1002) sets ERROR_STATE and goes on to the base
        // error handling.
        if (msg.arg2 == 1002) {
            pendingState = ERROR_STATE;
            super.handleErrorMessage(msg);
        }
    }

    /**
     * Builds the fingerprint dialog for DIALOG_FINGERPRINT and leaves every other id to the base
     * class.
     */
    @Override public final Dialog createDialog(int id) {
        if (id == DIALOG_FINGERPRINT) {
            return createFingerprintDialog();
        }
        return super.createDialog(id);
    }

    public final Dialog createFingerprintDialog() {
        final AlertDialog.Builder ab = new AlertDialog.Builder(requireContext());
        // The title and the message both take the device's biometric label, so the wording matches
        // face or fingerprint unlock.
        String title = Utils.getFormattedString(R.string.biometric_prompt_dialog_title,
                BiometricUtils.getBiometricLabel(getHostContext()));
        ab.setTitle(title)
                .setMessage(Utils.getFormattedString(R.string.fingerprint_prompt_dialog_message, BiometricUtils.getBiometricLabel(getHostContext())))
                .setPositiveButton(R.string.fingerprint_prompt_dialog_positive_btn_text, new Executable(this, 0))
                .setNeutralButton(R.string.fingerprint_prompt_dialog_neutral_btn_text,  new DialogClickListener2(this, 0))
                .setNegativeButton(R.string.fingerprint_prompt_dialog_negative_btn_text, new DialogChoiceListener(this, 0));

        AlertDialog dialog = ab.create();
        // The dialog cannot be cancelled by the back key or by an outside touch, so it closes only
        // through one of its three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * An empty list switches to the no-accounts view. Otherwise the promotions and the list are
     * shown and the no-accounts layout is hidden.
     */
    public final void showAccounts(List<Account> accounts) {
        if (accounts.isEmpty()) {
            showNoAccountsState();
        } else {
            promotionsFrame.setVisibility(View.VISIBLE);
            accountList.setVisibility(View.VISIBLE);
            MessagesDataContainer messagesContainer = (MessagesDataContainer) SessionManager.getInstance()
                    .getDataContainer(MessagesDataContainer.class.getName());
            // The message for the account card location is handed to each row through
            // AccountDataSource. It is null when the session has no messages container.
            MessageDataContainer accountCardMessage = messagesContainer != null
                    ? messagesContainer.getMessageForSingleLocation(MessageLocation.MOBILE_ACCOUNT_CARD) : null;
            // The last argument is true only when the host is an AccountDetailActivity in two-pane
            // mode. In single-pane mode, singlePane true gives !true, which is false. For any
            // other host the expression gives !true, also false.
            accountList.setAdapter(new AccountListAdapter(requireContext(), accounts, selectedIndex,
                    new AccountDataSource(accountCardMessage), accountClickListener,
                    SessionManager.getInstance().isLoggedInWithDeposit(), !((requireActivity() instanceof AccountDetailActivity ) ?
                    ((AccountDetailActivity) requireActivity()).singlePane : true)));
            View noAccountsLayoutView = findViewByIdSafe(R.id.no_account_layout);
            if (noAccountsLayoutView != null) {
                noAccountsLayoutView.setVisibility(View.GONE);
            }
        }
    }

    public final void showLastLoginToast() {
        // The session's last login date is formatted with the resource pattern, falling back to
        // "EEE, MMM d, yyyy". No toast is shown when the formatted result is empty.
        final String lastLogin = SessionManager.getInstance().lastLoginDate;
        final String dateFormat = Utils.getStringResource(R.string.utc_date_format_EEE_MMM_d_yyyy);
        final String formattedDate = DateFormatter.formatDate(lastLogin, dateFormat == null ? "EEE, MMM d, yyyy" : dateFormat);
        if (!TextUtils.isEmpty(formattedDate)) {
            final LayoutInflater inflater = getLayoutInflater();
            final View toastLayout = inflater.inflate(R.layout.custom_last_login_toast_layout, (ViewGroup) findViewByIdSafe(R.id.custom_toast_last_login_card_container));
            final CardView toastCardView = (CardView) toastLayout;
            toastCardView.setCardBackgroundColor(ThemeColors.getCardColor());
            // The card background becomes the accent color at 85% alpha.
            toastCardView.setCardBackgroundColor(ColorConfig.applyAlpha(accentColor, 0.85f));
            final TextView lastLoginMessage = (TextView) toastCardView.findViewById(R.id.last_login_message);
            FISpecificConfiguration fiSpecificConfiguration = ConfigurationStore.get(FISpecificConfiguration.class);
            String lastLoginMessageText = "";
            // The optional FI label supplies an extra message line. The line is hidden when there
            // is no label or no text for the current locale.
            LocalizationLabel lastLoginMessageLabel = fiSpecificConfiguration.getLastLoginMessageLabel();
            if (lastLoginMessageLabel != null) {
                lastLoginMessageText = lastLoginMessageLabel.getStringForLocale(Utils.getSupportedLocale());
            }
            if (!TextUtils.isEmpty(lastLoginMessageText)) {
                lastLoginMessage.setText(lastLoginMessageText);
                lastLoginMessage.setVisibility(View.VISIBLE);
            } else {
                lastLoginMessage.setVisibility(View.GONE);
            }
            final TextView lastLoginDate = (TextView) toastCardView.findViewById(R.id.last_login_date);
            String userLastLoginLabel = Utils.getStringResource(R.string.user_last_login_label);
            // Falling back to "%s" makes the line show the date on its own when the label resource
            // is missing.
            if (userLastLoginLabel == null) {
                userLastLoginLabel = "%s";
            }
            lastLoginDate.setText(String.format(userLastLoginLabel, formattedDate));
            final Toast toast = new Toast(getHostContext());
            // The toast is centred at the bottom of the screen, 172 pixels above the edge, and
            // uses the inflated card as its view.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 172);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastLayout);
            toast.show();
        }
    }

    /**
     * Shows the no-accounts layout, hides the account list and collapses the promotions.
     */
    public final void showNoAccountsState() {
        View noAccountsLayoutView = findViewByIdSafe(R.id.no_account_layout);
        if (noAccountsLayoutView != null) {
            TextView noDataLine1 = noAccountsLayoutView.findViewById(R.id.no_data_line_1);
            TextView noDataLine2 = noAccountsLayoutView.findViewById(R.id.no_data_line_2);
            // A missing container means the account data never loaded, so the error text is shown;
            // an existing container gives the plain no-accounts text.
            noDataLine2.setText(Utils.getStringResource(getAccountDetailsContainer() == null ? R.string.no_account_error : R.string.no_account));
            noAccountsLayoutView.setVisibility(View.VISIBLE);
            noDataLine1.setVisibility(View.GONE);
        }

        accountList.setVisibility(View.GONE);
        hideAccountList();
    }

    /**
     * Runs last in onResume. Its steps run in this order: error check, error-state clearing, quick
     * balance, then link handling or the fingerprint prompt, then the notification permission.
     */
    @Override public final void onResumeCheck() {
        requireActivity().invalidateOptionsMenu();

        // While the accounts request has failed, nothing below runs, including link handling and
        // the startup helper.
        if (pendingState == ERROR_STATE) {
            return;
        }

        if (isActivityUnavailable()) {
            resumeState = REFRESHING_STATE;
        } else {
            clearErrorState();
        }

        checkAndShowQuickbalance();

        // Only one of these runs, in priority order: a stored unauthorised app link, then a saved
        // deep link, then the fingerprint prompt. The startup helper continues only when no prompt
        // was shown.
        if (QuickLinkHelper.hasRecentUnauthorisedLink()) {
            RedirectHandler redirectHandler = deepLinkHandler;
            IFSActivityController activity = (IFSActivityController) getActivity();
            // Open the stored link and forget it
            if (QuickLinkHelper.hasRecentUnauthorisedLink()) {
                AppLinkRecord appLink = QuickLinkHelper.getLastUnauthorisedLink();
                // The stored link is removed before the redirect, so it is opened only once.
                PreferenceStore.remove("LAST_UNAUTHORISED_APP_LINK");
                redirectHandler.handleRedirect(activity, Uri.parse(appLink.link));
            }
        }
        else if (DeepLinkHandler.hasRecentDeepLink()) {
            securityHelper.handleSavedDeepLink((IFSActivityController) getActivity());
        } else if (!FingerprintSettingsPresenter.getInstance().promptIfNeeded(this)) {
            // No fingerprint prompt was shown, so let the start up helper go on.
            startupHelper.resume();
            startupHelper.queryWebService();
        }

        // The flag is written right after the first request, whatever the user chose, so the
        // permission is asked for at most once.
        if (!PreferenceStore.contains("PUSH_NOTIFICATIONS_DIALOG_SHOWN")) {
            PermissionHelper.requestPermission(7, this, Manifest.permission.POST_NOTIFICATIONS);
            PreferenceStore.putBoolean("PUSH_NOTIFICATIONS_DIALOG_SHOWN",true);
        }
    }

    /**
     * Quick balances are fetched only when the feature is enabled in config and the user has
     * logged in before. One of two cases must also hold: quick balance is registered and enabled,
     * or wear is enabled with its permission granted and the "qb_enabled_id" preference is absent,
     * empty or registered.
     */
    private void checkAndShowQuickbalance() {
        QuickBalanceManager quickbalanceManager = QuickBalanceManager.getInstance();
        if (quickbalanceManager.isQuickBalanceEnabledInConfig()) {
            SessionManager session = SessionManager.getInstance();
            boolean isNewUser;
            synchronized (session) {
                // loginCount is read while holding the session's lock.
                isNewUser = session.loginCount == 0;
            }
            if (!isNewUser &&
                    (( QuickBalanceManager.isQuickBalanceRegistered() && QuickBalanceManager.isQuickBalanceEnabled())
                            || (QuickBalanceManager.isWearEnabled() &&
                            PreferenceStore.getBoolean("isWearPermissionEnabled") &&
                            (!PreferenceStore.contains("qb_enabled_id")
                                    || PreferenceStore.getString("qb_enabled_id").isEmpty()
                                    || QuickBalanceManager.isQuickBalanceRegistered())))) {
                // This fragment is registered as the state callback before fetching, so
                // onStateChanged receives the results.
                quickbalanceManager.stateCallback = this;
                QuickBalanceManager.saveQuickBalanceGuid();
                quickbalanceManager.fetchQuickBalances();
                QuickBalanceManager.getInstance().syncRegDDSettings();
            }
        }
    }

    /**
     * State 0 syncs the settings and starts the wear message service with type 1001 on the
     * "/setPermission" path. State 1 only syncs. Any other code is ignored.
     */
    @Override public final void onStateChanged(int stateCode) {
        if (stateCode == 0) {
            QuickBalanceManager.getInstance().syncRegDDSettings();

            final Intent intent = new Intent(Utils.appContext, SendWearMessageIntentService.class);
            intent.putExtra("message_type", 1001);
            intent.putExtra("message_path", "/setPermission");
            Utils.appContext.startService(intent);
        }

        if (stateCode == 1) {
            QuickBalanceManager qb = QuickBalanceManager.getInstance();
            qb.syncRegDDSettings();
        }
    }

    @Override public final void onSegmintZoneLoaded(final SegmintZoneResponseModel segmintZoneResponseModel) {
        // A null response or an empty offer list collapses the promotions. Otherwise the pager
        // shows the Segmint offers from the first page.
        if (segmintZoneResponseModel == null || segmintZoneResponseModel.getOffers().size() <= 0) {
            hideAccountList();
        } else {
            XSellPagerAdapter segmintOffersAdapter = new XSellPagerAdapter<>(getHostContext(), segmintZoneResponseModel.getOffers(), this);
            offersPager.setCurrentItem(0);
            offersPager.setAdapter(segmintOffersAdapter);
            offersPager.setPageTransformer(true, new XSellPagerAdapter.CardTransformer());
        }
    }

    /**
     * When the Segmint zone fails, the pager falls back to the stored location messages.
     */
    @Override public final void onSegmintZoneError(final ErrorResponse errorResponse) {
        errorResponse.getMessage();
        // Load the messages instead
        loadMessages();
    }

    public final void loadMessages(){
        // populate promotionsFrame
        MessagesDataContainer messageDataContainer2 = SessionManager.getInstance().getDataContainer(MessagesDataContainer.class.getName());
        // Without a messages container nothing changes, and the pager keeps its current content.
        if(messageDataContainer2!=null){
            // Collects messages for the three top account locations.
            messages = messageDataContainer2.getMessagesByLocations(MessageLocation.MOBILE_ACCOUNT_TOP_1, MessageLocation.MOBILE_ACCOUNT_TOP_2, MessageLocation.MOBILE_ACCOUNT_TOP_3);
            if (messages.size() > 0) {
                offersAdapter = new XSellPagerAdapter<>(getHostContext(), messages, this);
                offersPager.setCurrentItem(0);
                offersPager.setAdapter(offersAdapter);
                offersPager.setPageTransformer(true, new XSellPagerAdapter.CardTransformer());
                // The indicator is bound to the pager and observes the adapter, so its dots follow
                // changes to the data.
                offersIndicator.setViewPager(offersPager);
                offersAdapter.registerDataSetObserver(offersIndicator.getDataSetObserver());
                new Handler().postDelayed(
                        () -> {
                        },
                        1000);
            } else {
                // No messages means no offer cards, so the promotions are collapsed.
                hideAccountList();
            }
        }
    }

    /**
     * Collapses the promotions frame and slides the list up. It runs only while the frame is
     * visible, so repeated calls do not replay the animation.
     */
    public final void hideAccountList() {
        //check the current cards visibility
        int promotionsVis = promotionsFrame.getVisibility();

        if(promotionsVis == View.VISIBLE && accountList != null){
            promotionsFrame.setVisibility(View.GONE);
            final Animation slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.accounts_slide_up);
            accountList.startAnimation(slideUpAnimation);
        }
    }

    /**
     * Builds the account details request from the FIID resource and the session's customer id,
     * then starts it.
     */
    public final void loadAccountDetails() {
        AccountDetailsInfoObj request = new AccountDetailsInfoObj();
        request.setFIID(Utils.getStringResource(R.string.fiid));
        request.setFICustomerId(SessionManager.getInstance().getFICustomerId());

        // Check for TIN
        SessionManager sessionManager = SessionManager.getInstance();
        TINAccountsDataContainer tinsDetails = sessionManager.tinAccountsDataContainer;

        // The retail TIN flag is set only when TIN is enabled and the TIN data is loaded. It is
        // true only when the selected TIN exists and is a retail TIN.
        if (sessionManager.tinEnabled && tinsDetails != null) {
            TINAccount tinAccount = tinsDetails.getSelectedTINAccount();
            request.setRetailTinSelected(tinAccount != null && tinAccount.isRetailTin());
        }
        startRequest(request);
    }

    /**
     * Logs a face unlock or a fingerprint prompt event to match the device, then shows the dialog
     * directly rather than through createDialog.
     */
    @Override public final void onPromptRequired() {
        if (BiometricUtils.isFaceUnlock(getHostContext())) {
            AnalyticsTracker.track(IfsAppState.TRACK_FACE_UNLOCK_PROMPT);
        } else {
            AnalyticsTracker.track(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT);
        }
        createFingerprintDialog().show();
    }

    /**
     * Binds the selected TIN, with its index, to the title bar. It does this only when TIN is
     * enabled and the TIN data is present.
     */
    public final void showTinAccount() {
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager.tinEnabled) {
            TINAccountsDataContainer tinsDetails = sessionManager.tinAccountsDataContainer;
            if (tinsDetails != null) {
                View accountTinTitleBar = findViewByIdSafe(R.id.account_tin_layout);
                // Set selected TIN.
                TinTitleBarHolder titleBarHolder = new TinTitleBarHolder(accountTinTitleBar);
                IndexedTin tinAccount = tinsDetails.getSelectedTINAccountIndexed();

                titleBarHolder.bind(tinAccount);
            }
        }
    }

    /**
     * Rebuilds the adapter from the messages field, re-links the indicator to it, then returns to
     * the given position, so the page shown stays the same.
     */
    @Override public final void onPageSelected(int position) {
        this.offersAdapter = new XSellPagerAdapter<>(getHostContext(), messages, this);
        offersPager.setAdapter(offersAdapter);
        offersPager.setPageTransformer(true, new XSellPagerAdapter.CardTransformer());
        offersIndicator.setViewPager(offersPager);
        offersAdapter.registerDataSetObserver(offersIndicator.getDataSetObserver());
        offersPager.setCurrentItem(position);
    }

    /**
     * Sends a message opt-out request that carries the normalised FIID, the session's customer id
     * and a fixed message id.
     */
    @Override public final void onCardsUpdated() {
        final MessagesInfoObj messagesInfoRequestOptout = new MessagesInfoObj(MessageRequestTypeEnum.MESSAGE_OPTOUT);
        messagesInfoRequestOptout.setFIID(Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
        messagesInfoRequestOptout.setFICustomerId(SessionManager.getInstance().getFICustomerId());
        messagesInfoRequestOptout.setMessageId(Integer.toString(116481));
        startRequest(messagesInfoRequestOptout);
    }

    /**
     * Registers this fragment with the session, records the accounts screen id and restores the
     * selected index. It also creates the two link handlers, one of which needs the attached
     * activity.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager session = SessionManager.getInstance();
        session.registerListener(3000L, this);
        PreferenceStore.putInt(R.drawable.icon_accounts, "screenId");
        startupHelper = ViewFinder.getStartupHelper();
        selectedIndex = session.selectedAccountIndex;
        this.securityHelper = new DeepLinkHandler();
        this.deepLinkHandler = new RedirectHandler(requireActivity());
    }

    /**
     * Inflates the layout, looks up the views and colors the toolbar from the theme. It then
     * applies any header logo and background image, sets up the TIN bar and chooses where the
     * offers come from.
     */
    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = wrapInflater(inflater);
        rootView = inflater.inflate(R.layout.account_details_layout, container, false);
        backgroundImage = rootView.findViewById(R.id.account_background_image);
        promotionsFrame = rootView.findViewById(R.id.promotionsTopFrame);
        offersPager = rootView.findViewById(R.id.accounts_pager_xsell_top);
        offersIndicator = rootView.findViewById(R.id.accounts_indicator_xsell_top);
        gradientImage = rootView.findViewById(R.id.gradient_image);
        appBarLayout = rootView.findViewById(R.id.account_details_app_bar_layout);
        NestedScrollView nestedView = rootView.findViewById(R.id.nestedScrollView);
        toolbar = rootView.findViewById(R.id.account_details_toolbar);
        accentColor = ThemeColors.getPrimaryColor();
        toolbar.setBackgroundColor(accentColor);
        notificationBadgeLayout = rootView.findViewById(R.id.notification_badge_layout);
        messageIcon = rootView.findViewById(R.id.message_icon);

        // The "Alerts.UI" navigation item's icon is used when that item exists; otherwise the
        // "Messages" item's icon is used, if any.
        Item item = NavigationManager.findItem("Messages");

        if(NavigationManager.findItem("Alerts.UI") != null){
            item = NavigationManager.findItem("Alerts.UI");
        }

        if(item != null){
            item.loadIcon(messageIcon);
        }

        messageIcon.setColorFilter(ThemeColors.getOnPrimaryColor());
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setTextColor(ThemeColors.getOnPrimaryColor());
        toolbarTitle.setText(((AccountDetailActivity) requireActivity()).getScreenTitle());
        logoutIcon = rootView.findViewById(R.id.logout_icon);
        logoutIcon.setColorFilter(ThemeColors.getOnPrimaryColor());
        toolbarLogo = rootView.findViewById(R.id.toolbar_logo_image);
        // The gradient fills the screen below the action bar. For example, 1920 pixels of screen
        // minus a 168-pixel bar gives a height of 1752.
        gradientImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getScreenHeightPixels() - Utils.getActionBarHeight()));

        // Set onClickListeners for toolbar actions
        toolbar.setNavigationIcon(null);

        notificationBadgeLayout.setOnClickListener(new ActionClickListener(this, 0));
        logoutIcon.setOnClickListener(new ActionClickListener2(this, 0));
        accountList = (RecyclerView) findViewByIdSafe(R.id.listAccountList);
        accountList.setNestedScrollingEnabled(false);
        nestedView.setOnScrollChangeListener(scrollListener);
        accountList.setContentDescription("\u00a0");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        accountList.setLayoutManager(layoutManager);

        AccountsConfiguration accountsConfiguration = ServiceLocator.get(AccountsConfiguration.class);
        String logoImagePath = null;
        if (accountsConfiguration != null && accountsConfiguration.getHeaderLogoImageConfig() != null) {
            logoImagePath = accountsConfiguration.getHeaderLogoImageConfig().getUrl();
        }

        // A configured logo replaces the title and turns headerLogoShown on. The header color is
        // used only when both the header and icon colors are non-zero; otherwise the background is
        // white and the icons are black.
        if (!TextUtils.isEmpty(logoImagePath)) {
            Glide.with(Utils.appContext).load(logoImagePath).into(toolbarLogo);
            toolbarTitle.setVisibility(View.GONE);
            headerLogoShown = true;
            if (AccountManagerHolder.getIconColor() != 0 && AccountManagerHolder.getHeaderColor() != 0) {
                accentColor = AccountManagerHolder.getHeaderColor();
            } else {
                accentColor = Utils.getColorResource(R.color.white);
            }
            toolbar.setBackgroundColor(accentColor);
            gradientImage.setVisibility(View.VISIBLE);
            gradientImage.setColorFilter(accentColor);

            if(AccountManagerHolder.getIconColor() != 0 && AccountManagerHolder.getHeaderColor() != 0){
                int iconColorTheme = AccountManagerHolder.getIconColor();
                logoutIcon.setColorFilter(iconColorTheme);
                messageIcon.setColorFilter(iconColorTheme);
            }else{
                logoutIcon.setColorFilter(Utils.getColorResource(R.color.black));
                messageIcon.setColorFilter(Utils.getColorResource(R.color.black));
            }
            FadeAnimations.fadeIn(toolbarLogo, 750, 0.0f);
        }

        String backgroundImagePath = AccountManagerHolder.getBackgroundImageUrl();
        if(!TextUtils.isEmpty(backgroundImagePath)) {
            Glide.with(Utils.appContext).load(backgroundImagePath).into(backgroundImage);
            FadeAnimations.fadeIn(backgroundImage, 750, 0.0f);
        }

        // The TIN bar starts hidden and is made clickable here. showTinAccount later binds its
        // data.
        View tinView = findViewByIdSafe(R.id.account_tin_layout);

        // Set up views in TIN Block.
        TextView tinNameView = tinView.findViewById(R.id.tin_title_bar_name);
        TextView tinNumberView = tinView.findViewById(R.id.tin_title_bar_subtitle);
        ImageView tinArrowImg = tinView.findViewById(R.id.tin_title_bar_more_img);

        // Navigate Listener.
        final NavigationClickListener navigateListener = new NavigationClickListener(this, 0);

        // always set visibility to GONE for initialization
        tinView.setVisibility(View.GONE);
        tinView.setOnClickListener(navigateListener);

        // The Segmint zone is requested only when TIN is disabled, Segmint is enabled and a zone
        // config exists. In every other case the offers come from the stored messages.
        if (!SessionManager.getInstance().tinEnabled) {
            if (ServiceLocator.get(SegmintConfiguration.class).getEnabled()) {
                final SegmintConfiguration.SegmintZoneConfig segmintZoneConfig = ServiceLocator.get(SegmintConfiguration.class).getAccountsPageMap();
                if (segmintZoneConfig != null) {
                    new GetSegmintZoneCommand(requireContext(), segmintZoneConfig.getZoneId(), segmintZoneConfig.getMaxCount(), this).execute();
                } else {
                    loadMessages();
                }
            } else {
                loadMessages();
            }
        } else {
            loadMessages();
        }
        return rootView;
    }

    @Override public final void onResume() {
        super.onResume();
        // Retries an error-state clearing that was deferred earlier, and keeps the flag set if the
        // activity is still unavailable.
        if (resumeState == REFRESHING_STATE) {
            resumeState = -1;

            if (isActivityUnavailable()) {
                resumeState = REFRESHING_STATE;
            } else {
                clearErrorState();
            }
        }

        //showNotifications
        if (IFSActivityController.notificationHandler != null) {
            IFSActivityController.notificationHandler.sendEmptyMessage(1);
        }

        // Update notification icon
        int count = IFSActivityController.getNotificationCount();
        TextView counter = notificationBadgeLayout.findViewById(R.id.counter);
        // Shows the unread count, formatted in the supported locale, and updates the icon's
        // accessibility text. At zero the badge is hidden.
        if (count > 0) {
            counter.setVisibility(View.VISIBLE);
            counter.setText(String.format(Utils.getSupportedLocale(), "%d", count));
            messageIcon.setContentDescription(Utils.getNotificationAccessibilityMessage(count));
        } else {
            counter.setVisibility(View.GONE);
        }

        if (SessionManager.getInstance().expiredLinkPending) {
            // The flag is cleared before the dialog is shown, so the expired link notice appears
            // once.
            SessionManager.getInstance().expiredLinkPending = false;
            QuickLinkHelper.showExpiredLinkDialog((IFSActivityController) requireActivity());
        }
        onResumeCheck();
    }

    /**
     * Shows the initial host dialog. With no container it shows nothing more. An invalidated
     * container triggers a new request; otherwise the cached summary accounts and the TIN bar are
     * shown.
     */
    @Override public final void onStart() {
        super.onStart();
        showHostDialog(INITIAL_STATE);

        AccountDetailsDataContainer accountDetailsContainer = getAccountDetailsContainer();
        if (accountDetailsContainer != null) {
            if (accountDetailsContainer.isInvalidated()) {
                loadAccountDetails();
            } else {
                showAccounts(getSummaryAccounts());
                showTinAccount();
            }
        }
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies only on a fresh creation launched with the loading-dialog extra. Without TIN,
        // the login service is started to fetch the accounts and onSessionTimeout is called. With
        // TIN, onSessionTimeout runs only when the extra is true.
        if (getHostIntent().hasExtra("SHOW_LOADING_DIALOG") && savedInstanceState == null) {
            pendingState = -1;
            if (!SessionManager.getInstance().tinEnabled) {
                Intent intent = new Intent();
                intent.putExtra("KEY_GET_ACCOUNT", true);
                intent.setClass(getHostContext(), LoginService.class);
                startServiceFromFragment(intent);
                onSessionTimeout();
            } else if (getHostIntent().getExtras().getBoolean("SHOW_LOADING_DIALOG")) {
                onSessionTimeout();
            }
        } else if (pendingState != -1) {
            // Any other creation checks whether a fingerprint prompt is due, unless pendingState
            // was set to -1.
            FingerprintSettingsPresenter.getInstance().promptIfNeeded(this);
        }
    }

    @Override public final void refreshAccounts() {
        // Selects the first account, in both this fragment and the session.
        pendingState = REFRESHING_STATE;
        List<Account> accounts = getSummaryAccounts();
        selectedIndex = 0;
        SessionManager.getInstance().selectedAccountIndex = selectedIndex;

        // Select the first account in the host, or hide its detail pane when there is none
        AccountDetailActivity activity = (AccountDetailActivity) accountsHost;
        // In two-pane mode, the host shows its detail pane with the first account, or hides the
        // pane when there are no accounts. In single-pane mode only the host's current account is
        // updated.
        if (accounts != null && !accounts.isEmpty()) {
            activity.currentAccount = accounts.get(0);
            if (!activity.singlePane) {
                View detailPaneView = activity.secondView;
                if (detailPaneView != null) {
                    detailPaneView.setVisibility(View.VISIBLE);
                }
            }
            if (!activity.singlePane) {
                activity.showAccount(activity.currentAccount);
            }
        } else if (!activity.singlePane) {
            View detailPaneView = activity.secondView;
            if (detailPaneView != null) {
                detailPaneView.setVisibility(View.GONE);
            }
        }

        showTinAccount();
        showAccounts(accounts);
        showLastLoginToast();
        // onRefresh2 runs one second later and refreshes again only while the accounts request id
        // is still pending.
        new Handler().postDelayed(this::onRefresh2, 1000);
    }

    /**
     * Passed to every AccountListAdapter that showAccounts creates.
     */
    public final AccountsFragmentHost accountClickListener = new AccountsFragmentHost() {
        @Override
        public AccountDetailsFragment getFragment() {
            return AccountDetailsFragment.this;
        }
    };

}
