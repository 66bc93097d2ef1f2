/*
 * Shows a fixed share-profile title and message with a back callback.
 */
package com.example.voyager.view.screens

import androidx.compose.runtime.Composable

@Composable
fun ProfileShareScreen(onBack: () -> Unit) {
    SimpleScreen("Share profile", "Share your Voyager profile with friends.", onBack)
}
