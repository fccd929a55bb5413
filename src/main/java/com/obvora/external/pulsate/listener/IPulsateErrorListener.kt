package com.obvora.external.pulsate.listener

import com.obvora.external.pulsate.common.PulsateError

// Told about errors inside the SDK.
interface IPulsateErrorListener {
    fun onError(error: PulsateError)
}
