/*
 * Shows a placeholder route-tracking title and message with a back callback.
 */
package com.example.voyager.view.screens

import androidx.compose.runtime.Composable

@Composable
fun RouteTrackingScreen(onBack: () -> Unit) {
    SimpleScreen("Route tracking", "Route tracking will be displayed here.", onBack)
}
