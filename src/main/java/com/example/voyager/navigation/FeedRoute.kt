/*
 * Shows the feed, stores the chosen user in shared AppState before opening that user's profile,
 * and offers a camera shortcut.
 */
package com.example.voyager.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.example.voyager.model.AppState
import com.example.voyager.model.UserData
import com.example.voyager.view.screens.FeedContent

class FeedRoute(
    private val appState: AppState,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke() {
        // The user click writes UserData.mockUser to selectedUser before navigating, so AppState
        // holds it when OtherProfile opens.
        FeedContent(
            onUserClick = {
                appState.selectedUser = UserData.mockUser
                navController.navigate(Screen.OtherProfile.route)
            },
            onCamera = { navController.navigate(Screen.Camera.route) }
        )
    }
}
