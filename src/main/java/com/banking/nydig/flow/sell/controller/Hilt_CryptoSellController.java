package com.banking.nydig.flow.sell.controller;

import com.banking.nydig.flow.base.controller.BaseController;

import app.sell.bridge.HiltAttachListener;
import listeners.SellListener;

/** Injection base of the crypto sell screen: injects when the context becomes available. */
public abstract class Hilt_CryptoSellController extends BaseController implements SellListener {

    public Hilt_CryptoSellController() {
        addOnContextAvailableListener(new HiltAttachListener(this));
    }
}
