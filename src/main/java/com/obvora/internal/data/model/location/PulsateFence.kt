package com.obvora.internal.data.model.location

// A fence shown on the debug map: a circular geofence or a polygon.
abstract class PulsateFence
