package com.banking.nydig.flow.transactiondetail.controller;

import com.banking.nydig.flow.base.controller.BaseController;

/** Injection base of the crypto transaction detail screen; injection runs through InjectableActivity once a context is available. */
public abstract class Hilt_CryptoTransactionDetailController extends BaseController {
}
