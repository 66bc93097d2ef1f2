package com.example.voyager

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.voyager.controller.SessionStore
import org.osmdroid.views.MapView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Lets time pass for the app: Compose's test clock drives animations and delays, Robolectric's
 * main looper drives SystemClock (which the splash polls) and posted work. Meanwhile the Compose
 * clock does not run ahead on its own while the looper stands still.
 */
fun ComposeTestRule.passTime(millis: Long, step: Long = 50) {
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

/** Starts MainActivity with the given stored session and lets the splash run to its end. */
fun ComposeTestRule.startApp(loggedIn: Boolean = false, onboarded: Boolean = loggedIn): ActivityScenario<MainActivity> {
    session().apply { isLoggedIn = loggedIn; isOnboardingCompleted = onboarded }
    val scenario = ActivityScenario.launch(MainActivity::class.java)
    passTime(7000)
    return scenario
}

fun ComposeTestRule.shows(text: String, substring: Boolean = false) =
    onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

/** Taps the node with this text (or content description) and lets the screen change settle. */
fun ComposeTestRule.tap(label: String) {
    onNode(hasText(label) or hasContentDescription(label)).performClick()
    passTime(1000)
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
