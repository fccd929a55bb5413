/*
 * Base screen for editing peer-to-peer contacts that validates a contact entry, checks it against
 * the cached contact list for duplicate tokens or names, and shows a three-button conflict dialog
 * for the result. Static helpers build an entry from an editable token, classify a raw token value
 * as phone or email, check required fields, and produce a ConflictError describing the first
 * problem found. showConflictDialog stores the open dialog and its ConflictError; the
 * DialogButtonListener handlers, onPause and onDestroyView clear them. ConflictError is Parcelable
 * so it can be put in a Bundle or Intent.
 */
package com.banking.bankinglibrary.controller;

import app.p2p.screens.P2PBaseScreen;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEmailToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.bankinglibrary.p2p.P2PEditableToken;
import com.banking.bankinglibrary.p2p.P2PInvalidContactErrorEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.view.widgets.CustomFontResolver;

import formatting.TokenFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

public abstract class P2PContactFragmentController extends P2PBaseScreen {
    public P2PActivity activity;
    /**
     * The conflict being shown; set only after the dialog is displayed, cleared by the button
     * handlers, by onDestroyView, and by onPause when no dialog is showing.
     */
    public ConflictError conflictError;
    /**
     * The dialog showConflictDialog last displayed, kept so onPause can dismiss it.
     */
    public Dialog conflictDialog;

    /**
     * Clears the merge popup in the case of the Cancel button being pressed
     */
    public void clearConflictOnCancel(ConflictError merge) {
        // This base version only resets state; DialogButtonListener has already dismissed the
        // dialog before calling here, and subclasses overriding it receive the conflict record.
        conflictError = null;
        conflictDialog = null;
    }

    /**
     * Clears the merge popup in the case of the View/Rename button being pressed
     */
    public void clearConflictOnRename(ConflictError merge) {
        // Same reset as the cancel case; reached from the neutral button whether it reads Rename
        // or View.
        conflictError = null;
        conflictDialog = null;
    }

    /**
     * Clears the merge popup in the case of the Merge button being pressed
     */
    public void clearConflictOnMerge(ConflictError merge) {
        // Same reset; an override receives the record with contactId and tokenId as findConflict
        // set them.
        conflictError = null;
        conflictDialog = null;
    }


    /**
     * Builds and shows the conflict popup; the error chooses the message and which buttons appear,
     * and each visible button gets its own DialogButtonListener bound to this controller, this
     * dialog and merge.
     */
    public final void showConflictDialog(final ConflictError merge) {
        Typeface buttonTypeface = CustomFontResolver.getTypefaceByIndex(context, 13);
        Dialog dialog = new Dialog(getActivity(), R.style.p2p_signon_alert_popup);
        // Cancelable, so the back key can close it without any button handler running, leaving
        // conflictError and conflictDialog set until onPause or onDestroyView.
        dialog.setCancelable(true);
        // Window features must be requested before setContentView; the icon drawable is set
        // afterwards.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setTitle(R.string.p2p_merge_title);
        dialog.setContentView(R.layout.p2p_merge_rename_alert_dialog_layout);
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_dialog_alert_holo_light);


        P2PInvalidContactErrorEnum error = merge.error;

        TextView msgview = (TextView) dialog.findViewById(R.id.p2p_merge_message);
        msgview.setTypeface(buttonTypeface);

        // Email and phone duplicates get fixed messages; every other error, such as
        // DUPLICATE_NAME_AND_PHONE or CONFLICTING_CONTACT_ID, falls to the name message.
        final boolean emailConflict = P2PInvalidContactErrorEnum.DUPLICATE_EMAIL == error;
        final boolean phoneConflict = P2PInvalidContactErrorEnum.DUPLICATE_PHONE == error;
        if (emailConflict) {
            msgview.setText(R.string.p2p_merge_email_msg);
        } else if (phoneConflict) {
            msgview.setText(R.string.p2p_merge_phone_msg);
        } else { // name match conflict
            String first, last;
            P2PContactEntry conflictingEntry = merge.entry;
            // With no entry on the conflict, fallback strings fill the first and last name format
            // arguments.
            if (null != conflictingEntry) {
                first = conflictingEntry.getFirstName();
                last = conflictingEntry.getLastName();
            } else {
                first = Utils.getStringResource(R.string.p2p_merge_fallback_formatarg_0);
                last = Utils.getStringResource(R.string.p2p_merge_fallback_formatarg_1);
            }
            msgview.setText(Utils.getFormattedString(R.string.p2p_merge_name_msg, new Object[]{first, last}));
        }

