/*
 * Shows the splash screen and, when it signals it is done, navigates to whatever start destination
 * the splash controller returns.
 */
package com.example.voyager.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.example.voyager.controller.SplashController
import com.example.voyager.view.screens.SplashScreen

class SplashRoute(
    private val splashController: SplashController,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke() {
        SplashScreen(
            controller = splashController,
            onFinished = {
                navController.navigate(splashController.getStartDestination()) {
                    // Removing the splash entry itself from the back stack means pressing back
                    // from the start destination never returns to the splash screen.
                    popUpTo(Screen.Splash.route) { inclusive = true }
                    // If the start destination is already on top, it is reused instead of stacked
                    // twice.
                    launchSingleTop = true
                }
            }
        )
    }
}
