/*
 * Picks the first screen route: onboarding until completed, then login until logged in, otherwise
 * home.
 */
package com.example.voyager.controller

import com.example.voyager.model.AppState

class SplashController(val appState: AppState) {

    fun getStartDestination(): String {
        return when {
            !appState.isOnboardingCompleted -> "onboarding"
            !appState.isLoggedIn -> "login"
            else -> "home"
        }
    }
}