        TextView pos = (TextView) dialog.findViewById(R.id.p2p_merge_pos_btn);
        // Only mergeable errors show a Merge button; otherwise it is hidden and never wired, so
        // clearConflictOnMerge cannot be reached for that error.
        if (P2PInvalidContactErrorEnum.isMergeable(error)) {
            pos.setTypeface(buttonTypeface);
            pos.setText(R.string.p2p_merge_btn);
            pos.setOnClickListener(new DialogButtonListener(this, dialog, merge));
        } else {
            pos.setVisibility(View.GONE);
        }

        TextView neu = (TextView) dialog.findViewById(R.id.p2p_rename_neu_btn);
        neu.setTypeface(buttonTypeface);
        // Mergeable errors and CONFLICTING_CONTACT_ID label the neutral button Rename, all others
        // View; both labels dispatch to clearConflictOnRename.
        if (P2PInvalidContactErrorEnum.isMergeable(error) || P2PInvalidContactErrorEnum.CONFLICTING_CONTACT_ID == error) {
            neu.setText(R.string.p2p_rename_btn);
        } else {
            neu.setText(R.string.p2p_view_btn);
        }
        // The neutral and negative buttons are always wired; only the positive one depends on the
        // error.
        neu.setOnClickListener(new DialogButtonListener(this, dialog, merge));

