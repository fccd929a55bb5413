// Stand-in for the Sensibill receipts SDK: why the receipts UI closed.
package com.getsensibill.web.data

enum class UiFinishReason { USER_CLOSED, SESSION_ENDED, ERROR }
