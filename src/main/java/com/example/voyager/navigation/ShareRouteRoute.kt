/*
 * Shows the share screen, whose only action pops back to whichever screen opened it.
 */
package com.example.voyager.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.example.voyager.view.screens.ShareRouteContent

class ShareRouteRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke() {
        ShareRouteContent(onBack = { navController.popBackStack() })
    }
}
