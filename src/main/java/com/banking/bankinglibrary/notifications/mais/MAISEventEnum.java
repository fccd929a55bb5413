package com.banking.bankinglibrary.notifications.mais;

/** The MAIS alert requests, used to tag their success and error events. */
public enum MAISEventEnum {
    GET_EVENT_TYPES,
    GET_MESSAGES,
    GET_SUBSCRIPTION,
    GET_SUBSCRIPTIONS,
    SUBSCRIBE,
    UNSUBSCRIBE,
    UPDATE_SUBSCRIPTION,
    XML_PARSER_ERROR
}
