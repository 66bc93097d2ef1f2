/*
 * Runs UI tests for feed, notifications, profiles, follow lists, settings and people search on the
 * full app, finding each node by its visible, mostly Russian, text. PeopleTest launches the
 * activity through startApp on an empty compose rule, while PeopleSearchTest uses navigateTo to
 * open the search route on a fresh AppState. Counts on profiles are read through stat, and back()
 * gives each back press time to finish. The expected names and numbers follow the same seed data
 * that PeopleRulesTest checks.
 */
package com.example.voyager

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.voyager.model.AppState
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PeopleTest {
    /**
     * The rule is empty because startApp launches the activity, which lets each test choose its
     * signed-in state.
     */
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val host = AppHost()

    /**
     * After the back press, one second of time is passed so the screen change finishes before the
     * next assertion.
     */
    private fun back() { Espresso.pressBack(); rule.passTime(1000) }
    /** The profile's stat column with this label shows this number. */
    private fun stat(label: String, value: String) = rule.onNode(hasText(label) and hasText(value)).assertExists()

    @Test fun feedOpensAuthorAndCamera() {
        rule.startApp(loggedIn = true)
        rule.tap("Лента")
        rule.tap("Камера")
        assertTrue(rule.shows("Camera"))
        rule.tap("Back")
        rule.tap("Alex Morgan")
        // The feed title being absent shows that tapping the author left the feed.
        assertTrue(rule.shows("@alexmorgan") && rule.shows("подписчики") && !rule.shows("Feed"))
    }

    @Test fun notificationsMarkUnreadOnly() {
        rule.startApp(loggedIn = true)
        rule.tap("Уведомления")
        // Matches a row that has a child with the "Новое" badge.
        val marked = hasAnyChild(hasText("Новое"))
        listOf("Добро пожаловать!", "Новый маршрут").forEach {
            rule.onNode(hasAnyChild(hasText(it)) and marked).assertExists()
        }
        rule.onNode(hasAnyChild(hasText("Обновление приложения")) and !marked).assertExists()
        // Exactly two badges, one for each unread item, so the read update item has none.
        rule.onAllNodesWithText("Новое").assertCountEquals(2)
    }

    @Test fun ownProfileShowsUserCountsReviewsAndShare() {
        rule.startApp(loggedIn = true)
        rule.tap("Профиль")
        listOf("Alex Morgan", "@alexmorgan", "Exploring the world one route at a time.").forEach {
            assertTrue(it, rule.shows(it))
        }
        rule.onNode(hasText("маршруты")).assertExists()
        assertTrue(rule.shows("4"))
        // The seed gives the current user 2 followers and 2 followed users (ids 2 and 4).
        stat("подписчики", "2"); stat("подписки", "2")
        rule.tap("Поделиться")
        assertTrue(rule.shows("Share profile"))
        back()
        rule.tap("Отзывы")
        listOf("Мария", "Дмитрий", "Анна").forEach {
            // performScrollToNode fails if no item with this name can be reached, so each reviewer
            // must be in the reviews list.
            rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(it))
        }
    }

    @Test fun followListsAndFollowingFromAProfile() {
        rule.startApp(loggedIn = true)
        rule.tap("Профиль")
        rule.tap("подписки")
        assertTrue(rule.shows("Мария Волкова") && rule.shows("Анна Ким") && !rule.shows("Дмитрий Орлов"))
        // Picks the follow button inside Мария's row. "Читаете" unfollows her, "Читать" follows
        // her again, and the final check confirms the state returned.
        val mariaButton = { t: String -> rule.onNode(hasText(t) and hasParent(hasText("Мария Волкова"))) }
        mariaButton("Читаете").performClick(); rule.passTime(300)
        mariaButton("Читать").assertExists().performClick(); rule.passTime(300)
        mariaButton("Читаете").assertExists()
        back()
        rule.tap("подписчики")
        assertTrue(rule.shows("Дмитрий Орлов") && rule.shows("Елена Петрова") && !rule.shows("Мария Волкова"))
        rule.tap("Дмитрий Орлов")
        assertTrue(rule.shows("Люблю походы"))
        // Дмитрий (user 5) starts with 0 followers and follows 2 users in the seed.
        stat("подписчики", "0"); stat("подписки", "2")
        rule.tap("Читать")
        assertTrue(rule.shows("Читаете"))
        stat("подписчики", "1")
        back(); back()
        assertTrue(rule.shows("@alexmorgan"))
        // Following Дмитрий raised the current user's following count from 2 to 3, while the
        // follower count stays at 2.
        stat("подписчики", "2"); stat("подписки", "3")
    }

    @Test fun settingsEditUserAndLogOut() {
        lateinit var activity: MainActivity
        // The activity is kept so the test can check after logout that the back press finishes it.
        rule.startApp(loggedIn = true).onActivity { activity = it }
        rule.tap("Профиль")
        rule.tap("Настройки")
        // Each field is found by its label text. performTextReplacement replaces the whole content
        // instead of appending to it.
        rule.onNode(hasSetTextAction() and hasText("Никнейм")).performTextReplacement("trailfox")
        rule.onNode(hasSetTextAction() and hasText("Электронная почта")).performTextReplacement("fox@example.com")
        rule.onNodeWithText("English").performClick()
        // Switches on the screen's only toggleable node. Its state is checked again after
        // reopening the screen.
        rule.onNode(isToggleable()).performClick()
        rule.tap("Назад")
        assertTrue(rule.shows("@trailfox"))
        rule.tap("Изменить профиль")
        rule.onNode(hasSetTextAction() and hasText("fox@example.com")).assertExists()
        rule.onNodeWithText("English").assertIsSelected()
        rule.onNodeWithText("Русский").assertIsNotSelected()
        rule.onNode(isToggleable()).assertIsOn()
        rule.tap("Выйти")
        assertTrue(rule.shows("С возвращением"))
        Espresso.pressBackUnconditionally(); rule.passTime(1000)
        // Nothing is left under login: back closes the app.
        assertTrue(activity.isFinishing)
        assertFalse(rule.shows("Голосовая навигация"))
        // The logout must also be stored in the session, not only shown on screen.
        assertFalse(session().isLoggedIn)
    }
}

@RunWith(AndroidJUnit4::class)
class PeopleSearchTest {
    /**
     * createComposeRule supplies its own host activity, so navigateTo can start directly at the
     * search route.
     */
    @get:Rule val rule = createComposeRule()
    @get:Rule val host = AppHost()

    @Test fun searchFindsPeopleAndOpensProfile() {
        rule.navigateTo(AppState(), "search")
        val field = rule.onNode(hasSetTextAction())
        field.performTextReplacement("zzz")
        assertTrue(rule.shows("Никого не нашли"))
        // The lower-case query "анна" still finds "Анна Ким", so the search ignores case.
        field.performTextReplacement("анна")
        assertTrue(rule.shows("Анна Ким") && !rule.shows("Мария Волкова") && !rule.shows("Никого не нашли"))
        rule.onNodeWithText("Анна Ким").performClick(); rule.passTime(1000)
        assertTrue(rule.shows("Фотографирую путешествия") && !rule.shows("Поиск людей"))
    }
}
