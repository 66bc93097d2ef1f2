/*
 * Shows the save screen with distance and duration taken from AppState, and on save opens the
 * summary with the back stack trimmed to Home.
 */
package com.example.voyager.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.example.voyager.model.AppState
import com.example.voyager.view.screens.SaveRouteContent

class SaveRouteRoute(
    private val appState: AppState,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke() {
        SaveRouteContent(
            distanceMeters = appState.recordedRouteDistanceMeters,
            durationSeconds = appState.recordedRouteDurationSeconds,
            onBack = {
                navController.popBackStack()
            },
            onRouteSaved = {
                navController.navigate(Screen.RouteSummary.route) {
                    // Without inclusive, every entry above Home is popped while Home stays, so
                    // back from the summary lands on Home rather than tracking or saving.
                    popUpTo(Screen.Home.route)
                }
            }
        )
    }
}
