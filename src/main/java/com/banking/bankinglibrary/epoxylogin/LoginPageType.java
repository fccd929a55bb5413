package com.banking.bankinglibrary.epoxylogin;

/** Which login page is shown. */
public enum LoginPageType {
    RETAIL, BUSINESS
}
