/*
 * Wires the camera screen into navigation and hands each captured bitmap to the photo preview
 * through the shared AppState rather than through route arguments.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.voyager.model.AppState
import com.example.voyager.view.screens.CameraContent

class CameraDestination(
    private val navController: NavHostController,
    private val appState: AppState
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        CameraContent(
            onBack = { navController.popBackStack() },
            onPhotoCaptured = { bitmap ->
                appState.capturedPhoto = bitmap
                navController.navigate(Screen.PhotoPreview.route)
            }
        )
    }
}
