// Stand-in for the FinancialTown (Pop.io video banking) SDK: request codes of the SDK screens.
package com.financialtown.ft_sdk;

public enum FTActivityRequestCode {
    TERMS(7001),
    VIDEO(7002),
    RATING(7003);

    public final int value;

    FTActivityRequestCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
