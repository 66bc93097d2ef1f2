/*
 * Builds the home screen: a full-screen map of the routes with a draggable bottom sheet listing
 * the same routes as cards. On first composition it checks location permission and either reads
 * the last known location into appState or asks for permission. The permission callback and the
 * location button both funnel through readLastLocation. Tapping a card or a map marker stores the
 * route in appState.selectedRoute and then navigates to "route_details". appState is the shared
 * state, so a change to lastKnownLocation or routes recomposes both the map and the sheet.
 */
package com.example.voyager.view.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.example.voyager.R
import com.example.voyager.model.AppState
import com.example.voyager.model.GeoPoint
import com.example.voyager.model.RouteData
import com.example.voyager.view.components.AutoFitText

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(appState: AppState, onNavigate: (String) -> Unit) {
    val context = LocalContext.current
    // The callback ignores the granted map and just tries to read a location. If nothing can be
    // read, it keeps the previous appState value and only then falls back to
    // GeoPoint.DEFAULT_KARELIA, so lastKnownLocation is never null after this runs.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        appState.lastKnownLocation = context.readLastLocation() ?: appState.lastKnownLocation ?: GeoPoint.DEFAULT_KARELIA
    }
    // Keyed on Unit, so it runs once when HomeScreen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // Either fine or coarse is enough, because readLastLocation asks every enabled provider
        // and accepts whatever it can get.
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        if (granted) appState.lastKnownLocation = context.readLastLocation() ?: appState.lastKnownLocation ?: GeoPoint.DEFAULT_KARELIA
        else permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    }
    // skipHiddenState = true means the sheet can only be partially or fully expanded, so the 210
    // dp peek stays on screen.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(SheetValue.PartiallyExpanded, skipHiddenState = true)
    )
    BottomSheetScaffold(
        scaffoldState = scaffoldState,
        sheetPeekHeight = 210.dp,
        sheetShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        sheetContent = {
            Column(Modifier.fillMaxWidth().padding(bottom = 18.dp)) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 18.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("Маршруты рядом", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                        Text("Подобрали интересные места поблизости", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    TextButton(onClick = { onNavigate("routes") }) { Text("All") }
                }
                Spacer(Modifier.height(10.dp))
                LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The same appState.routes list feeds the map markers below. selectedRoute is
                    // set before onNavigate is called, so the state already holds the route when
                    // navigation happens.
                    items(appState.routes) { route ->
                        NearbyRouteCard(route, onClick = { appState.selectedRoute = route; onNavigate("route_details") })
                    }
                }
            }
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // point falls back to DEFAULT_KARELIA so the map always gets a non-null point,
            // even before any location has been read.
            OsmRouteMap(
                Modifier.fillMaxSize(),
                false,
                point = appState.lastKnownLocation ?: GeoPoint.DEFAULT_KARELIA,
                showPointMarker = true,
                routes = appState.routes,
                onRouteClick = { appState.selectedRoute = it; onNavigate("route_details") }
            )
            Card(Modifier.align(Alignment.TopStart).padding(16.dp)) {
                // The field is disabled and has a fixed empty value, so it only shows the search
                // icon and placeholder and never accepts input.
                TextField(
                    value = "",
                    onValueChange = {},
                    modifier = Modifier.width(246.dp).height(56.dp),
                    enabled = false,
                    shape = RoundedCornerShape(12.dp),
                    leadingIcon = { Icon(Icons.Default.Search, null) },
                    placeholder = { Text("Куда направимся?") },
                )
            }
            // The permission is requested only when neither fine nor coarse is granted. This is
            // the same rule that the startup effect applies.
            FilledTonalIconButton(
                onClick = {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                    } else {
                        // Unlike the startup path, there is no default fallback here. A failed
                        // read keeps the current location instead of resetting it.
                        appState.lastKnownLocation = context.readLastLocation() ?: appState.lastKnownLocation
                    }
                },
                modifier = Modifier.align(Alignment.TopEnd).padding(16.dp),
            ) { Icon(Icons.Default.LocationOn, null) }
            // A bottom padding of 220 dp is 10 dp more than the 210 dp sheet peek, which keeps the
            // attribution visible above the collapsed sheet.
            MapAttribution(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 10.dp, bottom = 220.dp)
            )
        }
    }
}

@Composable
private fun NearbyRouteCard(route: RouteData, onClick: () -> Unit) {
    Card(Modifier.width(248.dp).clickable(onClick = onClick), shape = RoundedCornerShape(18.dp)) {
        Column {
            Box {
                Image(
                    painterResource(
                        when (route.id) {
                            1 -> R.drawable.onboarding_1
                            3 -> R.drawable.onboarding_3
                            else -> R.drawable.onboarding_2
                        }
                    ),
                    null,
                    Modifier.fillMaxWidth().height(112.dp),
                    contentScale = ContentScale.Crop
                )
                Surface(
                    modifier = Modifier.padding(9.dp),
                    shape = RoundedCornerShape(30.dp),
                    color = MaterialTheme.colorScheme.surface.copy(alpha = 0.92f),
                ) {
                    AutoFitText(
                        route.routeType,
                        Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                // The text is white because it sits on top of the photo, not on the card surface.
                Text("★ ${route.rating}", Modifier.align(Alignment.TopEnd).padding(9.dp), color = Color.White, fontWeight = FontWeight.Bold)
            }
            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(5.dp)) {
                Text(route.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, maxLines = 1)
                // Distance is shown exactly as stored, while duration goes through
                // formatRouteDuration.
                Text("${route.distance}  •  ${route.duration.formatRouteDuration()}", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

/**
 * runCatching turns any failure into null, for example the SecurityException that
 * getLastKnownLocation throws without permission, or a missing service. Among all enabled
 * providers, the fix with the largest time, meaning the newest one, wins. If no provider has a
 * cached fix, the result is null.
 */
private fun Context.readLastLocation(): GeoPoint? = runCatching {
    val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    manager.getProviders(true)
        .mapNotNull { provider -> manager.getLastKnownLocation(provider) }
        .maxByOrNull { it.time }
        ?.let { GeoPoint(it.latitude, it.longitude) }
}.getOrNull()

/**
 * Builds an hours label from a duration string. A string that already contains "мин" is passed
 * through trimmed and unchanged.
 */
internal fun String.formatRouteDuration(): String {
    val raw = trim()
    if (raw.contains("мин")) return raw
    // Only the first run of digits counts. The trimmed raw string is returned when there are no
    // digits or when the digits overflow Int, because toIntOrNull gives null in that case.
    val value = Regex("(\\d+)").find(raw)?.value?.toIntOrNull() ?: return raw
    // Chooses the word form by value: 1 gives "1 час 0 минут", 3 gives "3 часа 0 минут", and 0, 5,
    // 12 and anything else outside 1 to 4 give the "часов" form, for example "12 часов 0 минут".
    return when (value) {
        1 -> "1 час 0 минут"
        in 2..4 -> "$value часа 0 минут"
        else -> "$value часов 0 минут"
    }
}
