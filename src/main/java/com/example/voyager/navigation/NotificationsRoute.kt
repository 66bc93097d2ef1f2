/*
 * Hosts the notifications content as a navigation destination whose back action pops this entry
 * off the back stack, returning to the previous screen.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.voyager.view.screens.NotificationsContent

internal class NotificationsRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        NotificationsContent(onBack = { navController.popBackStack() })
    }
}
