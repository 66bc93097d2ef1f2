/*
 * Lists the followers of whichever user was recorded as list owner, falling back to the signed-in
 * user. Follow status and toggling both go through AppState. Tapping a user writes them to
 * selectedUser before navigating to the other-profile route.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.voyager.model.AppState
import com.example.voyager.view.screens.VoyagerPeopleListContent

internal class FollowersRoute(
    private val appState: AppState,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {

        // When no list owner was set, the current user's own followers are shown. Both ids are
        // passed so the screen can tell whose list it is showing.
        val owner = appState.selectedListOwner ?: appState.currentUser
        val followers = appState.followersOf(owner)

        VoyagerPeopleListContent(
            title = "Подписчики",
            users = followers,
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
