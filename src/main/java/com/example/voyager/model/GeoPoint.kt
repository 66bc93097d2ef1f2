/*
 * Pairs a latitude and a longitude with a flag marking the point as approximate, and supplies one
 * preset approximate default.
 */
package com.example.voyager.model

data class GeoPoint(
    val latitude: Double,
    val longitude: Double,
    /** True for approximate locations. */
    val isApproximate: Boolean = false
) {
    companion object {
        /**
         * Default approximate location: Karelia (Petrozavodsk center).
         */
        val DEFAULT_KARELIA = GeoPoint(61.789, 34.359, isApproximate = true)
    }
}
