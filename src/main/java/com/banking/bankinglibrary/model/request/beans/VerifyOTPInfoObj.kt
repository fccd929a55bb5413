/*
 * Defines the request body that VerifyOTPRequest serializes. Simple XML maps the fields onto an
 * AuthToken root with three declared namespaces. requestChannel and fiid sit at the top level, the
 * passcode under mfaInfo, the destination id and protocol under mfaInfo/chosenDestination, and
 * authId under authInfo. strict = false lets reading skip elements that have no field. Request
 * type 2024 is set at construction.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

@Root(name = "AuthToken", strict = false)
@NamespaceList(
        Namespace(reference = "http://schema.intuit.com/fs/common/v2", prefix = "ns2"),
        Namespace(reference = "http://schema.intuit.com/platform/integration/identity/authToken/v2"),
        Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2", prefix = "ns3")
)
class VerifyOTPInfoObj : BaseInfoObj() {
    /**
     * required defaults to true, and this field always holds MOBILE_APP, so the element is always
     * written.
     */
    @field:Element(name = "requestChannel")
    private var mRequestChannel = "MOBILE_APP"

    @field:Element(name = "fiid", required = false)
    private var mFiid: String

    @field:Element(name = "oneTimePasscode", required = false)
    @field:Path("mfaInfo")
    var oneTimePasscode: String? = null

    /**
     * The id and the protocol share a Path, so both go inside one chosenDestination element in the
     * notification namespace.
     */
    @field:Element(name = "id", required = false)
    @field:Path("mfaInfo/chosenDestination")
    @field:Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2")
    var destId: String? = null

    @field:Element(name = "protocol", required = false)
    @field:Path("mfaInfo/chosenDestination")
    @field:Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2")
    var channelType: String? = null

    @field:Element(name = "authId", required = false)
    @field:Path("authInfo")
    var authId: String? = null

    init {
        // Takes the FIID from the app's fiid resource, the same source VerifyOTPRequest uses for
        // its URL, so the body and the URL agree.
        mFiid = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid))
        setRequestType(2024)
    }
}
