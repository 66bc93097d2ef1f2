/*
 * Shows the route filter screen and writes its result into shared app state before popping back.
 * Clearing sets filteredRoutes to null, and applying stores a filtered subset of all routes. A
 * route must match the selected type, a distance limit parsed from text, and a difficulty compared
 * after normalization.
 */
package com.example.voyager.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.voyager.model.AppState
import com.example.voyager.model.RouteData
import com.example.voyager.view.screens.VoyagerSearchFiltersContent
import java.util.Locale

internal class SearchFiltersRoute(
    private val navController: NavHostController,
    private val appState: AppState
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        VoyagerSearchFiltersContent(onBack = { navController.popBackStack() }, onApply = { selectedTypes, maxDistance, selectedDifficulties ->
            appState.filteredRoutes = appState.routes.filterMatchingRoutes(selectedTypes, maxDistance, selectedDifficulties)
            navController.popBackStack()
        })
    }
}

// Returns null when no filter is active, so the full route list is shown.
internal fun List<RouteData>.filterMatchingRoutes(
    selectedTypes: Set<String>,
    maxDistance: Float,
    selectedDifficulties: Set<String>
): List<RouteData>? = mapNotNull { route ->
    val distance = route.distance.replace(",", ".").substringBefore(" ").toFloatOrNull() ?: Float.MAX_VALUE
    // The distance was parsed above by turning a decimal comma into a dot and keeping the text
    // before the first space, so "12,5 km" gives 12.5. Unparsable text becomes Float.MAX_VALUE and
    // fails every limit. A maxDistance of 50 or more counts as no distance filter, both here and in
    // the final takeIf, which turns the whole result into null unless some filter is set.
    route.takeIf {
        // Type and difficulty checks pass when their set is empty, so an empty set never narrows
        // the list.
        matchesType(it, selectedTypes) && (maxDistance >= 50f || distance <= maxDistance) && matchesDifficulty(it, selectedDifficulties)
    }
}.takeIf { selectedTypes.isNotEmpty() || maxDistance < 50f || selectedDifficulties.isNotEmpty() }

private fun matchesType(route: RouteData, selectedTypes: Set<String>): Boolean =
    selectedTypes.isEmpty() || route.routeType in selectedTypes

/**
 * Both the filter value and the route value are normalized, so they match even if they differ only
 * in case, ё/е, or a trailing adjective ending.
 */
private fun matchesDifficulty(route: RouteData, selectedDifficulties: Set<String>): Boolean =
    selectedDifficulties.isEmpty() || selectedDifficulties.any { it.normalizeDifficulty() == route.difficulty.normalizeDifficulty() }

// Strips adjective endings so different grammatical forms of a difficulty compare equal.
internal fun String.normalizeDifficulty(): String = trim()
    .lowercase(Locale("ru", "RU"))
    .replace('ё', 'е')
    .removeSuffix("ая")
    .removeSuffix("ый")
    .removeSuffix("ий")
