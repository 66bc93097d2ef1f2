/*
 * Robolectric Compose tests of app startup. The first launches the real activity, moves the clock
 * through the splash and checks which screen each start state lands on. The second seeds a stored
 * session, a location permission and two last-known fixes, composes the navigation itself, and
 * checks what the splash copied into the shared AppState.
 */
package com.example.voyager

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.voyager.controller.AppController
import com.example.voyager.model.AppState
import com.example.voyager.model.GeoPoint
import com.example.voyager.navigation.AppNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class StartTest {
    /**
     * The empty rule starts no activity of its own, so the activity launched through
     * ActivityScenario supplies the content.
     */
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val host = AppHost()

    @Test
    fun splashSendsFreshOnboardedAndSignedInStartsToTheirScreens() {
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.passTime(500)
            assertTrue("the splash wordmark", rule.shows("V"))
            // Together with the earlier 500 ms this makes 7000 ms of passed time.
            rule.passTime(6500)
            assertTrue(rule.shows("Добро пожаловать!"))
        }
        // Each start runs inside its own use block, so it ends before the next one begins.
        rule.startApp(onboarded = true).use { assertTrue(rule.shows("С возвращением")) }
        rule.startApp(loggedIn = true).use { assertTrue(rule.shows("Маршруты рядом")) }
    }
}

@RunWith(AndroidJUnit4::class)
class StartupRestoreTest {
    /**
     * This rule hosts its own activity, because this test calls setContent directly.
     */
    @get:Rule val rule = createComposeRule()
    @get:Rule val host = AppHost()

    /**
     * Longitude stays fixed at 34.3, so only latitude shows which provider's fix was chosen.
     */
    private fun fix(provider: String, latitude: Double, time: Long) =
        Location(provider).apply { this.latitude = latitude; longitude = 34.3; this.time = time }

    @Test
    fun splashRestoresStoredSessionTabNetworkAndNewestLocation() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        session().apply { isOnboardingCompleted = true; selectedTab = 3 }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix(LocationManager.PASSIVE_PROVIDER, 61.1, 1000))
        // The GPS fix (time 5000, latitude 61.5) is newer than the passive one (time 1000,
        // latitude 61.1), so the assertion on 61.5 checks that the newest fix wins.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 61.5, 5000))
        val appState = AppState()
        rule.passSplash { rule.setContent { AppNavigation(appState, AppController(appState, app)) } }

        assertTrue(appState.isOnboardingCompleted)
        assertFalse(appState.isLoggedIn)
        assertTrue(appState.userKey.isNotEmpty())
        assertEquals(3, appState.selectedTab)
        assertEquals(GeoPoint(61.5, 34.3), appState.lastKnownLocation)
        // Nothing in this test sets up a validated network, so the app is expected to report
        // itself offline.
        assertTrue("no validated network", appState.isOffline)
        assertTrue(rule.shows("С возвращением"))
    }
}
