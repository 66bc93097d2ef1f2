/*
 * Shows the people search as a navigation destination and opens another user's profile when a
 * result is tapped.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.voyager.model.AppState
import com.example.voyager.view.screens.SearchPeopleContent

internal class SearchPeopleRoute(
    private val appState: AppState,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The tapped user is written to shared app state before navigating. OtherProfile is
        // navigated to without arguments, so the selection travels only through that state.
        SearchPeopleContent(users = appState.mockUsers, onUserClick = { user ->
            appState.selectedUser = user
            navController.navigate(Screen.OtherProfile.route)
        })
    }
}
