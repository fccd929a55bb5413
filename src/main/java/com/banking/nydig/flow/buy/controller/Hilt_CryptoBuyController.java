package com.banking.nydig.flow.buy.controller;

import com.banking.nydig.flow.base.controller.BaseController;

/** Injection base of the crypto buy screen; injection runs through InjectableActivity once a context is available. */
public abstract class Hilt_CryptoBuyController extends BaseController {

    public static final int DEFAULT_INT = 0;
}
