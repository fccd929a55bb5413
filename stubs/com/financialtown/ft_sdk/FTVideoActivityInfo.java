// Stand-in for the FinancialTown (Pop.io video banking) SDK: who starts a video session (a first name, e last name, j email, r group id).
package com.financialtown.ft_sdk;

import java.io.Serializable;

public class FTVideoActivityInfo implements Serializable {
    public String a;
    public String e;
    public String j;
    public String r;
}
