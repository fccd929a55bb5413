/*
 * Shows a detail screen that lists an account's additional attributes as rows in a vertical
 * container, followed by an optional host promotion block and a past-due warning. onCreate reads
 * the account as a parcelable under "ACCOUNT_KEY" from the arguments or the saved state, and
 * onSaveInstanceState writes it back. onCreateView inflates the layout and caches the toolbar and
 * container views. onViewCreated then configures those views and fills the container by wrapping
 * the account in an AccountMapper. The three create*Row helpers inflate single rows without
 * attaching them, so the caller adds them in display order.
 */
package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.AccountTitleView;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.di.cmf.accounts.NativeAccountAttribute;
import com.di.cmf.accounts.NativeAccountAttributeKey;
import com.di.cmf.accounts.NativeAccountAttributes;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;

import app.accounts.detail.AccountMapper;
import app.accounts.detail.AccountMapper.AccountAttributeItem;
import app.p2p.screens.BaseFragment;
import app.bridge.util.ServiceLocator;
import theme.ThemeColors;
import app.view.widgets.CustomFontResolver;

import java.util.ArrayList;
import java.util.Objects;

public class AccountAttributesFragment extends BaseFragment {
    public static final int DEFAULT_FLAG;
    public Account account;
    public Toolbar toolbar;
    public LinearLayout detailsContainer;
    public AccountTitleView accountTitleView;
    public TextView titleView;
    public View notificationBadgeLayout;
    public View logoutIcon;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take precedence over saved state: the saved account is read only when the
        // arguments are missing or lack the key. If neither has it, the account stays null and no
        // rows are built later.
        if (getArguments() != null && getArguments().containsKey("ACCOUNT_KEY")) {
            account = getArguments().getParcelable("ACCOUNT_KEY");
        } else if (savedInstanceState != null && savedInstanceState.containsKey("ACCOUNT_KEY")) {
            account = savedInstanceState.getParcelable("ACCOUNT_KEY");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads, so a fragment recreated without arguments
        // still gets its account back.
        outState.putParcelable("ACCOUNT_KEY", account);
    }

