/*
 * Shows a placeholder screen for a selected photo through SimpleScreen, with a back action.
 */
package com.example.voyager.view.screens

import androidx.compose.runtime.Composable

@Composable
fun PhotoPreviewScreen(onBack: () -> Unit) {
    SimpleScreen(
        title = "Photo preview",
        description = "Your selected photo will appear here.",
        onBack = onBack
    )
}
