/*
 * Carries a message type, its text and a corner-rounding flag for the accounts card, shown in
 * place of the account list. Each type supplies the string resource id of its title. The
 * two-argument constructor leaves the corners unrounded.
 */
package com.banking.accounts.models;

import com.banking.bankinglibrary.R;

/**
 * A message shown on the accounts card instead of the account list.
 */
public class AccountsMessageModel {

    /** Kinds of messages, with their title. */
    public enum AccountsMessageType {
        NO_ACCOUNTS(R.string.AlertTitle_Sorry),
        SERVER_ERROR(R.string.AlertTitle_BackendServerError);

        /**
         * An R.string id, resolved to text by whoever shows the message.
         */
        private final int titleResourceId;

        AccountsMessageType(int titleResourceId) {
            this.titleResourceId = titleResourceId;
        }

        public int getTitleResourceId() {
            return titleResourceId;
        }
    }

    private final AccountsMessageType messageType;
    private final String message;
    private final boolean cornerRounded;

    public AccountsMessageModel(AccountsMessageType messageType, String message) {
        this(messageType, message, false);
    }

    public AccountsMessageModel(AccountsMessageType messageType, String message, boolean cornerRounded) {
        this.messageType = messageType;
        this.message = message;
        this.cornerRounded = cornerRounded;
    }

    public AccountsMessageType getMessageType() {
        return messageType;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCornerRounded() {
        return cornerRounded;
    }
}
