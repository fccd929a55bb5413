package com.banking.bankinglibrary.data

import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashError
import reflect.TypeReference

/**
 * Captures the [MobileCashError] type for deserializing error bodies.
 */
class MobileCashErrorTypeToken : TypeReference<MobileCashError>()
