/*
 * Plain value record holding a beacon's uuid, major and minor strings.
 */
package com.obvora.internal.data.model.location

data class PulsateBeacon(val uuid: String, val major: String, val minor: String)
