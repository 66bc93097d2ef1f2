/*
 * Wires the route tracking screen to shared AppState and navigation: it reads the selected route,
 * and on finish writes the recorded distance and duration into AppState before moving to the save
 * screen.
 */
package com.example.voyager.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.example.voyager.model.AppState
import com.example.voyager.view.screens.RouteTrackingContent

class RouteTrackingRoute(
    private val appState: AppState,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke() {
        // Read from shared state during composition, so this screen depends on an earlier screen
        // having set selectedRoute.
        val selectedRoute = appState.selectedRoute

        // In onFinishTracking the two AppState fields are written before navigate, because the
        // save screen reads them from AppState.
        RouteTrackingContent(
            selectedRoute = selectedRoute,
            onBack = { navController.popBackStack() },
            onAddPoi = { navController.navigate(Screen.AddPoi.route) },
            onFinishTracking = { distance, duration ->
                appState.recordedRouteDistanceMeters = distance
                appState.recordedRouteDurationSeconds = duration
                navController.navigate(Screen.SaveRoute.route)
            },
            onCamera = { navController.navigate(Screen.Camera.route) }
        )
    }
}
