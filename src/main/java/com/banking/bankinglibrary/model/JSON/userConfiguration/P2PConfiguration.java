/*
 * Groups the person-to-person payment switch, the registration page holder and the to-do message
 * label from the user configuration. Each getter returns its field unchanged, so a missing
 * registration or message is null and a missing switch leaves enabled false.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

/** Person-to-person payments: the switch, the registration page and the to-do message. */
public class P2PConfiguration {

    /** The registration page. */
    public static class Registration {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    private boolean enabled;
    private Registration registration;
    private LocalizationLabel todoItemsMessage;

    public boolean isEnabled() {
        return enabled;
    }

    public Registration getRegistration() {
        return registration;
    }

    public LocalizationLabel getTodoItemsMessage() {
        return todoItemsMessage;
    }
}
