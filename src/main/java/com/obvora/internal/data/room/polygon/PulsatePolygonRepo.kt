/*
 * Wraps a polygon geofence DAO passed in at construction.
 */
package com.obvora.internal.data.room.polygon

class PulsatePolygonRepo(private val mPulsatePolygonDao: PulsatePolygonDao)
