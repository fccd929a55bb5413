/*
 * Groups the calls on the current user: profile fields, the privacy choice, custom attributes,
 * events, revenue events and counters, plus forceAttributeSync. Only getPrivacy reads a value
 * back, through an optional listener.
 */
package com.obvora.external.pulsate.manager.sub

import com.obvora.external.pulsate.PulsateRevenueEvent
import com.obvora.external.pulsate.common.PulsateGender
import com.obvora.external.pulsate.common.PulsatePrivacy
import com.obvora.external.pulsate.listener.IPulsateValueListener
import java.util.Date

// Public API of the Pulsate User part.
interface IPulsateUserManager {
    fun getPrivacy(listener: IPulsateValueListener<PulsatePrivacy>?)
    fun forceAttributeSync()
    /**
     * The five overloads differ only in value type: String, Int, Float, Boolean and Date. Kotlin
     * picks one at compile time, so createAttribute("vip", true) reaches the Boolean version.
     */
    fun createAttribute(attributeName: String, attributeValueString: String)
    fun createAttribute(attributeName: String, attributeValueInt: Int)
    fun createAttribute(attributeName: String, attributeValueFloat: Float)
    fun createAttribute(attributeName: String, attributeValueBool: Boolean)
    fun createAttribute(attributeName: String, attributeValueDate: Date)
    fun setPrivacy(privacy: PulsatePrivacy)
    fun updateAge(age: String)
    fun updateEmail(email: String)
    fun updateFirstName(firstName: String)
    fun updateGender(gender: PulsateGender)
    fun updateLastName(lastName: String)
    fun updatePhoneNumber(phoneNumber: String)
    fun createEvent(event: String)
    fun createEvents(events: List<String>)
    fun createRevenueEvent(event: PulsateRevenueEvent)
    fun createRevenueEvents(events: List<PulsateRevenueEvent>)
    fun decrementCounter(counterName: String, value: Int)
    fun incrementCounter(counterName: String, value: Int)
}
