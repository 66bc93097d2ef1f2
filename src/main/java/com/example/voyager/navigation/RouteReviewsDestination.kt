/*
 * Composable destination for the route reviews screen; it needs only the nav controller, since its
 * sole action, back, pops the current entry off the stack.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.voyager.view.screens.RouteReviewsScreen

internal class RouteReviewsDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        RouteReviewsScreen(onBack = { navController.popBackStack() })
    }
}
