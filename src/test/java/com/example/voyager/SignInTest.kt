/*
 * Covers onboarding, login validation and registration on the full app. It checks that onboarding
 * completion and login are written to the session and change where a restarted app lands.
 * startApp(...).use closes the scenario before the session is read and restartApp launches the app
 * again. type replaces a field's text and lets the screen update.
 */
package com.example.voyager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SignInTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val host = AppHost()

    private fun type(field: String, text: String) {
        rule.onNodeWithText(field).performTextReplacement(text)
        rule.passTime(100)
    }

    @Test
    fun onboardingShowsThreePagesStoresCompletionAndIsSkippedLater() {
        rule.startApp().use {
            assertTrue(rule.shows("Добро пожаловать!"))
            rule.tap("Далее")
            assertTrue(rule.shows("Всё в одном месте"))
            rule.tap("Далее")
            assertTrue(rule.shows("Начните прямо сейчас"))
            rule.tap("Начать")
            assertTrue(rule.shows("С возвращением"))
        }
        assertTrue(session().isOnboardingCompleted)
        // Once onboarding is completed, a restart opens straight on login.
        rule.restartApp().use { assertTrue(rule.shows("С возвращением")) }
    }

    @Test
    fun loginChecksItsFieldsThenSignsInForLaterStarts() {
        rule.startApp(onboarded = true).use {
            rule.tap("Войти")
            // Submitting empty fields shows both "required" errors at once.
            assertTrue(rule.shows("Введите электронную почту"))
            assertTrue(rule.shows("Введите пароль"))
            type("Электронная почта", "alex@")
            type("Пароль", "12345")
            rule.tap("Войти")
            // "alex@" has no domain, and "12345" has 5 characters, one fewer than the 6 required.
            assertTrue(rule.shows("Введите корректный адрес, например name@example.com"))
            assertTrue(rule.shows("Пароль должен содержать минимум 6 символов"))
            // Failed checks keep the user on the login screen.
            assertTrue(rule.shows("С возвращением"))
            type("Электронная почта", "alex@example.com")
            type("Пароль", "123456")
            rule.tap("Войти")
            assertTrue(rule.shows("Маршруты рядом"))
        }
        assertTrue(session().isLoggedIn)
        // After signing in, a restart opens straight on Home.
        rule.restartApp().use { assertTrue(rule.shows("Маршруты рядом")) }
    }

    @Test
    fun registerIsReachedFromLoginAndMakesTheNewUserCurrent() {
        val scenario = rule.startApp(onboarded = true)
        rule.tap("Нет аккаунта? Зарегистрироваться")
        rule.tap("Уже есть аккаунт? Войти")
        assertTrue(rule.shows("С возвращением"))
        rule.tap("Нет аккаунта? Зарегистрироваться")
        rule.tap("Зарегистрироваться")
        assertTrue(rule.shows("Введите имя"))

        val avatar = Uri.parse("content://photos/avatar.png")
        // Registers a 64-byte stream for the avatar Uri so the app can open the picked document.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver)
            .registerInputStreamSupplier(avatar) { ByteArray(64).inputStream() }
        rule.tap("Выбрать аватарку")
        scenario.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult
            // The picker must be started with ACTION_OPEN_DOCUMENT. The result sends the avatar
            // Uri back as its data.
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(avatar))
        }
        rule.passTime(500)
        assertTrue(rule.shows("Изменить аватарку"))
        // The "+" placeholder is gone once an avatar is picked.
        assertFalse("the picked avatar replaces the placeholder", rule.shows("+"))

        type("Имя", "Ann Lee!")
        type("Электронная почта", "ann@example.com")
        type("Пароль", "secret1")
        rule.tap("Зарегистрироваться")
        assertTrue(rule.shows("Маршруты рядом"))
        rule.tap("Профиль")
        assertTrue(rule.shows("Ann Lee!"))
        // "Ann Lee!" becomes @annlee: the text is lower-cased and the space and "!" are dropped.
        assertTrue(rule.shows("@annlee"))
        rule.tap("Настройки")
        assertTrue(rule.shows("ann@example.com"))
    }
}
