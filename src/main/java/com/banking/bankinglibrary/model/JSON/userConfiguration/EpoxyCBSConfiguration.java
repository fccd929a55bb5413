package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Whether the accounts come from the Epoxy REST service instead of the core banking XML service. */
public class EpoxyCBSConfiguration {

    /** The switch. */
    public static class CBS {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    private CBS CBS = new CBS();

    public CBS getCBS() {
        return CBS;
    }
}
