package com.banking.bankinglibrary.model.datacontainer.subscription;

/**
 * Alert event types of the MAIS service. requiredFlags are account flag bits an account must have
 * for the event to be offered (1: the account has a maturity date).
 */
public enum EventTypeEnum {
    LOWBAL(0, true),
    HIGHBAL(0, true),
    LRGWD(0, true),
    LRGDEP(0, true),
    CHKCLR(0, true),
    NSF(0, true),
    CDMAT(1, true),
    LOANDUE(0, true),
    SCHTRNSFR(0, false),
    CASEmail_old(0, false),
    UNKNOWN(0, false);

    private final int requiredFlags;
    private final boolean supported;

    EventTypeEnum(int requiredFlags, boolean supported) {
        this.requiredFlags = requiredFlags;
        this.supported = supported;
    }

    public int getRequiredFlags() {
        return requiredFlags;
    }

    public boolean isSupported() {
        return supported;
    }

    public static EventTypeEnum fromString(String name) {
        if (name != null) {
            for (EventTypeEnum type : values()) {
                if (type.name().equalsIgnoreCase(name.trim())) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }
}
