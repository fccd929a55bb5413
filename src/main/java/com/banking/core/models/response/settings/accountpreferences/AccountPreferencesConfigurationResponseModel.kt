package com.banking.core.models.response.settings.accountpreferences

/** Configuration of the account preferences screen: which edits it allows. */
data class AccountPreferencesConfigurationResponseModel(
    val configs: Configs? = null
) {
    data class Configs(
        val nicknameEnabled: Boolean? = null,
        val visibilityEnabled: Boolean? = null,
        val sortOrderEnabled: Boolean? = null,
        val nicknameMaxLength: Int? = null
    )
}
