package com.banking.bankinglibrary.data;

/** Base of the data repositories (accounts, mobile cash). */
public abstract class Repository {
}
