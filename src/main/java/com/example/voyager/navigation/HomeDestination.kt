/*
 * Hands the shared AppState to the home screen and lets it navigate to any destination by route
 * string.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.voyager.model.AppState
import com.example.voyager.view.screens.HomeScreen

class HomeDestination(
    private val appState: AppState,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        HomeScreen(
            appState = appState,
            onNavigate = { route -> navController.navigate(route) }
        )
    }
}
