/*
 * Connects the registration screen to AppController. The name, email and avatar name go to the
 * controller before Home opens, and back pops one entry.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.voyager.controller.AppController
import com.example.voyager.view.screens.RegisterScreen

class RegisterDestination(
    private val appController: AppController,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        RegisterScreen(
            onRegister = { name, email, avatarName ->
                appController.register(name, email, avatarName)
                navController.navigate(Screen.Home.route) {
                    // Everything up to and including Register is popped, so back from Home skips
                    // the form. Any entry below Register, such as Login, stays on the stack.
                    popUpTo(Screen.Register.route) { inclusive = true }
                }
            },
            onLogin = { navController.popBackStack() }
        )
    }
}
