/*
 * Holds the label, route string and icon for one bottom navigation tab.
 */
package com.example.voyager.navigation

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomNavigationItem(
    val title: String,
    val route: String,
    val icon: ImageVector,
)
