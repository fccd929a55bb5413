package com.obvora.internal.data.model.session

// Localization data: the server address the SDK should use.
data class PulsateGetData(
    val domainUrl: String = "",
    val https: String = ""
)
