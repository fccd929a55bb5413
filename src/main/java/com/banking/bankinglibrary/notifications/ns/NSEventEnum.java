/*
 * Tags each notification service request kind; failures are reported with these, e.g.
 * DELETE_DESTINATION for a failed delete.
 */
package com.banking.bankinglibrary.notifications.ns;

/** The notification service (push destination) events. */
public enum NSEventEnum {
    GET_DESTINATIONS,
    CREATE_DESTINATION,
    UPDATE_DESTINATION,
    DELETE_DESTINATION,
    FIND_DESTINATION,
    FIND_GCM_DESTINATION,
    SYNC_TRACKING,
    CONVERT_GCM_TRACKING,
    REMOVE_TRACKING
}
