/*
 * Shows the profile held in selectedUser, or UserData.mockUser when none is set, with counts and
 * follow status taken from AppState. Opening the followers or following list first records this
 * user as list owner and which list was picked, then navigates. The list routes read that owner
 * back.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.voyager.model.AppState
import com.example.voyager.model.UserData
import com.example.voyager.view.screens.ProfileScreen

internal class OtherProfileRoute(
    private val appState: AppState,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Resolved once per composition. Each callback below closes over this same value, so it
        // acts on the user shown, not on a later selectedUser.
        val selectedUser = appState.selectedUser ?: UserData.mockUser
        ProfileScreen(
            user = selectedUser,
            onEdit = {},
            onSettings = {},
            onShare = {},
            onFollowers = {
                appState.selectedListOwner = selectedUser
                appState.selectedListIsFollowers = true
                navController.navigate(Screen.Followers.route)
            },
            onFollowing = {
                appState.selectedListOwner = selectedUser
                appState.selectedListIsFollowers = false
                navController.navigate(Screen.Following.route)
            },
            routes = appState.routes,
            showActions = false,
            isFollowing = appState.isFollowing(selectedUser),
            followers = appState.followerCount(selectedUser),
            following = appState.followingCount(selectedUser),
            onToggleFollow = {
                appState.toggleFollow(selectedUser)
            }
        )
    }
}
