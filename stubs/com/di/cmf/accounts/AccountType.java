// Stand-in for the DI cmf accounts SDK (com.di.cmf.accounts): the account types an account DTO carries.
package com.di.cmf.accounts;

public enum AccountType {
    CHECKING, SAVINGS, MONEY_MARKET, CERTIFICATE_OF_DEPOSIT, CREDIT_CARD_LOAN, HOME_EQUITY_LOAN, INSTALLMENT_LOAN,
    LINE_OF_CREDIT_LOAN, MORTGAGE_LOAN, TCL_CREDIT_LINE, TCL_NOTE, INVESTMENT, OTHER
}
