/*
 * Tests Home's map markers, the bottom tabs, the routes filters and the route details on the full
 * app, reading markers and polylines directly from the osmdroid MapView. showsOnly checks every
 * seeded route title to see whether it is present or absent. slide sets a slider's value through
 * its semantics action rather than by dragging. HandedInNavControllerTest drives a NavController
 * directly to open screens that need no prior selection.
 */
package com.example.voyager

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.voyager.model.AppState
import com.example.voyager.model.RouteMockData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.robolectric.Shadows.shadowOf

/**
 * Keeps only Marker overlays, so polylines and other overlays are ignored.
 */
private val MapView.markers get() = overlays.filterIsInstance<Marker>()
/**
 * All titles from the seed routes. showsOnly checks each of them on every call.
 */
private val allRoutes = RouteMockData.routes.map { it.title }

@RunWith(AndroidJUnit4::class)
class RoutesTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val host = AppHost()

    private fun slide(to: Float) {
        // Finds the one node that has a SetProgress action and sets its value directly. The
        // following 100 ms lets the screen update.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(to) }
        rule.passTime(100)
    }

    /** Pulls the sheet up, as its peek shows only the cards' top, and opens a route's card. */
    private fun openNearbyCard(title: String) {
        rule.onNodeWithContentDescription("Drag handle").performSemanticsAction(SemanticsActions.Expand)
        rule.passTime(1000)
        // Scrolls the lazy list to the card by index before tapping it, because a card that is not
        // composed cannot be found.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(title))
        rule.tap(title)
    }

    private fun showsOnly(titles: List<String>) = allRoutes.forEach {
        // Asserts, for every title, that it is shown exactly when it is in titles, and uses the
        // title as the failure message.
        assertEquals(it, it in titles, rule.shows(it))
    }

    @Test
    fun homeMapsTheRoutesAndUserAndItsCardsOpenDetailsOrTheRoutesTab() {
        val scenario = rule.startApp(loggedIn = true)
        val map = scenario.map()
        // Expects one marker per route plus the user's "Вы здесь" marker. Both lists are sorted so
        // marker order does not matter.
        assertEquals((allRoutes + "Вы здесь").sorted(), map.markers.map { it.title }.sorted())
        val user = map.markers.single { it.title == "Вы здесь" }.position
        // Without location permission, the user marker sits at latitude 61.789, the same latitude
        // where RecordingTest's first GPS fix begins.
        assertEquals("no permission: Petrozavodsk", 61.789, user.latitude, 1e-9)
        openNearbyCard("Скалистый путь")
        assertTrue(rule.shows("Природный парк"))
        rule.tap("Back")
        rule.tap("All")
        assertTrue(rule.shows("Фильтры"))
    }

    @Test
    fun homeTakesTheLastKnownFixWhenLocationIsGranted() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 60.0; longitude = 30.0; time = 1 }
        )
        val map = rule.startApp(loggedIn = true).map()
        // With permission granted and a last known GPS fix set, the user marker moves to that
        // fix's latitude, 60.0.
        assertEquals(60.0, map.markers.single { it.title == "Вы здесь" }.position.latitude, 1e-9)
    }

    @Test
    fun tabsSwitchShowTheCurrentOneAndStoreIt() {
        rule.startApp(loggedIn = true)
        // "All" opens Routes from Home; Обзор then brings Home back.
        rule.tap("All")
        listOf("Обзор" to "Маршруты рядом", "Маршруты" to "Фильтры", "Лента" to "Feed", "Уведомления" to "Новый маршрут", "Профиль" to "Alex Morgan", "Обзор" to "Маршруты рядом")
            .forEach { (tab, content) ->
                rule.tap(tab)
                assertTrue(tab, rule.shows(content))
                rule.onNode(hasText(tab) and isSelectable()).assertIsSelected()
                // The session stores the tab's index in bottom-bar order, so "Уведомления" is
                // stored as 3.
                assertEquals(listOf("Обзор", "Маршруты", "Лента", "Уведомления", "Профиль").indexOf(tab), session().selectedTab)
            }
    }

    @Test
    fun filtersNarrowTheRoutesTabAndResetRestoresIt() {
        rule.startApp(loggedIn = true)
        rule.tap("Маршруты")
        showsOnly(allRoutes)
        rule.tap("Фильтры"); rule.tap("Треккинг"); rule.tap("Применить")
        // Each apply is checked against the exact set of titles that should remain, not only a
        // count.
        showsOnly(listOf("Горный маршрут", "Скалистый путь"))
        rule.tap("Фильтры"); rule.tap("Легкий"); rule.tap("Применить")
        showsOnly(listOf("Лесная тропа", "Озеро и долина"))
        rule.tap("Фильтры"); slide(6f); rule.tap("Применить")
        // A 6 km limit keeps "Лесная тропа", which is 5.2 km according to the details test below,
        // and drops "Озеро и долина".
        showsOnly(listOf("Лесная тропа"))
        rule.tap("Фильтры"); rule.tap("Вело"); rule.tap("Сложный"); rule.tap("Применить")
        showsOnly(emptyList())
        assertTrue(rule.shows("Нет маршрутов по выбранным фильтрам"))
        // "Сбросить" alone, with no "Применить", restores every route.
        rule.tap("Фильтры"); rule.tap("Сбросить")
        showsOnly(allRoutes)
    }

    @Test
    fun detailsShowTheRouteAndItsTrailReviewsAndRating() {
        val scenario = rule.startApp(loggedIn = true)
        openNearbyCard("Лесная тропа")
        val route = RouteMockData.routes.first()
        listOf(route.title, route.location, route.description, "Distance: 5.2 км", "Duration: 2 часа 10 минут", "Rating: 4.8")
            .forEach { assertTrue(it, rule.shows(it)) }
        val trail = scenario.map().overlays.filterIsInstance<Polyline>().single().actualPoints
        assertEquals(route.mapPoints.first().latitude, trail.first().latitude, 1e-9)
        assertEquals(route.mapPoints.last().latitude, trail.last().latitude, 1e-9)
        // As in RouteRulesTest, the drawn trail has two more vertices than the route has named
        // points.
        assertEquals("a vertex for each waypoint name", route.points.size + 2, trail.size)

        rule.tap("Reviews")
        assertTrue(rule.shows("Route reviews"))
        rule.tap("Back")
        rule.tap("Rate route")
        // The rating dialog opens at 5.
        assertTrue(rule.shows("Rating: 5/5"))
        slide(1f)
        assertTrue(rule.shows("Rating: 1/5"))
        slide(3.2f)
        // A slider value of 3.2 is shown as a whole 3.
        assertTrue(rule.shows("Rating: 3/5"))
    }
}

@RunWith(AndroidJUnit4::class)
class HandedInNavControllerTest {
    @get:Rule val rule = createComposeRule()
    @get:Rule val host = AppHost()

    @Test
    fun pointOfInterestHeatmapLegendAndAnUnselectedRouteOpenAndGoBack() {
        // navigateTo returns the NavController that is already at the routes screen.
        val nav = rule.navigateTo(AppState(), "routes")
        // Opening "route_details" with no route selected shows "Маршрут не найден" instead of
        // failing.
        listOf("point_of_interest" to "Point of interest", "heatmap_legend" to "Heatmap legend", "route_details" to "Маршрут не найден")
            .forEach { (route, title) ->
                rule.runOnUiThread { nav.navigate(route) }
                rule.passTime(1000)
                assertTrue(title, rule.shows(title))
                rule.tap("Back")
                assertFalse(rule.shows(title))
                // Each Back press must return to the routes screen before the next route is
                // opened.
                assertTrue(rule.shows("Фильтры"))
            }
    }
}
