package com.banking.bankinglibrary.adapters;

/**
 * Row types of the FAQ list; the value is the adapter view type.
 */
public enum FAQViewType {
    HEADER(0),
    FAQ(1);

    private final int value;

    FAQViewType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
