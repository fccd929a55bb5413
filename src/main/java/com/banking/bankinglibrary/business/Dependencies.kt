/*
 * Lazily built singletons shared within the module. Building mobileCashRepo reads the base URL
 * from string resources and wraps the service in an AuthorizationInterceptor over sessionRepo,
 * creating that repository too if it does not exist yet.
 */
package com.banking.bankinglibrary.business

import app.accounts.AccountRepository
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.network.ServiceFactory
import com.banking.bankinglibrary.utils.Utils
import app.net.AuthorizationInterceptor

internal object Dependencies {
    val sessionRepo: AccountRepository by lazy {
        AccountRepository()
    }

    val mobileCashRepo by lazy {
        MobileCashRepository(
            Utils.getStringResource(R.string.mobile_cash_base_url).let { baseUrl ->
                ServiceFactory.createService(baseUrl,
                    AuthorizationInterceptor(sessionRepo))
            }
        )
    }
}
