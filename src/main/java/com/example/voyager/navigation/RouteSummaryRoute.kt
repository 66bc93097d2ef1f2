/*
 * Shows the summary of the recorded route from the distance and duration fields in AppState, with
 * back and share actions.
 */
package com.example.voyager.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.example.voyager.model.AppState
import com.example.voyager.view.screens.RouteSummaryContent

class RouteSummaryRoute(
    private val appState: AppState,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke() {
        // Because SaveRouteRoute popped the stack up to Home, back here usually returns to Home.
        RouteSummaryContent(
            distanceMeters = appState.recordedRouteDistanceMeters,
            durationSeconds = appState.recordedRouteDurationSeconds,
            onBack  = {
                navController.popBackStack()
            },
            onShare = { navController.navigate(Screen.ShareRoute.route) }
        )
    }
}
