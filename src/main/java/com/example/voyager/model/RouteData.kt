/*
 * Immutable route record; distance, duration and difficulty are display strings, and color is a
 * Long.
 */
package com.example.voyager.model

data class RouteData(
    val id: Int,
    val title: String,
    val location: String,
    val distance: String,
    val duration: String,
    val difficulty: String,
    val rating: Float,
    val description: String,
    val color: Long,
    val reviewsCount: Int = 0,
    val image: String = "",
    val points: List<String> = emptyList(),
    val elevationGain: Int = 180,
    val completedCount: Int = 0,
    val routeType: String = "Пеший",
    val mapPoints: List<GeoPoint> = emptyList()
)
