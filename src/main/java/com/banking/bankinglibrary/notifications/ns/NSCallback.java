package com.banking.bankinglibrary.notifications.ns;

/** Told when a notification service job (NSCoordinator.NSEnum) has finished or failed. */
public interface NSCallback {
    void complete(NSCoordinator.NSEnum type);

    void error(NSCoordinator.NSEnum type);
}
