package com.banking.bankinglibrary.utils.host;

/** Host whose title a disclosure screen sets. */
public interface TitleHost {

    void setHostTitle(String title);
}
