package com.example.voyager

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.voyager.controller.SessionStore
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Lets time pass for the app: Compose's test clock drives animations and delays, Robolectric's
 * main looper drives SystemClock (which the splash polls) and posted work.
 */
fun ComposeTestRule.passTime(millis: Long, step: Long = 50) {
    repeat((millis / step).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
        mainClock.advanceTimeBy(step)
    }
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
