package com.banking.bankinglibrary.model.datacontainer.mobilecash

/** The mobile cash service refused the session (HTTP 401). */
class MobileCashBadAuthException : Exception()
