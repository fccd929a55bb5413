/*
 * Currency codes a P2P amount can carry; USD is the only one.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

public enum P2PCurrencyCodeEnum {
    USD
}
