// Stand-in for the FinancialTown (Pop.io video banking) SDK: how an SDK screen ended.
package com.financialtown.ft_sdk;

public enum FTActivityResultCode {
    TERMS_ACCEPTED,
    TERMS_DECLINED,
    VIDEO_NO_SUPPORT,
    VIDEO_CONNECTION_FAILURE,
    CALL_ENDED
}
