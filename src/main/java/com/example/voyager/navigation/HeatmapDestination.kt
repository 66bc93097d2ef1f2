/*
 * Binds HeatmapLegendScreen to the navigation graph with a single back action. Popping the back stack
 * returns to whichever destination navigated here, and no other state is passed in.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.voyager.view.screens.HeatmapLegendScreen

class HeatmapDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        HeatmapLegendScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
