// Stand-in for the OnDot card controls SDK: a card notification carried in an intent.
package com.ondotsystems.mcs.sdk

import java.io.Serializable

class CardAppNotificationData(val payload: Map<String, String>? = null) : Serializable
