package com.banking.bankinglibrary.events;

/** Posted when the user has no out-of-band destination. */
public class OOBNoDestinationsEvent implements java.io.Serializable {
}
