/*
 * Carries a customer session id, a score and a policy action, all nullable.
 */
package com.banking.core.models.response

data class MeltaTecResponseModel(    val customerSessionId: String?,    val score: Int?,    val policyAction: String?,
)
