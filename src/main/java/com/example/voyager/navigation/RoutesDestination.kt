/*
 * Shows the route list from shared AppState; clicking a route stores it as selectedRoute before
 * navigating, so the details destination can read it back.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.voyager.model.AppState
import com.example.voyager.view.screens.RoutesScreen

internal class RoutesDestination(
    private val appState: AppState,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A non-null filteredRoutes wins even when it is empty; only null falls back to the full
        // routes list.
        val routes = appState.filteredRoutes ?: appState.routes
        RoutesScreen(
            routes = routes,
            onRouteClick = { route ->
                appState.selectedRoute = route
                navController.navigate(Screen.RouteDetails.route)
            },
            onSearchClick = { navController.navigate(Screen.SearchFilters.route) },
        )
    }
}
