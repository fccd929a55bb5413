package com.banking.bankinglibrary.events;

/** Posted when out-of-band polling ran out of time without an answer. */
public class OOBTimeoutResponseEvent {
}
