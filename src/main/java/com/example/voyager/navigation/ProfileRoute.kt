/*
 * Renders the signed-in user's own profile and wires its buttons to navigation. Before opening the
 * followers or following list, it stores the list owner and which list to show in shared app
 * state, because those destinations are navigated to without arguments.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.voyager.model.AppState
import com.example.voyager.view.screens.ProfileScreen

internal class ProfileRoute(
    private val appState: AppState,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        val user = appState.currentUser
        val routes = appState.routes
        // The click handlers read appState.currentUser when tapped rather than the user captured
        // above. The counts are recomputed from app state on each recomposition, and showActions
        // is fixed to true because this screen always shows currentUser.
        ProfileScreen(
            user = user,
            onSettings = { navController.navigate(Screen.Settings.route) },
            onEdit = { navController.navigate(Screen.Settings.route) },
            onShare = { navController.navigate(Screen.ProfileShare.route) },
            onFollowers = {
                appState.selectedListOwner = appState.currentUser
                appState.selectedListIsFollowers = true
                navController.navigate(Screen.Followers.route)
            },
            onFollowing = {
                appState.selectedListOwner = appState.currentUser
                appState.selectedListIsFollowers = false
                navController.navigate(Screen.Following.route)
            },
            routes = routes,
            showActions = true,
            followers = appState.followerCount(appState.currentUser),
            following = appState.followingCount(appState.currentUser)
        )
    }
}
