/*
 * Plain JVM unit tests, with no Android runner, for pure route helpers: route filtering,
 * difficulty normalising, duration formatting and inserting waypoint vertices into a trail. route
 * builds RouteData in which only the id, distance, difficulty and type vary.
 */
package com.example.voyager

import com.example.voyager.model.RouteData
import com.example.voyager.navigation.filterMatchingRoutes
import com.example.voyager.navigation.normalizeDifficulty
import com.example.voyager.view.screens.formatRouteDuration
import com.example.voyager.view.screens.withPoiWaypoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.osmdroid.util.GeoPoint

class RouteRulesTest {
    private fun route(id: Int, distance: String, difficulty: String = "Легкий", type: String = "Пеший") =
        RouteData(id, "r$id", "", distance, "", difficulty, 4f, "", 0, routeType = type)

    /**
     * The receiver is nullable so that a null result from filterMatchingRoutes also maps to null
     * and can be compared.
     */
    private fun List<RouteData>?.ids() = this?.map { it.id }

    @Test
    fun filterIsNullWithoutAFilterAndOtherwiseAllOfTypeDistanceAndDifficulty() {
        val routes = listOf(
            route(1, "12,5 км"),
            route(2, "12.6 км"),
            route(3, "далеко"),
            route(4, "3 км", "Сложный", "Вело"),
            route(5, "4 км", "Лёгкая", "Вело"),
        )
        // No type, a 50 km limit and no difficulty count as no filter at all, so the result is
        // null rather than the full list.
        assertNull(routes.filterMatchingRoutes(emptySet(), 50f, emptySet()))
        // With a 12.5 km limit, "12,5 км" reads as 12.5 and is kept. "12.6 км" is over the limit,
        // and "далеко" cannot be read, so both are dropped.
        assertEquals("decimal comma read, unreadable distance fails a limit", listOf(1, 4, 5), routes.filterMatchingRoutes(emptySet(), 12.5f, emptySet()).ids())
        assertEquals(listOf(4, 5), routes.filterMatchingRoutes(setOf("Вело"), 50f, emptySet()).ids())
        assertEquals("case, ё and ending ignored; 50 km sets no distance limit", listOf(1, 2, 3, 5), routes.filterMatchingRoutes(emptySet(), 50f, setOf("легкий")).ids())
        // Route 4 fails on "Сложный". Route 5's "Лёгкая" normalises to the same stem as "Легкий",
        // and its 4 km is under 10, so it is kept.
        assertEquals(listOf(5), routes.filterMatchingRoutes(setOf("Вело"), 10f, setOf("Легкий")).ids())
        // A filter that matches nothing gives an empty list, not null.
        assertEquals(emptyList<Int>(), routes.filterMatchingRoutes(setOf("Треккинг"), 50f, emptySet()).ids())
    }

    @Test
    fun difficultyIsNormalizedToItsStem() {
        assertEquals("легк", "  Лёгкая ".normalizeDifficulty())
        assertEquals("средн", "Средний".normalizeDifficulty())
        assertEquals("сложн", "СЛОЖНЫЙ".normalizeDifficulty())
    }

    @Test
    fun durationWithoutMinutesBecomesHoursInTheRightForm() {
        assertEquals("2 часа 10 минут", " 2 часа 10 минут ".formatRouteDuration())
        assertEquals("1 час 0 минут", "1 ч".formatRouteDuration())
        // Only the leading whole number of hours is used: "около 4 ч, 30" becomes 4 hours and 0
        // minutes.
        assertEquals("4 часа 0 минут", "около 4 ч, 30".formatRouteDuration())
        assertEquals("12 часов 0 минут", "12".formatRouteDuration())
        // Text with no number is returned unchanged.
        assertEquals("долго", "долго".formatRouteDuration())
    }

    @Test
    fun trailGetsAVertexPerWaypointBySplittingTheLongestSegment() {
        val a = GeoPoint(0.0, 0.0)
        val b = GeoPoint(0.0, 8.0)
        // The target size is waypoints + 2 vertices, reached by halving the longest segment and
        // taking the first one on a tie. 0–8 becomes 0–4–8, then 0–2–4–8, then 0–2–4–6–8.
        assertEquals(listOf(0.0, 2.0, 4.0, 6.0, 8.0), listOf(a, b).withPoiWaypoints(3).map { it.longitude })
        // Three points already meet the target of 1 + 2 vertices, so nothing is added. With 2
        // waypoints, the longest segment 0–6 is halved at 3.
        assertEquals(listOf(0.0, 6.0, 8.0), listOf(a, GeoPoint(0.0, 6.0), b).withPoiWaypoints(1).map { it.longitude })
        assertEquals(listOf(0.0, 3.0, 6.0, 8.0), listOf(a, GeoPoint(0.0, 6.0), b).withPoiWaypoints(2).map { it.longitude })
        assertEquals(listOf(a), listOf(a).withPoiWaypoints(3))
    }
}
