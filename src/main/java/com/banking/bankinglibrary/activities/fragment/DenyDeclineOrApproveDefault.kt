/*
 * A no-argument function that does nothing when invoked, with a DEFAULT_VALUE constant of zero.
 */
package com.banking.bankinglibrary.activities.fragment

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class DenyDeclineOrApproveDefault : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
