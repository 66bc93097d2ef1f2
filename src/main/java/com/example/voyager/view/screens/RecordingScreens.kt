/*
 * The screens of a recorded walk. RouteTrackingContent records from the moment it opens: it counts
 * the elapsed seconds and sums the distance between the location fixes the device reports, while
 * location permission is granted. The save, summary and share screens show or pass on what was
 * recorded, and AddPoiContent names a point of interest on the way.
 */
package com.example.voyager.view.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.example.voyager.model.GeoPoint
import com.example.voyager.model.RouteData
import com.example.voyager.view.components.AppButton
import com.example.voyager.view.components.AppTextField
import kotlinx.coroutines.delay
import java.util.Locale

/**
 * A null selectedRoute means a free walk, with no trail on the map and the generic title.
 * Finishing hands the current metres and seconds to onFinishTracking, and what happens to them is
 * the caller's choice.
 */
@Composable
fun RouteTrackingContent(
    selectedRoute: RouteData?,
    onBack: () -> Unit,
    onAddPoi: () -> Unit,
    onFinishTracking: (Double, Long) -> Unit,
    onCamera: () -> Unit
) {
    val context = LocalContext.current
    // Saveable, so the walk goes on counting after a visit to the point-of-interest or camera
    // screen.
    var seconds by rememberSaveable { mutableLongStateOf(0L) }
    var meters by rememberSaveable { mutableDoubleStateOf(0.0) }
    // This uses plain remember, as a Location cannot go into a saved bundle. After a return, the
    // first fix therefore only sets lastFix, and the way walked while away is not added to meters.
    var lastFix by remember { mutableStateOf<Location?>(null) }

    // Keyed on Unit, the loop starts when this content enters composition and is cancelled when it
    // leaves. Time spent on another screen is therefore not counted, and the saved seconds carry
    // on from where they stopped. Each tick waits at least a second before adding one, so the
    // count can fall slightly behind the clock.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1000)
            seconds++
        }
    }
    DisposableEffect(Unit) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The first fix only sets lastFix. After that, each fix adds its straight-line distance in
        // metres from the previous fix. Fixes 12 m and then 5 m apart take meters from 0 to 12 to
        // 17.
        val listener = LocationListener { fix ->
            lastFix?.let { meters += it.distanceTo(fix) }
            lastFix = fix
        }
        // Permission is checked once, when the effect starts. Granting it later while this screen
        // stays open starts no updates, and without it meters stays at 0.
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        if (granted) {
            // Asks for GPS fixes about once a second, with no minimum distance, delivered on the
            // main looper, so the listener writes the Compose state on the main thread.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper())
        }
        // Removing the listener when this content leaves stops the updates. This runs whether or
        // not updates were requested.
        onDispose { manager.removeUpdates(listener) }
    }

    // A local copy is needed because lastFix is a delegated var and cannot be smart-cast. Until
    // the first fix, the map centres on GeoPoint.DEFAULT_KARELIA with no marker.
    val position = lastFix
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        OsmRouteMap(
            Modifier.fillMaxWidth().height(260.dp).clipToBounds(),
            showTrail = selectedRoute != null,
            point = position?.let { GeoPoint(it.latitude, it.longitude) } ?: GeoPoint.DEFAULT_KARELIA,
            showPointMarker = position != null,
            trail = selectedRoute?.mapPoints.orEmpty(),
            waypointNames = selectedRoute?.points.orEmpty()
        )
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(selectedRoute?.title ?: "Запись маршрута", style = MaterialTheme.typography.headlineMedium)
            WalkFigures(meters, seconds)
            AppButton("Завершить") { onFinishTracking(meters, seconds) }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(onClick = onAddPoi) { Text("Точка интереса") }
                OutlinedButton(onClick = onCamera) { Text("Камера") }
            }
            TextButton(onClick = onBack) { Text("Назад") }
        }
    }
}

@Composable
fun AddPoiContent(onBack: () -> Unit, onPoiAdded: () -> Unit) {
    var name by remember { mutableStateOf("") }
    var error by remember { mutableStateOf(false) }
    RecordingColumn("Новая точка интереса", onBack) {
        AppTextField(name, { name = it; error = false }, "Название", isError = error)
        if (error) Text("Введите название точки", color = MaterialTheme.colorScheme.error)
        // isBlank also rejects a name made only of spaces. The error flag is set only here and is
        // cleared by the next edit.
        AppButton("Добавить") { if (name.isBlank()) error = true else onPoiAdded() }
    }
}

@Composable
fun SaveRouteContent(
    distanceMeters: Double,
    durationSeconds: Long,
    onBack: () -> Unit,
    onRouteSaved: () -> Unit
) {
    RecordingColumn("Сохранить маршрут", onBack) {
        WalkFigures(distanceMeters, durationSeconds)
        AppButton("Сохранить", onRouteSaved)
    }
}

@Composable
fun RouteSummaryContent(
    distanceMeters: Double,
    durationSeconds: Long,
    onBack: () -> Unit,
    onShare: () -> Unit
) {
    RecordingColumn("Итоги прогулки", onBack) {
        WalkFigures(distanceMeters, durationSeconds)
        AppButton("Поделиться", onShare)
    }
}

@Composable
fun ShareRouteContent(onBack: () -> Unit) {
    SimpleScreen("Share route", "Share your route with friends.", onBack)
}

/**
 * content is a plain composable, but it is called inside the Column. What it emits stacks between
 * the title and the back button with the same 12 dp spacing.
 */
@Composable
private fun RecordingColumn(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(title, style = MaterialTheme.typography.headlineMedium)
        content()
        TextButton(onClick = onBack) { Text("Назад") }
    }
}

/**
 * The two Texts have no container of their own, so they lay out in the caller's Column.
 */
@Composable
private fun WalkFigures(meters: Double, seconds: Long) {
    // formatDistance truncates, so 999.9 m shows as "999 м". From 1000 m it switches to kilometres
    // with a Russian decimal comma, so 1500 gives "1,5 км".
    Text("Расстояние: ${formatDistance(meters)}")
    Text("Время: ${formatDuration(seconds)}")
}

// Whole metres below a kilometre, kilometres with one decimal above.
private fun formatDistance(meters: Double): String =
    if (meters < 1000) "${meters.toInt()} м" else String.format(Locale("ru", "RU"), "%.1f км", meters / 1000)

// Minutes and seconds, with hours in front once there are any: 61 gives "01:01", 3661 "1:01:01".
private fun formatDuration(seconds: Long): String {
    // Hours are neither padded nor wrapped at a day, so 90000 seconds gives "25:00:00".
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return if (h > 0) String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) else String.format(Locale.ROOT, "%02d:%02d", m, s)
}
