/*
 * Persists the session flags, the selected tab and a generated user key in a private
 * SharedPreferences file. Each property reads straight from preferences with a default and writes
 * asynchronously with apply().
 */
package com.example.voyager.controller

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

class SessionStore(context: Context) {

    /**
     * Using the application context avoids holding an Activity in this store.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var isLoggedIn: Boolean
        get() = prefs.getBoolean(KEY_LOGGED_IN, false)
        set(value) = prefs.edit().putBoolean(KEY_LOGGED_IN, value).apply()

    var isOnboardingCompleted: Boolean
        get() = prefs.getBoolean(KEY_ONBOARDING, false)
        set(value) = prefs.edit().putBoolean(KEY_ONBOARDING, value).apply()

    var selectedTab: Int
        get() = prefs.getInt(KEY_TAB, 0)
        set(value) = prefs.edit().putInt(KEY_TAB, value).apply()

    /**
     * Generates a random UUID once and reuses it afterwards; a missing or empty stored value is
     * replaced by a new one.
     */
    fun ensureUserKey(): String {
        val existing = prefs.getString(KEY_USER, null)
        if (!existing.isNullOrEmpty()) return existing
        val generated = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_USER, generated).apply()
        return generated
    }

    private companion object {
        const val PREFS_NAME = "voyager_session"
        const val KEY_LOGGED_IN = "logged_in"
        const val KEY_ONBOARDING = "onboarding_completed"
        const val KEY_TAB = "selected_tab"
        const val KEY_USER = "user_key"
    }
}
