/*
 * Shows a placeholder details screen for a place through SimpleScreen, with a back action.
 */
package com.example.voyager.view.screens

import androidx.compose.runtime.Composable

@Composable
fun PointOfInterestScreen(onBack: () -> Unit) {
    SimpleScreen(
        title = "Point of interest",
        description = "Details about this place.",
        onBack = onBack
    )
}
