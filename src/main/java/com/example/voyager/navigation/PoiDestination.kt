/*
 * Binds PointOfInterestScreen to the navigation graph with a back action that pops one entry, returning to
 * whichever screen opened it.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.voyager.view.screens.PointOfInterestScreen

class PoiDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        PointOfInterestScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
