// Stand-in for the FinancialTown (Pop.io video banking) SDK: the signed-in user handed to the SDK (a user id, e first name, j last name, k email).
package com.financialtown.ft_sdk;

import java.io.Serializable;

public class FTAuthenticationInfo implements Serializable {
    public String a;
    public String e;
    public String j;
    public String k;
}
