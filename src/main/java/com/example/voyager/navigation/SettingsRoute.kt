/*
 * Connects the settings screen to shared app state. Every value it shows is read from AppState,
 * and every edit callback writes straight back into AppState rather than keeping local state.
 * Logout calls the controller first and then replaces the whole navigation stack with the login
 * route. Back pops only one entry.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.voyager.controller.AppController
import com.example.voyager.model.AppState
import com.example.voyager.view.screens.SettingsScreen

internal class SettingsRoute(
    private val appState: AppState,
    private val navController: NavHostController,
    private val appController: AppController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {

        // Nickname and email edits rebuild currentUser with copy, so only the changed field
        // differs and the currentUser property is assigned a new object rather than mutated.
        SettingsScreen(
            currentUser = appState.currentUser,
            appLanguage = appState.appLanguage,
            voiceNavigationEnabled = appState.voiceNavigationEnabled,

            onBack = { navController.popBackStack() },

            onLogout = {
                appController.logout()
                // Clear the whole back stack so the user cannot navigate back after logging out
                navController.navigate(Screen.Login.route) {
                    popUpTo(0) { inclusive = true }
                    // launchSingleTop stops a second login entry from being stacked when login is
                    // already on top.
                    launchSingleTop = true
                }
            },

            onNicknameChange = { nickname ->
                appState.currentUser = appState.currentUser.copy(username = nickname)
            },

            onEmailChange = { email ->
                appState.currentUser = appState.currentUser.copy(email = email)
            },

            onLanguageChange = { language ->
                appState.appLanguage = language
            },

            onVoiceNavigationChange = { enabled ->
                appState.voiceNavigationEnabled = enabled
            }
        )
    }
}
