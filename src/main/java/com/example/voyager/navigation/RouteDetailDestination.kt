/*
 * Shows details for the route stored in AppState.selectedRoute, which the list screen sets before
 * navigating here; its buttons open tracking, reviews or rating, and back pops the stack.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.voyager.model.AppState
import com.example.voyager.view.screens.RouteDetailsExtras
import com.example.voyager.view.screens.SimpleScreen

internal class RouteDetailDestination(
    private val appState: AppState,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Read into a local because selectedRoute is a mutable property, which Kotlin cannot
        // smart-cast after the null check.
        val route = appState.selectedRoute
        // With nothing selected, a titled fallback screen offering only back is shown instead of
        // the details.
        if (route != null) {
            RouteDetailsExtras(
                route = route,
                onTrackingClick = { navController.navigate(Screen.RouteTracking.route) },
                onReviewsClick = { navController.navigate(Screen.RouteReviews.route) },
                onRatingClick = { navController.navigate(Screen.RouteRating.route) },
                onBackClick = { navController.popBackStack() },
            )
        } else {
            SimpleScreen(
                title = "Маршрут не найден",
                onBack = { navController.popBackStack() },
            )
        }
    }
}
