package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/** The MFA status that means the one-time passcode was accepted. */
const val ACCEPTED = "ACCEPTED"

/** Answer to a one-time passcode check: the MFA status and, when accepted, a short-lived MFA token. */
@Root(name = "AuthToken", strict = false)
class InitiateOTPDataContainer : BaseDataContainer() {

    @field:Element(name = "mfaStatus", required = false)
    var mfaStatus: String? = null

    @field:Element(name = "shortLivedMfaToken", required = false)
    var shortLivedMfaToken: String? = null
}
