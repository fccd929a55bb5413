package app.accounts

import app.accounts.detail.AccountMapper

/** The title view model of an account is its AccountMapper (display title, number, type). */
typealias AccountTitleViewModel = AccountMapper
