/*
 * Lists the accounts followed by the user recorded as list owner, or by the signed-in user when
 * none is set. Follow checks and toggles are delegated to AppState. Tapping a user stores them in
 * selectedUser before navigating to the other-profile route.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.voyager.model.AppState
import com.example.voyager.view.screens.VoyagerPeopleListContent

internal class FollowingRoute(
    private val appState: AppState,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {

        // Without a recorded list owner, the signed-in user's own following list is used. Passing
        // both ids lets the screen compare the viewer with the owner.
        val owner = appState.selectedListOwner ?: appState.currentUser
        val following = appState.followingOf(owner)

        VoyagerPeopleListContent(
            title = "Подписки",
            users = following,
            currentUserId = appState.currentUser.id,
            listOwnerId = owner.id,
            isFollowing = { user ->
                appState.isFollowing(user)
            },
            onUser = { user ->
                appState.selectedUser = user
                navController.navigate(Screen.OtherProfile.route)
            },
            onToggleFollow = { user ->
                appState.toggleFollow(user)
            },
            onBack = {
                navController.popBackStack()
            }
        )
    }
}
