package com.banking.core.models.response

/** Failure of a REST call: the status or error code, the server message and the text for the user. */
data class ErrorResponse @JvmOverloads constructor(
    val code: Int? = null,
    private val errorMessage: String? = null,
    private val userMessage: String? = null
) {
    val message: String?
        get() = errorMessage

    val localizedMessage: String?
        get() = userMessage
}
