package com.example.voyager

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun freshInstallGoesThroughSplashToOnboarding() {
        session().isLoggedIn = false
        androidx.test.core.app.ActivityScenario.launch(MainActivity::class.java)
        rule.passTime(500)
        rule.onNodeWithText("V").assertIsDisplayed()
        rule.passTime(6500)
        rule.onNodeWithText("Добро пожаловать!").assertIsDisplayed()
    }

    @Test fun onboardedGoesToLogin() {
        rule.startApp(onboarded = true)
        assertTrue(rule.shows("С возвращением"))
    }

    @Test fun signedInGoesHome() {
        rule.startApp(loggedIn = true)
        assertTrue(rule.shows("Маршруты рядом"))
    }
}
