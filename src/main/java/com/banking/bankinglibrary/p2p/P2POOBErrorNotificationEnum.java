/*
 * Out-of-band notification error states: none, a service failure, or no destinations.
 */
package com.banking.bankinglibrary.p2p;

public enum P2POOBErrorNotificationEnum {
    OOB_ERROR_NONE,
    OOB_SERVICE_ERROR,
    OOB_NO_DESTINATIONS
}
