package com.banking.bankinglibrary.model.JSON.navigation.widget;

/** A building block of a navigation page. */
public class Widget {

    /** The kinds of widget a page may hold. */
    public enum Type {
        QUICK_ACTION_BAR("QuickActionBar"), NAVIGATION_LIST("NavigationList"), NOTE("Note");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        /** The type name used in the configuration. */
        public String getValue() {
            return value;
        }
    }

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
