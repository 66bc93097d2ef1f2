/*
 * Applies user actions to the shared AppState and, when a Context is supplied, mirrors the login,
 * onboarding and tab values into a SessionStore. Each action updates memory first, then the stored
 * copy.
 */
package com.example.voyager.controller

import android.content.Context
import com.example.voyager.model.AppState

class AppController(
    val appState: AppState,
    context: Context? = null
) {
    /**
     * Null without a context, which makes every session write below a no-op.
     */
    private val session = context?.let { SessionStore(it) }

    fun completeOnboarding() {
        appState.isOnboardingCompleted = true
        session?.isOnboardingCompleted = true
    }

    /**
     * The default keeps the current email, so a bare call only sets the login flag.
     */
    fun login(email: String = appState.currentUser.email) {
        appState.currentUser = appState.currentUser.copy(email = email)
        appState.isLoggedIn = true
        session?.isLoggedIn = true
    }

    fun register(name: String, email: String, avatar: String) {
        // Username is the lowercased name stripped to [a-z0-9_], falling back to "voyager"
        val usernameBase = name.lowercase().replace(Regex("[^a-z0-9_]"), "")
        // "Ann Lee!" becomes "annlee"; "!!!" leaves nothing, so "voyager" is used.
        val username = if (usernameBase.isBlank()) "voyager" else usernameBase
        appState.currentUser = appState.currentUser.copy(
            name = name,
            username = username,
            email = email,
            bio = "",
            avatar = avatar
        )
        appState.isLoggedIn = true
        session?.isLoggedIn = true
    }

    fun logout() {
        appState.isLoggedIn = false
        session?.isLoggedIn = false
    }

    fun selectTab(index: Int) {
        appState.selectedTab = index
        session?.selectedTab = index
    }
}
