/*
 * Shows a fixed Feed title and description through SimpleScreen, passing no action.
 */
package com.example.voyager.view.screens

import androidx.compose.runtime.Composable

@Composable
fun FeedScreen() {
    SimpleScreen(
        title = "Feed",
        description = "Discover posts and adventures from other travellers."
    )
}
