package com.banking.bankinglibrary.activities.fragment;

/** The decision sent with an approve/decline request. */
public enum ApprovalActionTypeEnum {
    APPROVED("APPROVED"),
    REJECTED("REJECTED");

    private final String value;

    ApprovalActionTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
