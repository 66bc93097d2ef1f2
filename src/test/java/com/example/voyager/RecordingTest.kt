/*
 * Tests the walk-recording flow on a signed-in app. openTracking goes from Home to the tracking
 * screen with the walk clock already running. Tests then feed GPS fixes through Robolectric's
 * shadow LocationManager, read the drawn trail from the osmdroid map, and answer the camera intent
 * with shadow activity results. Only the tracking test grants fine location, and it does so before
 * openTracking, so the fixes it sends can reach the app.
 */
package com.example.voyager

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.provider.MediaStore
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.percentOffset
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.voyager.model.RouteMockData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.overlay.Polyline
import org.robolectric.Shadows.shadowOf

/** Issue "Recording a walk": tracking, its save/summary/share screens, points of interest, camera. */
@RunWith(AndroidJUnit4::class)
class RecordingTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val host = AppHost()
    /**
     * The application context is used both to grant permissions and to reach the shadow
     * LocationManager.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Signed in: Home → the "Лесная тропа" card → details → "Start tracking". */
    private fun openTracking(): ActivityScenario<MainActivity> {
        val scenario = rule.startApp(loggedIn = true)
        // At the sheet's peek the card's title lies under the bottom bar; tap its picture.
        rule.onNodeWithText("Лесная тропа").performTouchInput { click(percentOffset(0.5f, 0.1f)) }
        rule.passTime(1000)
        // No extra time here: the walk's clock starts now.
        rule.tap("Start tracking", settle = 0)
        return scenario
    }

    /**
     * Builds a fix at a fixed longitude with 5 m accuracy. Both of its timestamps are taken from
     * the current clocks.
     */
    private fun gpsFix(lat: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = 34.359; accuracy = 5f
        time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    @Test fun trackingRecordsTheWalkThenSavesSummarisesAndShares() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val scenario = openTracking()

        // Two GPS fixes 0.0009° of latitude (≈100 m) apart within a minute. Steps of 2000 ms are
        // whole 16 ms frames, so Compose's clock moves exactly as far as the looper's.
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        gps.simulateLocation(gpsFix(61.789))
        // 30 000 ms passed in 2000 ms steps is 15 steps. The two passes add up to the one minute
        // expected below.
        rule.passTime(30_000, 2000)
        gps.simulateLocation(gpsFix(61.7899))
        rule.passTime(30_000, 2000)
        // 0.0009° of latitude at about 111 km per degree is roughly 100 m, and 30 s plus 30 s
        // makes 01:00.
        val figures = listOf("Расстояние: 100 м", "Время: 01:00")
        figures.forEach { assertTrue(it, rule.shows(it)) }

        // The map draws the selected route's trail from its first to its last point.
        val trailPoints = RouteMockData.routes.first { it.title == "Лесная тропа" }.mapPoints
        // single() fails if the map holds no polyline or more than one.
        val drawn = scenario.map().overlays.filterIsInstance<Polyline>().single().actualPoints
        // Only the end points are compared, because the drawn trail has extra vertices inserted
        // between the route's points.
        for ((want, got) in listOf(trailPoints.first() to drawn.first(), trailPoints.last() to drawn.last())) {
            assertEquals(want.latitude, got.latitude, 1e-9)
            assertEquals(want.longitude, got.longitude, 1e-9)
        }

        rule.tap("Завершить")
        assertTrue(rule.shows("Сохранить маршрут"))
        // The save screen and the summary screen must repeat the same distance and time figures
        // that tracking showed.
        figures.forEach { assertTrue("save: $it", rule.shows(it)) }
        rule.tap("Сохранить")
        assertTrue(rule.shows("Итоги прогулки"))
        figures.forEach { assertTrue("summary: $it", rule.shows(it)) }
        rule.tap("Поделиться")
        assertTrue(rule.shows("Share route"))
        rule.tap("Back")
        rule.tap("Назад")
        // Leaving the summary returns to Home, whose "Маршруты рядом" heading is shown.
        assertTrue(rule.shows("Маршруты рядом"))
    }

    @Test fun pointOfInterestNeedsANameThenReturnsToTracking() {
        openTracking()
        rule.tap("Точка интереса")
        rule.tap("Добавить")
        // Adding with an empty name shows the error and keeps the dialog open.
        assertTrue(rule.shows("Введите название точки"))
        assertTrue(rule.shows("Новая точка интереса"))
        rule.onNode(hasSetTextAction()).performTextInput("Родник")
        rule.tap("Добавить")
        assertTrue(rule.shows("Завершить"))
        // A named point closes the dialog and returns to tracking.
        assertFalse(rule.shows("Новая точка интереса"))
    }

    @Test fun cameraPhotoIsPreviewedAndRetakeReturnsToTracking() {
        val scenario = openTracking()
        rule.tap("Камера")
        lateinit var activity: Activity
        scenario.onActivity { activity = it }
        // capture taps the shutter, checks that an image-capture intent was started for a result,
        // sends the given result back, and passes time so the screen updates.
        fun capture(result: Int, data: Intent?) {
            rule.tap("Photo taken")
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
            shadowOf(activity).receiveResult(started.intent, result, data)
            rule.passTime(1000)
        }

        capture(Activity.RESULT_CANCELED, null)
        // A cancelled capture leaves the camera screen with its shutter still showing.
        assertTrue(rule.shows("Photo taken"))

        // The 40×30 bitmap goes in the "data" extra, which is where ACTION_IMAGE_CAPTURE returns a
        // thumbnail when no output Uri is given.
        capture(Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
        rule.onNodeWithContentDescription("Снимок").assertExists()
        rule.tap("Переснять")
        assertTrue(rule.shows("Завершить"))
    }
}
