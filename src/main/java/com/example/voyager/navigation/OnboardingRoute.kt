/*
 * Shows the onboarding screen as a navigation destination. When the user finishes it, completion
 * is recorded through the controller, and the app then moves to either the home or the login
 * destination depending on login state.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.voyager.controller.AppController
import com.example.voyager.model.AppState
import com.example.voyager.view.screens.OnboardingScreen

internal class OnboardingRoute(
    private val appController: AppController,
    private val navController: NavHostController,
    private val appState: AppState
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        OnboardingScreen(onComplete = {
            completeOnboardingAndNavigate(
                appController = appController,
                navController = navController,
                appState = appState
            )
        })
    }
}

private fun completeOnboardingAndNavigate(
    appController: AppController,
    navController: NavHostController,
    appState: AppState
) {
    appController.completeOnboarding()
    // Logged-in users go straight to Home, and everyone else goes to Login; the check reads
    // appState after completeOnboarding has already run.
    navController.navigate(if (appState.isLoggedIn) Screen.Home.route else Screen.Login.route) {
        // Popping Onboarding inclusively removes it from the back stack, so Back from the next
        // screen cannot return to it. launchSingleTop stops a repeated completion from stacking a
        // second copy of the target.
        popUpTo(Screen.Onboarding.route) { inclusive = true }
        launchSingleTop = true
    }
}
