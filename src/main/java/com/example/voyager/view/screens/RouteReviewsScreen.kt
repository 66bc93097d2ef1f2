/*
 * Shows a fixed route-reviews title and message with a back callback.
 */
package com.example.voyager.view.screens

import androidx.compose.runtime.Composable

@Composable
fun RouteReviewsScreen(onBack: () -> Unit) {
    SimpleScreen("Route reviews", "Reviews from other travellers.", onBack)
}
