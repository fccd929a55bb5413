package com.banking.bankinglibrary.events;

import java.io.Serializable;

/** Closing of the dialog shown for a deep link that could not be opened. */
public class DeeplinkDialogEvent implements Serializable {
}
