/*
 * Shows the add-POI screen, whose back and success actions both return to the previous screen.
 */
package com.example.voyager.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.example.voyager.view.screens.AddPoiContent

class AddPoiRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke() {
        // A successful add simply pops, with no result handed back.
        AddPoiContent(
            onBack = { navController.popBackStack() },
            onPoiAdded = { navController.popBackStack() }
        )
    }
}
