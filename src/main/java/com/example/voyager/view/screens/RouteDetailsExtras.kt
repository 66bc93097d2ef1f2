/*
 * The selected route's details page: its trail on the map, what RouteDetailsScreen shows, and
 * buttons that start tracking the route and open its rating.
 */
package com.example.voyager.view.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import com.example.voyager.model.RouteData

/**
 * Only the tracking and rating buttons live here. The back and reviews actions are handed to
 * RouteDetailsScreen together with the route.
 */
@Composable
fun RouteDetailsExtras(
    route: RouteData,
    onTrackingClick: () -> Unit,
    onReviewsClick: () -> Unit,
    onRatingClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // One scroll holds the map, the buttons and the details, so the map scrolls away with the
    // rest.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Only the trail and its waypoint names are passed, and the other parameters keep their
        // defaults. clipToBounds keeps the map's drawing inside its 220 dp.
        OsmRouteMap(
            Modifier.fillMaxWidth().height(220.dp).clipToBounds(),
            trail = route.mapPoints,
            waypointNames = route.points
        )
        Row(Modifier.padding(start = 24.dp, top = 12.dp, end = 24.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Button(onClick = onTrackingClick) { Text("Start tracking") }
            OutlinedButton(onClick = onRatingClick) { Text("Rate route") }
        }
        // Composed below the map and the buttons, inside the same scroll.
        RouteDetailsScreen(route, onBackClick, onReviewsClick)
    }
}
