package com.banking.bankinglibrary.utils;

/**
 * Kinds of message center requests.
 */
public enum MessageRequestTypeEnum {
    MESSAGES, MESSAGE_OPTOUT, MESSAGE_LOGOUT
}
