package com.obvora.internal.features.fcm.notification

import dd.a_2
import dd.c_2

/**
 * One entry of mButtons. All fields are passed unchanged to the button's click intent.
 */
class PulsateNotificationButton {
    @a_2 @c_2("l") var label: String = ""
    @a_2 @c_2("d") var destination: String = ""
    @a_2 @c_2("dt") var destinationType: String = ""
    @a_2 @c_2("on") var orderNumber: String = ""
    @a_2 @c_2("iae") var inAppEvents: MutableList<String> = mutableListOf()
}
