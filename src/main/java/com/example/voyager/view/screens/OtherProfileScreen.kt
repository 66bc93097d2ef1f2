/*
 * Shows a placeholder profile screen for another user through SimpleScreen, with a back action.
 */
package com.example.voyager.view.screens

import androidx.compose.runtime.Composable

@Composable
fun OtherProfileScreen(onBack: () -> Unit) {
    SimpleScreen(
        title = "User profile",
        description = "Information about another Voyager user.",
        onBack = onBack
    )
}
