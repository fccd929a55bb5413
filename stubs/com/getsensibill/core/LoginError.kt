// Stand-in for the Sensibill receipts SDK: why starting a user session failed.
package com.getsensibill.core

enum class LoginError { NETWORK_ERROR, AUTHENTICATION_FAILED, UNKNOWN }
