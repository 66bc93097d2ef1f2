/*
 * The Routes tab: a card per route that opens its details, and a button to the route filters.
 * When the list is empty, because a filter left no route, it says so.
 */
package com.example.voyager.view.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.voyager.model.RouteData

/**
 * Shows routes exactly as given and in the given order. Any filtering happens before this is
 * called.
 */
@Composable
fun RoutesScreen(
    routes: List<RouteData>,
    onRouteClick: (RouteData) -> Unit,
    onSearchClick: () -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The header is always the first item, so the title and filter button stay on screen even
        // when there are no routes.
        item {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("Маршруты", Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                OutlinedButton(onClick = onSearchClick) { Text("Фильтры") }
            }
        }
        // An empty list adds this message after the header. A non-empty list adds no extra item.
        if (routes.isEmpty()) {
            item { Text("Нет маршрутов по выбранным фильтрам", color = MaterialTheme.colorScheme.onSurfaceVariant) }
        }
        // Items are keyed by id, so an item's state follows its route when the list changes. Ids
        // must be unique in the list, as LazyColumn rejects a key used twice.
        items(routes, key = { it.id }) { route ->
            Card(Modifier.fillMaxWidth().clickable { onRouteClick(route) }, shape = RoundedCornerShape(18.dp)) {
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(route.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    Text(route.location, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // Distance, duration and difficulty are shown as the route holds them, joined
                    // by bullets, with no formatting here.
                    Text("${route.distance}  •  ${route.duration}  •  ${route.difficulty}", style = MaterialTheme.typography.bodySmall)
                    // The rating is printed as it is, after a star.
                    Text("★ ${route.rating}", fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
