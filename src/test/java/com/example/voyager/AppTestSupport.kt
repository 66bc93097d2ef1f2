package com.example.voyager

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.voyager.controller.AppController
import com.example.voyager.controller.SessionStore
import com.example.voyager.model.AppState
import com.example.voyager.navigation.AppNavigation
import org.junit.rules.ExternalResource
import org.osmdroid.views.MapView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * Lets time pass for the app: Compose's test clock drives animations and delays, Robolectric's
 * main looper drives SystemClock (which the splash polls) and posted work. Meanwhile the Compose
 * clock does not run ahead on its own while the looper stands still. Steps are whole 16 ms frames,
 * as Compose's clock moves by frames.
 */
fun ComposeTestRule.passTime(millis: Long, step: Long = 48) {
    mainClock.autoAdvance = false
    repeat((millis / step).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
        mainClock.advanceTimeBy(step)
    }
    mainClock.autoAdvance = true
    waitForIdle()
}

/** The stored session the next start restores. */
fun session() = SessionStore(ApplicationProvider.getApplicationContext())

private fun startupsDone() = ShadowLog.getLogsForTag("VoyagerStartup").count { it.msg.startsWith("step location") }

/**
 * Starts the app with start() and lets its splash run to the end. The splash's startup steps read
 * on IO threads under a time limit; they are let finish first, with time standing still, as the
 * test clocks could otherwise outrun those threads.
 */
fun ComposeTestRule.passSplash(start: () -> Unit) {
    val done = startupsDone() + 1
    mainClock.autoAdvance = false
    start()
    val until = System.currentTimeMillis() + 10_000
    while (startupsDone() < done && System.currentTimeMillis() < until) {
        Thread.sleep(1)
        waitForIdle()
        shadowOf(Looper.getMainLooper()).idle()
    }
    passTime(7000)
}

private val started = mutableListOf<ActivityScenario<MainActivity>>()

/**
 * The host side of each app test. Compose hands on state written outside composition (a slider
 * set, an activity result) through one task on the main looper for the whole run; a test that
 * ends with that task queued loses it to Robolectric's reset, and no later write is handed on.
 * So each test hands on its own writes, and at its end closes the apps it started.
 */
class AppHost : ExternalResource() {
    private var writes: ObserverHandle? = null

    override fun before() {
        val main = Handler(Looper.getMainLooper())
        writes = Snapshot.registerGlobalWriteObserver { main.post { Snapshot.sendApplyNotifications() } }
    }

    override fun after() {
        val open = started.filter { it.state != Lifecycle.State.DESTROYED }
        started.clear()
        open.forEach { it.close() }
        writes?.dispose()
        Snapshot.sendApplyNotifications()
    }
}

/** Starts MainActivity with the session stored now. */
fun ComposeTestRule.restartApp(): ActivityScenario<MainActivity> {
    lateinit var scenario: ActivityScenario<MainActivity>
    passSplash { scenario = ActivityScenario.launch(MainActivity::class.java) }
    started += scenario
    return scenario
}

/** Starts the app with this stored session. */
fun ComposeTestRule.startApp(loggedIn: Boolean = false, onboarded: Boolean = loggedIn): ActivityScenario<MainActivity> {
    session().apply { isLoggedIn = loggedIn; isOnboardingCompleted = onboarded }
    return restartApp()
}

fun ComposeTestRule.shows(text: String, substring: Boolean = false) =
    onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

/** Taps the node with this text (or content description) and lets the screen change settle. */
fun ComposeTestRule.tap(label: String, settle: Long = 1000) {
    onNode(hasText(label) or hasContentDescription(label)).performClick()
    passTime(settle)
}

/** Composes AppNavigation with a navController handed in, as callers may, and opens this route. */
fun ComposeContentTestRule.navigateTo(appState: AppState, route: String): NavHostController {
    lateinit var nav: NavHostController
    mainClock.autoAdvance = false
    setContent {
        nav = rememberNavController()
        AppNavigation(appState, AppController(appState, LocalContext.current), nav)
    }
    runOnUiThread { nav.navigate(route) }
    passTime(1000)
    return nav
}

/** The osmdroid map the screen shows. */
fun ActivityScenario<MainActivity>.map(): MapView {
    var found: MapView? = null
    onActivity { activity ->
        fun search(view: View) {
            if (view is MapView) found = view
            if (view is ViewGroup) for (i in 0 until view.childCount) search(view.getChildAt(i))
        }
        search(activity.window.decorView)
    }
    return found!!
}
