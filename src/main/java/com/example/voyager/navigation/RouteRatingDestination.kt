/*
 * Composable destination for the route rating screen, taking no AppState; the content's back
 * callback pops this entry, returning to whichever screen navigated here.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.voyager.view.screens.RouteRatingScreen

internal class RouteRatingDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        RouteRatingScreen(onBack = { navController.popBackStack() })
    }
}
