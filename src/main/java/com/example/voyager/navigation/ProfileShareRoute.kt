/*
 * Hosts the profile sharing content as a navigation destination. Its back action pops the back
 * stack, so the user returns to the screen that opened it.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.voyager.view.screens.ProfileShareScreen

internal class ProfileShareRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        ProfileShareScreen(onBack = { navController.popBackStack() })
    }
}
