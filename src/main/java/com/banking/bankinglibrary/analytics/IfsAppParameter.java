package com.banking.bankinglibrary.analytics;

/**
 * Analytics parameter names, with the value patterns some of them are reported with.
 */
public enum IfsAppParameter {
    DESTINATION("destination", "%s"),
    DESTINATION_SSO_VALUE("destination", "sso:%s:%s"),
    DESTINATION_SSO_NOT_AVAILABLE("destination", "sso:%s:not available"),
    DESTINATION_BASE_NOT_AVAILABLE("destination", "%s:not available"),
    QUICK_LINK_NAME("quickLinkName", "%s"),
    NAVIGATED("navigated", "%s");

    private final String value;
    private final String pattern;

    IfsAppParameter(String value, String pattern) {
        this.value = value;
        this.pattern = pattern;
    }

    /** The parameter name. */
    public String getValue() {
        return value;
    }

    /** The parameter value built from the pattern and the given parts. */
    public String format(Object... args) {
        return String.format(pattern, args);
    }

    public String build(Object... args) {
        return format(args);
    }
}
