/*
 * Connects the login screen to AppController and navigation. Login passes the email to the
 * controller and then opens Home, while register pushes the registration screen.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.voyager.controller.AppController
import com.example.voyager.view.screens.LoginScreen

class LoginDestination(
    private val appController: AppController,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        LoginScreen(
            onLogin = { email ->
                appController.login(email)
                navController.navigate(Screen.Home.route) {
                    // Login itself is removed from the stack, so pressing back on Home does not
                    // return to the login form.
                    popUpTo(Screen.Login.route) { inclusive = true }
                }
            },
            onRegister = { navController.navigate(Screen.Register.route) }
        )
    }
}
