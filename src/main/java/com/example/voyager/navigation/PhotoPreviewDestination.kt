/*
 * Shows the photo that the camera destination left in the shared AppState. Back pops one entry,
 * while retake clears the photo and returns to route tracking.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.voyager.model.AppState
import com.example.voyager.view.screens.PhotoPreviewContent

class PhotoPreviewDestination(
    private val appState: AppState,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        PhotoPreviewContent(
            capturedPhoto = appState.capturedPhoto,
            onBack = { navController.popBackStack() },
            onRetake = {
                appState.capturedPhoto = null
                navController.popBackStack(Screen.RouteTracking.route, inclusive = false)
            }
        )
    }
}