    /** A view of the layout inflated in onCreateView (usable before getView() is set). */
    public final View findViewInRoot(int id) {
        // rootView is assigned at the start of onCreateView, so a lookup made before that
        // assignment would fail.
        return rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.additional_account_details_layout, container, false);
        // The toolbar, title, badge and logout views are looked up inside the app bar, while the
        // list container and the account title view come from the whole root.
        AppBarLayout appBarLayout = (AppBarLayout) findViewInRoot(R.id.account_additional_details_toolbar);
        toolbar = appBarLayout.findViewById(R.id.account_details_toolbar);
        toolbar.setBackgroundColor(ThemeColors.getToolbarColor());
        titleView = appBarLayout.findViewById(R.id.toolbar_title);
        notificationBadgeLayout = appBarLayout.findViewById(R.id.notification_badge_layout);
        logoutIcon = appBarLayout.findViewById(R.id.logout_icon);
        detailsContainer = (LinearLayout) findViewInRoot(R.id.account_details_root);
        accountTitleView = (AccountTitleView) findViewInRoot(R.id.account_additional_details_title_view);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(R.string.additional_account_details_screen_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(ThemeColors.getToolbarTextColor());
        notificationBadgeLayout.setVisibility(View.GONE);
        logoutIcon.setVisibility(View.GONE);
        toolbar.setNavigationContentDescription(R.string.action_bar_up_description);
        toolbar.setNavigationIcon(ColorConfig.getBackArrowIcon(ThemeColors.getToolbarTextColor()));
        toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 0));

        // Without an account, only the toolbar is set up and the details container stays empty.
        if (account != null) {
            boolean isPastDueFlag = false;
            boolean shouldShowPastDueWarningIcon = false;
            AccountMapper accountMapper = new AccountMapper(account);
            accountTitleView.setAccountViewModel(accountMapper);

            ArrayList<AccountAttributeItem> itemList = new ArrayList<>();

            NativeAccountAttributes attributes = accountMapper.nativeAccount.getAdditionalAttributes();
            if (attributes != null && attributes.getItems() != null) {
                for (NativeAccountAttribute attribute : attributes.getItems()) {
                    // Only attributes that AccountMapper.isDisplayable accepts get an item; a null
                    // attribute set or a null item list yields an empty list.
                    if (AccountMapper.isDisplayable(attribute)) {
                        itemList.add(accountMapper.new AccountAttributeItem(attribute));
                    }
                }
            }

            // trimSeparators runs on the filtered list before any view exists, so its changes to
            // the list decide which items are drawn.
            AccountMapper.trimSeparators(itemList);
            boolean hasHostPromotion = false;

            for (AccountAttributeItem item : itemList) {
                // Each item becomes one of three things: a separator view, a label-value row, or
                // no view at all for the past-due icon marker, which only sets the flag used at
                // the end.
                if (NativeAccountAttributeKey.SEPARATOR == item.attribute.getType()) {
                    View separator = createSeparatorRow(detailsContainer);
                    detailsContainer.addView(separator);
                } else if (item.attribute.getType() == NativeAccountAttributeKey.SHOW_PAST_DUE_WARNING_ICON) {
                    shouldShowPastDueWarningIcon = true;
                } else {
                    LinearLayout additionalDetailsRow = createLabeledRow(detailsContainer, item.getLabel(), item.getFormattedValue(), item.getAccessibilityValue());
                    detailsContainer.addView(additionalDetailsRow);
                }
            }

            // Shows Host Promotion if enabled in the configuration
            AccountsConfiguration configuration = ServiceLocator.getConfiguration(AccountsConfiguration.class);
            // The promotion block needs a configuration that exists and allows it, plus at least
            // one host promotion item; a missing configuration suppresses it.
            boolean promotionEnabled = (Objects.nonNull(configuration) && configuration.shouldShowHostPromotion());
            if (promotionEnabled && !CollectionUtils.isEmpty(accountMapper.getHostPromotionItems())) {
                if (!accountMapper.getHostPromotionItems().isEmpty()) {
                    hasHostPromotion = true;
                }
            }

            if (hasHostPromotion) {
                AccountsConfiguration configuration1 = ServiceLocator.getConfiguration(AccountsConfiguration.class);
                // When a configuration is present, its header text is used as is; the string
                // resource is only the fallback when no configuration exists.
                String headerTitle = Objects.nonNull(configuration1) ? configuration1.getHostPromotionHeader() : Utils.getStringResource(R.string.account_details_host_promotion_header);
                // The block is laid out as a styled header, a separator, the promotion items,
                // another separator, then an unstyled footer.
                LinearLayout hostPromotionHeader = createHeaderRow(detailsContainer, headerTitle, true);
                detailsContainer.addView(hostPromotionHeader);
                View hostPromotionSeparator = createSeparatorRow(detailsContainer);
                detailsContainer.addView(hostPromotionSeparator);

                for (AccountAttributeItem item : accountMapper.getHostPromotionItems()) {
                    if (NativeAccountAttributeKey.SEPARATOR == item.attribute.getType()) {
                        View separator = createSeparatorRow(detailsContainer);
                        detailsContainer.addView(separator);
                    } else if (item.attribute.getType() == NativeAccountAttributeKey.HOST_PROMOTION_NAME) {
                        LinearLayout header = createHeaderRow(detailsContainer, item.getFormattedValue(), true);
                        detailsContainer.addView(header);
                    } else {
                        LinearLayout additionalDetailsRow = createLabeledRow(detailsContainer, item.getLabel(), item.getFormattedValue(), item.getAccessibilityValue());
                        detailsContainer.addView(additionalDetailsRow);
                    }
                }

                View hostPromotionFooterSeparator = createSeparatorRow(detailsContainer);
                detailsContainer.addView(hostPromotionFooterSeparator);

                AccountsConfiguration configuration2 = ServiceLocator.getConfiguration(AccountsConfiguration.class);
                String footerTitle = Objects.nonNull(configuration2) ? configuration2.getHostPromotionFooter() : Utils.getStringResource(R.string.account_details_host_promotion_footer);
                LinearLayout hostPromotionFooter = createHeaderRow(detailsContainer, footerTitle, false);
                detailsContainer.addView(hostPromotionFooter);
            }

            if (accountMapper.nativeAccount != null && accountMapper.nativeAccount.getIsAccountPastDue()) {
                isPastDueFlag = true;
            }

            // The warning view is appended last, after any promotion block, and appears whenever
            // the native account reports past due. Its icon shows only if a
            // SHOW_PAST_DUE_WARNING_ICON attribute was seen; for example, a past-due account with
            // no such attribute gets the warning with its icon set to GONE.
            if (isPastDueFlag) {
                LinearLayout pastDueWarningView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.account_past_due_warning_view, detailsContainer, false);
                int visibilityValue = (shouldShowPastDueWarningIcon) ? View.VISIBLE : View.GONE;
                ImageView pastDueIconImageView = (ImageView)pastDueWarningView.findViewById(R.id.account_past_due_warning_view_image_view);
                pastDueIconImageView.setVisibility(visibilityValue);
                detailsContainer.addView(pastDueWarningView);
            }
        }
    }

    /**
     * Inflates a header or footer row. headerStyle applies the primary list text appearance only
     * when it equals Boolean.TRUE, so null counts as false.
     */
    public final LinearLayout createHeaderRow(LinearLayout parent, String value, Boolean headerStyle) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.additional_account_details_header_footer, parent, false);
        TextView header = (TextView)row.findViewById(R.id.additional_account_details_header_footer_TextView);
        header.setText(value);
        if (Boolean.TRUE.equals(headerStyle)) {
            header.setTextAppearance(R.style.account_list_primary_text);
        }
        // Applied after the text appearance in both styled and unstyled rows, so this typeface
        // replaces any typeface the style sets.
        header.setTypeface(CustomFontResolver.getTypefaceByIndex(getFragmentContext(), 11));
        return row;
    }

    /**
     * The label is announced as its own text, but the value's content description is the separate
     * description argument, so screen readers can speak different wording from the displayed
     * formatted value.
     */
    public final LinearLayout createLabeledRow(LinearLayout parent, String label, String value, String description) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.additional_account_details_row_layout, parent, false);
        TextView labelView = (TextView)row.findViewById(R.id.additional_account_details_label);
        labelView.setText(label);
        labelView.setContentDescription(label);
        TextView valueView = (TextView)row.findViewById(R.id.additional_account_details_value);
        valueView.setText(value);
        valueView.setContentDescription(description);
        return row;
    }

    /**
     * Inflated against the parent to get its layout parameters but not attached, like the other
     * row helpers, so callers control order through addView.
     */
    public final View createSeparatorRow(LinearLayout parent) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.additional_account_details_separator, parent, false);
    }
}
