// Stand-in for the Sensibill receipts SDK: the Sensibill server environments.
package com.getsensibill.rest.network

enum class DefaultEnvironment { BETA_SANDBOX, SANDBOX, PRODUCTION }
