/*
 * Shows a fixed legend title and text through SimpleScreen, handing onBack over as its action.
 */
package com.example.voyager.view.screens

import androidx.compose.runtime.Composable

@Composable
fun HeatmapLegendScreen(
    onBack: () -> Unit
) {
    SimpleScreen(
        title = "Heatmap legend",
        description = "The map legend will be displayed here.",
        onBack = onBack
    )
}
