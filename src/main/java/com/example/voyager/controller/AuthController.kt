package com.example.voyager.controller

import com.example.voyager.model.AppState

/**
 * Checks credentials only by presence and password length, sets AppState.isLoggedIn on success and
 * returns whether it did.
 */
class AuthController(private val appState: AppState) {

    fun login(email: String, password: String): Boolean {
        if (email.isNotBlank() && password.isNotBlank()) {
            appState.isLoggedIn = true
            return true
        }
        return false
    }

    fun register(name: String, email: String, password: String): Boolean {
        // A five-character password fails here and leaves the login flag untouched.
        if (name.isNotBlank() && email.isNotBlank() && password.length >= 6) {
            appState.isLoggedIn = true
            return true
        }
        return false
    }

    fun logout() {
        appState.isLoggedIn = false
    }
}
