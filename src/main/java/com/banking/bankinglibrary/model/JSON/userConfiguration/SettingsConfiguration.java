/*
 * Wraps the switch, label and address of the FI's "My settings" web page.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Settings page configuration. */
public class SettingsConfiguration {

    /** The FI's "My settings" web page. */
    public static class MySettingsConfiguration {
        private boolean enabled;
        private String label;
        private String mySettingsURL;

        public boolean isEnabled() {
            return enabled;
        }

        public String getLabel() {
            return label;
        }

        public String getMySettingsURL() {
            return mySettingsURL;
        }
    }

    /**
     * Starts as an empty instance, so when deserialization leaves this field untouched the getter
     * returns a disabled page with a null label and URL instead of null.
     */
    private MySettingsConfiguration mySettingsConfiguration = new MySettingsConfiguration();

    public MySettingsConfiguration getMySettingsConfiguration() {
        return mySettingsConfiguration;
    }
}
