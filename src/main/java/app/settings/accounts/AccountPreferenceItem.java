/*
 * Models one editable row of account preferences built from a server response. The constructor
 * copies the response values, turning nulls into empty strings, false or 0, and seeds the editable
 * fields from the saved ones. Edits go into nickname, visibleState and pendingSortOrder.
 * getDisplayLabel and buildContentDescription read those edited values, and refreshDescription
 * copies them into the saved fields.
 */
package app.settings.accounts;

import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel;

import kotlin.text.Regex;

import kotlin.jvm.internal.Intrinsics;


/**
 * A single account in the account preferences, holding its saved values
 * together with the edits that are not applied yet.
 */
public final class AccountPreferenceItem {
    public final String id;
    public final String accountNumber;
    public String description;
    /**
     * Nickname as last applied; refreshDescription compares nickname against it to detect an edit.
     */
    public String lastNickname;
    public String nickname;
    public String pendingNickname;
    /**
     * Saved order; pendingSortOrder holds the edited order until refreshDescription copies it
     * over.
     */
    public int sortOrder;
    public int pendingSortOrder;
    public boolean isVisible;
    /**
     * Edited visibility; it, not isVisible, chooses the label and adds the hidden text to the
     * content description.
     */
    public boolean visibleState;
    public CharSequence statusLabel;
    public CharSequence hiddenLabel;
    public CharSequence visibleLabel;
    public CharSequence titleLabel;
    public CharSequence subtitleLabel;
    public CharSequence hint;
    public CharSequence actionLabel;
    public boolean selected;
    public boolean changed;
    public boolean enabled;
    public String stateText;
    /**
     * Starts true; when it is false, buildContentDescription leaves out the selection text.
     */
    public boolean announceEnabled;
    public int position;

    public AccountPreferenceItem(
            AccountPreferencesResponseModel.AccountPreferenceResponseModel responseModel) {
        super();
        Intrinsics.checkNotNullParameter(responseModel, "responseModel");
        String id = responseModel.getId();
        String description = responseModel.getDescription();
        String lastNickname = responseModel.getNickname();

        // Defaults when the response lacks a value: a null id, description, nickname or account
        // number becomes "", a null isVisible becomes false, and a null sort order becomes 0.
        int order = 0;
        this.id = id != null ? id : "";
        this.description = description != null ? description : "";
        this.lastNickname = lastNickname != null ? lastNickname : "";

        Boolean isVisible = responseModel.isVisible();
        this.isVisible = isVisible != null && isVisible.booleanValue();
        Integer sortOrderValue = responseModel.getSortOrder();
        if (sortOrderValue != null) {
            order = sortOrderValue.intValue();
        }
        this.sortOrder = order;
        String accountNumber = responseModel.getAccountNumber();
        this.accountNumber = accountNumber != null ? accountNumber : "";
        this.nickname = this.lastNickname;
        this.pendingNickname = this.lastNickname;
        this.changed = true;
        this.visibleState = this.isVisible;
        this.pendingSortOrder = this.sortOrder;
        this.announceEnabled = true;
    }

    /**
     * Returns the label for the current visibility state.
     * Falls back to the given defaults if that label is null or blank.
     */
    public final CharSequence getDisplayLabel(String defaultVisibleLabel,
            String defaultHiddenLabel) {
        CharSequence label;
        // Example: with visibleState true and visibleLabel "  ", the blank label is skipped and
        // defaultVisibleLabel is returned.
        if (visibleState) {
            if (visibleLabel != null && !kotlin.text.StringsKt.isBlank(visibleLabel)) {
                label = visibleLabel;
            } else {
                label = defaultVisibleLabel;
            }
        } else if (hiddenLabel != null && !kotlin.text.StringsKt.isBlank(hiddenLabel)) {
            label = hiddenLabel;
        } else {
            label = defaultHiddenLabel;
        }
        return label;
    }

    /**
     * Builds the content description for accessibility announcements.
     */
    public final String buildContentDescription(String hiddenText,
            String selectionText) {
        StringBuilder contentDesc = new StringBuilder();
        // The number is appended right after the nickname with no separator.
        contentDesc.append(nickname);
        if (!kotlin.text.StringsKt.isBlank(accountNumber)) {
            // Keeps the part after the last '#', or the whole number if there is no '#':
            // "ACC#1234" gives "1234".
            String formattedNumber = kotlin.text.StringsKt.substringAfterLast(accountNumber, "#", accountNumber);
            Regex dotAfterDigitRegex = new Regex(".");
            // The pattern "." matches any character, and "$0 " writes the character back followed
            // by a space. So "1234" becomes "1 2 3 4 " with a trailing space, and nickname "Main"
            // yields "Main1 2 3 4 ".
            String formattedWithDots = dotAfterDigitRegex.replace(formattedNumber, "$0 ");
            contentDesc.append(formattedWithDots);
        }

        if (!visibleState) {
            contentDesc.append(", ");
            contentDesc.append(hiddenText);
        }

        if (announceEnabled && !kotlin.text.StringsKt.isBlank(selectionText)) {
            contentDesc.append(", ");
            contentDesc.append(selectionText);
        }

        String result = contentDesc.toString();
        Intrinsics.checkNotNullExpressionValue(result, "contentDesc.toString()");
        return result;
    }

    /**
     * Applies the pending nickname, visibility and sort order.
     * Returns true if the nickname, and with it the description, changed.
     */
    public final boolean refreshDescription() {
        boolean changed = false;
        // areEqual compares with equals and treats two nulls as equal.
        if (!Intrinsics.areEqual(lastNickname, nickname)) {
            description = nickname + " " + accountNumber;
            lastNickname = nickname;
            changed = true;
        }

        // Visibility and order are copied on every call, even when the nickname is unchanged, and
        // they do not affect the returned value.
        isVisible = visibleState;
        sortOrder = pendingSortOrder;
        return changed;
    }
}
