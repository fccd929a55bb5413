package com.obvora.internal.data.model.location

// A geofence given as a polygon of points.
data class PulsatePolygonalGeofence(
    val guid: String,
    val name: String,
    val points: List<Pair<Double, Double>> = emptyList()
) : PulsateFence()