        TextView neg = (TextView) dialog.findViewById(R.id.p2p_merge_neg_btn);
        neg.setTypeface(buttonTypeface);
        neg.setText(R.string.p2p_merge_cancel_btn);
        neg.setOnClickListener(new DialogButtonListener(this, dialog, merge));
        // override this so the dialog will size by content instead of filling the screen
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the theme's other window settings; only width and
        // height are replaced.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        dialog.show();
        // State is recorded after show, so an exception while building the dialog leaves the
        // previous values in place.
        conflictDialog = dialog;
        conflictError = merge;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both references are dropped with the view, so a later showConflictDialog starts with no
        // leftover state.
        conflictError = null;
        conflictDialog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A showing dialog is dismissed but conflictError is kept across the pause, and
        // conflictDialog is not nulled; with no dialog showing, the stale error is discarded.
        if (null != conflictDialog && conflictDialog.isShowing()) {
            conflictDialog.dismiss();
        } else {
            conflictError = null;
        }
    }

    /**
     * Base contact classification mechanism for a contact token value
     */
    public static void classifyContactToken(P2PContactEntry contact, String contactTokenValue) {
        // Null or empty values are never phones, so they end up typed as email.
        boolean phone = null != contactTokenValue && !contactTokenValue.isEmpty();
        if (phone) {
            Matcher m = Patterns.PHONE.matcher(contactTokenValue);
            // Values the PHONE pattern rejects still count as phone when they parse as a long;
            // e.g. "12ab" throws NumberFormatException and becomes EMAIL_TOKEN, and a digit string
            // beyond the long range also fails the parse.
            if (!m.matches()) {
                phone = false;
                try {
                    Long.valueOf(contactTokenValue);
                    phone = true;
                } catch (NumberFormatException ignore) {
                    // not a number
                }
            }
        }
        // The raw value is stored unchanged before the type is set; no normalizing happens here.
        contact.setContactTokenInfo(contactTokenValue);
        if (phone) {
            contact.setType(P2PContactTokenTypeEnum.PHONE_TOKEN);
        } else { // default to email for non-phone token values
            contact.setType(P2PContactTokenTypeEnum.EMAIL_TOKEN);
        }
    }

    /**
     * Factory to create a contact entry from an editable token
     */
    public static P2PContactEntry createContactEntry(P2PEditableToken token,
                                                                                     String contactId,
                                                                                     String firstName,
                                                                                     String lastName,
                                                                                     P2PContactCategoryEnum contactCategoryEnum,
                                                                                     String lookupString,
                                                                                     String imageLookup) {
        P2PContactEntry newEntry = new P2PContactEntry();
        newEntry.setId(contactId);
        newEntry.setFirstName(firstName);
        newEntry.setLastName(lastName);
        String dataToken = token.tokenId;
        // token ids starting with "-" are stored as null
        if (null != dataToken && dataToken.startsWith("-")) {
            // E.g. a token id of "-1" becomes null, so the entry has no token id and the token
            // reference below is built with null.
            dataToken = null;
        }
        newEntry.setContactTokenId(dataToken);
        newEntry.setContactTokenInfo(token.tokenInfo);
        newEntry.setType(token.tokenType);
        newEntry.setCategory(contactCategoryEnum);
        newEntry.setLocalLookup(lookupString);
        newEntry.setImageUri(imageLookup);
        // Reads the token id back from the entry, so it must follow setContactTokenId to see the
        // null replacement.
        newEntry.setTokenReference(TokenFormatter.buildTokenReference(contactId, newEntry.getContactTokenId()));
        // This flag decides whether findConflict compares this entry's tokens at all.
        newEntry.setEdited(token.edited);
        return newEntry;
    }

    /**
     * Checks whether the non-conflict/dupe related validation passes for a p2p contact entry
     */
    public static ConflictError validateEntry(P2PContactEntry entry) {
        // Starts VALID with both ids "-1"; only the first failing check sets an error, in the
        // order first name, last name, token value, token format.
        ConflictError conflict = new ConflictError(entry);
        if (TextUtils.isEmpty(entry.getFirstName())) {
            conflict.error =  P2PInvalidContactErrorEnum.FIRST_NAME;
        } else if (TextUtils.isEmpty(entry.getLastName())) {
            conflict.error = P2PInvalidContactErrorEnum.LAST_NAME;
        } else if (TextUtils.isEmpty(entry.getContactTokenInfo())) {
            conflict.error = P2PInvalidContactErrorEnum.TOKEN_REQUIRED;
        } else {
            boolean tokenError = false;
            switch (entry.getType()) {
                case EMAIL_TOKEN:
                    String email = entry.getContactTokenInfo();
                    if (null == email || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        tokenError = true;
                    }
                    break;
                case PHONE_TOKEN:
                    // Phones must normalize to exactly ten characters; nine or eleven after
                    // normalizing give INVALID_TOKEN.
                    if (10 != TokenFormatter.normalizePhoneNumber(entry.getContactTokenInfo()).length()) {
                        tokenError = true;
                    }
                    break;
                case ACCOUNT_TOKEN:
                    // Account tokens are judged on the extended info; the primary value was
                    // already required above.
                    if (TextUtils.isEmpty(entry.getExtendedContactTokenInfo())) {
                        tokenError = true;
                    }
                    break;
                // Any other token type counts as invalid.
                default:
                    tokenError = true;
                    break;
            }
            if (tokenError) {
                conflict.error = P2PInvalidContactErrorEnum.INVALID_TOKEN;
            }
        }

        // The result always keeps contactId and tokenId at "-1"; only findConflict fills those.
        return conflict;
    }

    /**
     * Compares the given target contact against the list of cached contacts for an id, account, phone or email type duplicate or name conflict
     */
    public static ConflictError findConflict(
            P2PContactEntry p2pContact, P2PContactsDataContainer list) {
        // conflict stays VALID until a duplicate is found; every loop condition below checks it,
        // so the first duplicate stops all further scanning.
        P2PInvalidContactErrorEnum conflict = P2PInvalidContactErrorEnum.VALID;
        P2PInvalidContactErrorEnum duplicateEmail =
                P2PInvalidContactErrorEnum.DUPLICATE_EMAIL,
                duplicatePhone =
                        P2PInvalidContactErrorEnum.DUPLICATE_PHONE,
                duplicateName =
                        P2PInvalidContactErrorEnum.DUPLICATE_NAME;
        // Tracks the last contact visited, not only a matching one; after the loops it is the
        // conflicting contact, or the final contact in the list when nothing matched.
        P2PContactDataContainer match = null;
        ConflictError merge = new ConflictError(p2pContact);
        if (null != list) {
            for (Iterator<P2PContactDataContainer> iterator = list.getContacts().iterator();
                 iterator.hasNext() && P2PInvalidContactErrorEnum.VALID == conflict; ) {
                P2PContactDataContainer next = iterator.next();
                match = next;
                // Unedited entries skip token comparison entirely, though match still advances;
                // null contacts are skipped the same way.
                if (!p2pContact.isEdited() || null == next) {
                    continue;
                }
                // Tokens carrying the entry's own id are skipped so a token is not a duplicate of
                // itself; when this id is null, equals never matches and every token is compared.
                String currentId = p2pContact.getContactTokenId();
                switch (p2pContact.getType()) {
                    case PHONE_TOKEN:
                        // Only the entry's value is normalized here; the cached number goes to
                        // isSame as stored.
                        String phoneNumber = TokenFormatter.normalizePhoneNumber(p2pContact.getContactTokenInfo());
                        for (Iterator<P2PPhoneToken> t = next.getPhoneTokens().iterator();
                             t.hasNext() && P2PInvalidContactErrorEnum.VALID == conflict; ) {
                            P2PPhoneToken token = t.next();
                            if (!token.getId().equals(currentId)) {
                                // if contact contains phone number ...
                                if (TokenFormatter.isSame(phoneNumber, token.getPhoneNumber())) {
                                    conflict = duplicatePhone;
                                    merge.tokenId = token.getId();
                                }
                            }
                        }
                        break;
                    case EMAIL_TOKEN:
                        for (Iterator<P2PEmailToken> t = next.getEmailTokens().iterator();
                             t.hasNext() && P2PInvalidContactErrorEnum.VALID == conflict; ) {
                            P2PEmailToken token = t.next();
                            if (!token.getId().equals(currentId)) {
                                if (TokenFormatter.isSame(p2pContact.getContactTokenInfo(), token.getEmail())) {
                                    conflict = duplicateEmail;
                                    merge.tokenId = token.getId();
                                }
                            }
                        }
                        break;
                    case ACCOUNT_TOKEN:
                        for (Iterator<P2PAccountToken> t = next.getAccountTokens().iterator();
                             t.hasNext() && P2PInvalidContactErrorEnum.VALID == conflict; ) {
                            P2PAccountToken token = t.next();
                            if (!token.getId().equals(currentId)) {
                                // Accounts need both account number and routing number to match.
                                if (TokenFormatter.isSame(p2pContact.getContactTokenInfo(), token.getAccountNumber())
                                        && TokenFormatter.isSame(p2pContact.getExtendedContactTokenInfo(), token.getRoutingNumber())) {
                                    conflict = P2PInvalidContactErrorEnum.DUPLICATE_ACCOUNT;
                                    merge.tokenId = token.getId();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // a token duplicate on a contact of another id with the same name
                if (P2PInvalidContactErrorEnum.VALID != conflict) {
                    // The token error is then upgraded by kind: phone to DUPLICATE_NAME_AND_PHONE,
                    // email to DUPLICATE_NAME_AND_EMAIL, account to DUPLICATE_NAME.
                    if (!TextUtils.equals(p2pContact.getId(), next.getId())) {
                        if (TokenFormatter.isSame(p2pContact.getFirstName(), next.getFirstName()) &&
                                TokenFormatter.isSame(p2pContact.getLastName(), next.getLastName())) {
                            if (duplicatePhone == conflict) {
                                conflict = P2PInvalidContactErrorEnum.DUPLICATE_NAME_AND_PHONE;
                            } else if (duplicateEmail == conflict) {
                                conflict = P2PInvalidContactErrorEnum.DUPLICATE_NAME_AND_EMAIL;
                            } else {
                                conflict = duplicateName;
                            }
                        }
                    }
                }

            }

            if (P2PInvalidContactErrorEnum.VALID == conflict) { // dupe errors take priority over name matches
                for (Iterator<P2PContactDataContainer> iterator = list.getContacts().iterator();
                     iterator.hasNext() && P2PInvalidContactErrorEnum.VALID == conflict; ) {
                    // This pass runs for every entry, edited or not, and compares names only
                    // against contacts with a different id; the first match sets DUPLICATE_NAME.
                    P2PContactDataContainer next = iterator.next();
                    match = next;
                    // first/last name matches existing contact of another id
                    if (null != next && !next.getId().equals(p2pContact.getId()) &&
                            TokenFormatter.isSame(p2pContact.getFirstName(), next.getFirstName()) &&
                            TokenFormatter.isSame(p2pContact.getLastName(), next.getLastName())) {
                        conflict = duplicateName;
                    }
                }
            }

            // With an empty list match stays null and the result keeps VALID and contactId "-1";
            // otherwise contactId takes match's id even when the error is VALID.
            if (null != match) { // potential update conflict
                boolean conflictingUpdate = P2PInvalidContactErrorEnum.isMergeable(conflict);
                // E.g. entry id "7" matching contact "9" on a mergeable error yields
                // CONFLICTING_CONTACT_ID, while an entry id of "-1" or a matching id keeps the
                // original error.
                if (conflictingUpdate && !"-1".equals(p2pContact.getId()) &&
                        !match.getId().equals(p2pContact.getId())) {
                    merge.error = P2PInvalidContactErrorEnum.CONFLICTING_CONTACT_ID;
                } else {
                    merge.error = conflict;
                }
                // potential conflicting target id, matched token or name
                merge.contactId = match.getId();
            }
        }
        return merge;
    }

    /**
     * Result of validation or conflict lookup: the error, the checked entry, the matched contact
     * and token ids, and an optional entries list, written to and read from a Parcel in the same
     * field order.
     */
    public static class ConflictError implements Parcelable {

        public static final Parcelable.Creator<ConflictError> CREATOR
                = new Parcelable.Creator<ConflictError>() {
            @Override
            public ConflictError createFromParcel(Parcel in) {
                return new ConflictError(in);
            }

            @Override
            public ConflictError[] newArray(int size) {
                return new ConflictError[size];
            }
        };

        /**
         * VALID when nothing was found; null after the no-argument constructor or after
         * unparceling an empty string.
         */
        public P2PInvalidContactErrorEnum error;
        public P2PContactEntry entry;
        public String contactId;
        public String tokenId;
        public ArrayList<P2PContactEntry> entries;

        /**
         * default constructor for non parcelable instances
         */
        public ConflictError(P2PContactEntry entry) {
            this.error = P2PInvalidContactErrorEnum.VALID;
            this.entry = entry;
            // findConflict replaces tokenId only on a token duplicate and contactId whenever it
            // visited any contact.
            this.contactId = "-1";
            this.tokenId = "-1";
        }

        /**
         * Leaves every field null, so isValid returns false until error is assigned.
         */
        public ConflictError() {
            // empty
        }

        /**
         * Parcelable implementation follows
         */

        public ConflictError(Parcel parcel) {
            String errorEnum = parcel.readString();
            // A null or empty string restores a null error; otherwise valueOf needs the name of an
            // existing constant.
            if (!TextUtils.isEmpty(errorEnum)) {
                this.error = P2PInvalidContactErrorEnum.valueOf(errorEnum);
            } else {
                this.error = null;
            }
            // Reads must follow writeToParcel's order: error, entry, contactId, tokenId, entries
            // array.
            this.entry = (P2PContactEntry) parcel.readParcelable(getClass().getClassLoader());
            this.contactId = parcel.readString();
            this.tokenId = parcel.readString();
            Parcelable[] array = parcel.readParcelableArray(getClass().getClassLoader());
            // An empty array becomes null rather than an empty list, so an empty entries list does
            // not come back as empty.
            if (array.length > 0) {
                this.entries = new ArrayList<P2PContactEntry>(array.length);
                for (Parcelable p : array) {
                    this.entries.add((P2PContactEntry) p);
                }
            } else {
                this.entries = null;
            }
        }

        public final boolean isValid() {
            return P2PInvalidContactErrorEnum.VALID == error;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // error must be non-null because its name is written; an instance from the no-argument
            // constructor needs error set first.
            dest.writeString(this.error.name());
            dest.writeParcelable(this.entry, 0);
            dest.writeString(this.contactId);
            dest.writeString(this.tokenId);
            // A null list is written as an empty array, which the Parcel constructor turns back
            // into null.
            P2PContactEntry[] objects = new P2PContactEntry[null != this.entries ? this.entries.size() : 0];
            if (null != this.entries) {
                this.entries.toArray(objects);
            }
            dest.writeParcelableArray(objects, 0);
        }
    }
}
