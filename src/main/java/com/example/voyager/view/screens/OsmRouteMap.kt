/*
 * Shows an osmdroid map inside Compose, with a clickable pin for each route, a drawn trail with
 * start, intermediate and finish markers, and an optional marker on the current point. One MapView
 * is built once per composition by createMap and then redrawn by an update lambda. That lambda
 * clears every overlay and rebuilds them from the current arguments, so no overlay carries over
 * between updates. Trail points are padded by withPoiWaypoints so there is a vertex for each
 * waypoint name, and route pins are bitmaps drawn by createRoutePin.
 */
package com.example.voyager.view.screens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color as AndroidColor
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

import com.example.voyager.model.GeoPoint as RouteGeoPoint
import com.example.voyager.model.RouteData

import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

/**
 * Used as the trail when the caller passes none, and its third point is where a new map is first
 * centred.
 */
private val demoTrail = listOf(
    GeoPoint(61.789, 34.359),
    GeoPoint(61.791, 34.363),
    GeoPoint(61.794, 34.367),
    GeoPoint(61.797, 34.371),
    GeoPoint(61.800, 34.375),
    GeoPoint(61.803, 34.379),
)

/**
 * Keeps a single MapView for as long as this call stays in the composition. The update lambda is
 * rebuilt whenever any of its keys changes, so AndroidView applies the new arguments to that same
 * view. If both route pins and a trail are shown, only the trail fits the camera.
 */
@Composable
fun OsmRouteMap(
    modifier: Modifier = Modifier,
    showTrail: Boolean = true,
    point: RouteGeoPoint = RouteGeoPoint.DEFAULT_KARELIA,
    showPointMarker: Boolean = false,
    trail: List<RouteGeoPoint> = emptyList(),
    waypointNames: List<String> = emptyList(),
    routes: List<RouteData> = emptyList(),
    onRouteClick: (RouteData) -> Unit = {},
    onMapReady: ((MapView) -> Unit)? = null,
) {
    val context = LocalContext.current
    val map = remember { createMap(context) }

    val updateMap: (MapView) -> Unit = remember(
        point, showPointMarker, routes, showTrail, trail, waypointNames, onMapReady, context, onRouteClick
    ) {
        { view: MapView ->
            view.overlays.clear()
            view.controller.setCenter(GeoPoint(point.latitude, point.longitude))
            if (showPointMarker) {
                val marker = Marker(view).apply {
                    position = GeoPoint(point.latitude, point.longitude)
                    title = "Вы здесь"
                    setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                }
                view.overlays.add(marker)
            }
            if (routes.isNotEmpty()) {
                // Each route gets a pin at its middle point, points[size / 2]. For 5 points that
                // is index 2; for 4 it is also index 2. Routes with no points get no pin.
                val markerPoints = routes.mapNotNull { route ->
                    val midPoint = route.mapPoints
                        .takeIf { it.isNotEmpty() }
                        ?.let { points ->
                            val mid = points[points.size / 2]
                            GeoPoint(mid.latitude, mid.longitude)
                        }
                    midPoint?.let { route to it }
                }
                markerPoints.forEach { (route, geoPoint) ->
                    val marker = Marker(view).apply {
                        position = geoPoint
                        title = route.title
                        snippet = "${route.routeType} • ${route.distance}"
                        icon = createRoutePin(context, route.routeType)
                        setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                        // Returning true marks the tap as handled, so the click goes to
                        // onRouteClick.
                        setOnMarkerClickListener { _, _ ->
                            onRouteClick(route)
                            true
                        }
                    }
                    view.overlays.add(marker)
                }
                // When a trail is shown, the trail branch sets the camera instead, so the route
                // pins are only fitted when there is no trail.
                if (!showTrail && markerPoints.isNotEmpty()) {
                    val boundingBox = BoundingBox.fromGeoPoints(markerPoints.map { it.second })
                    // The zoom is posted to the view's message queue rather than run at once, so
                    // it runs after this update returns. The padding is 100.
                    view.post { view.zoomToBoundingBox(boundingBox, true, 100) }
                }
            }
            if (showTrail) {
                // selectedTrail is never empty here, because an empty trail falls back to
                // demoTrail. That is why first() and last() below always have a point.
                val selectedTrail = if (trail.isEmpty()) demoTrail else trail.map { geoPoint ->
                    GeoPoint(geoPoint.latitude, geoPoint.longitude)
                }
                val routePoints = selectedTrail.withPoiWaypoints(waypointNames.size)
                view.overlays.add(
                    Polyline(view).apply {
                        setPoints(routePoints)
                        outlinePaint.color = AndroidColor.rgb(91, 77, 214)
                        outlinePaint.strokeWidth = 9f
                        title = "Маршрут Voyager"
                    }
                )
                val startMarker = Marker(view).apply {
                    position = routePoints.first()
                    title = "Старт"
                    setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                }
                val finishMarker = Marker(view).apply {
                    position = routePoints.last()
                    title = "Финиш"
                    setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                }
                view.overlays.add(startMarker)
                // Only the inner vertices get titles from waypointNames, in order. With demoTrail
                // and three names there are four inner points, and the fourth falls back to the
                // numbered default title.
                val intermediatePoints = routePoints.let { points ->
                    if (points.size > 2) points.subList(1, points.lastIndex) else emptyList()
                }
                intermediatePoints.forEachIndexed { index, geoPoint ->
                    val marker = Marker(view).apply {
                        position = geoPoint
                        title = waypointNames.getOrNull(index) ?: "Промежуточная точка ${index + 1}"
                        setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                    }
                    view.overlays.add(marker)
                }
                view.overlays.add(finishMarker)
                // A single-point trail gives no box to fit, so the camera stays on the centre set
                // above.
                if (routePoints.size > 1) {
                    val boundingBox = BoundingBox.fromGeoPoints(routePoints)
                    view.post { view.zoomToBoundingBox(boundingBox, true, 72) }
                }
            }
            view.invalidate()
            // Runs after every rebuild, not only the first one.
            onMapReady?.invoke(view)
        }
    }

    AndroidView(
        modifier = modifier,
        factory = { map },
        update = updateMap,
    )

    // Resumes the map when it enters the composition. On leaving, it pauses and detaches the map,
    // after which this remembered instance is not used again.
    DisposableEffect(map) {
        map.onResume()
        onDispose {
            map.onPause()
            map.onDetach()
        }
    }
}

/**
 * Adds midpoints until there are poiCount + 2 points, one for each name plus the start and finish.
 * It measures each segment as |Δlat| + |Δlon| in degrees and splits the longest one, with the
 * first segment winning a tie. Example: two points A–B and three names need 5 points. The first
 * split gives A,M,B. The two halves tie, so A–M is split next. Then M–B is the longest and is
 * split. A list that already has enough points, or fewer than two, is returned as it is.
 */
internal fun List<GeoPoint>.withPoiWaypoints(poiCount: Int): List<GeoPoint> {
    if (size < 2) return this

    val requiredPointCount = poiCount + 2 // старт + POI + финиш
    val result = toMutableList()

    while (result.size < requiredPointCount) {
        var insertIndex: Int? = null
        var maxDistance = 0.0

        // Split the longest segment (first one wins on ties)
        for (index in 0 until result.lastIndex) {
            val current = result[index]
            val next = result[index + 1]
            val distance = kotlin.math.abs(current.latitude - next.latitude) +
                kotlin.math.abs(current.longitude - next.longitude)
            if (insertIndex == null || distance > maxDistance) {
                maxDistance = distance
                insertIndex = index
            }
        }

        // The loop only runs when there are at least two points, so there is always a segment and
        // this break is never reached in practice.
        val index = insertIndex ?: break
        val current = result[index]
        val next = result[index + 1]
        result.add(
            index + 1,
            GeoPoint(
                (current.latitude + next.latitude) / 2.0,
                (current.longitude + next.longitude) / 2.0,
            ),
        )
    }

    return result
}

/**
 * Draws a 52×64 dp teardrop pin: a white outline with a soft shadow, a coloured disc and a glyph
 * picked from the trimmed, lowercased route type. Unknown types get the default glyph. At density
 * 2 the bitmap is 104×128 px, the radius is 42 px and the tip is at y = 124.
 */
private fun createRoutePin(context: Context, routeType: String): Drawable {
    val density = context.resources.displayMetrics.density
    // coerceAtLeast(1) keeps Bitmap.createBitmap from getting a zero size when the density is very
    // small.
    val width = (52 * density).toInt().coerceAtLeast(1)
    val height = (64 * density).toInt().coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(
        width,
        height,
        Bitmap.Config.ARGB_8888,
    )
    val canvas = Canvas(bitmap)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    val centerX = width / 2f
    val radius = 21f * density
    val tipY = height - 2f * density
    // The path starts on the left side of the disc, curves over the top to the right side, then
    // runs down to the tip and closes, giving the pin shape.
    val pinPath = Path().apply {
        moveTo(centerX - radius * 0.78f, 27f * density)
        cubicTo(
            centerX - radius * 1.25f,
            4f * density,
            centerX + radius * 1.25f,
            4f * density,
            centerX + radius * 0.78f,
            27f * density,
        )
        lineTo(centerX, tipY)
        close()
    }
    paint.color = AndroidColor.WHITE
    paint.setShadowLayer(3f * density, 0f, 2f * density, AndroidColor.argb(102, 0, 0, 0))
    canvas.drawPath(pinPath, paint)
    // The shadow is cleared so that the disc and the glyph drawn with the same paint have none.
    paint.clearShadowLayer()

    paint.color = AndroidColor.rgb(91, 77, 214)
    canvas.drawCircle(centerX, 22f * density, radius, paint)

    val emoji = when (routeType.trim().lowercase()) {
        "треккинг", "трекинг" -> "🔺"
        "велосипедный", "вело", "велосипед" -> "🚲"
        else -> "🥾"
    }
    paint.color = AndroidColor.WHITE
    paint.textAlign = Paint.Align.CENTER
    paint.textSize = 23f * density
    paint.typeface = Typeface.DEFAULT
    canvas.drawText(emoji, centerX, 30f * density, paint)

    return BitmapDrawable(context.resources, bitmap)
}

/**
 * Sets the global osmdroid configuration every time a map is made: a user agent and a tile cache
 * capped at 100 MiB that is trimmed to 80 MiB. It then builds a MAPNIK map with pinch zoom, no
 * zoom buttons and an initial zoom of 13.5.
 */
private fun createMap(context: Context): MapView {
    Configuration.getInstance().apply {
        userAgentValue = "Voyager/1.0 (Android; com.example.voyager; https://maps-client.example)"
        tileFileSystemCacheMaxBytes = 100L * 1024L * 1024L
        tileFileSystemCacheTrimBytes = 80L * 1024L * 1024L
    }

    return MapView(context).apply {
        setTileSource(TileSourceFactory.MAPNIK)
        setMultiTouchControls(true)
        controller.setZoom(13.5)
        controller.setCenter(demoTrail[2])
        setBuiltInZoomControls(false)
    }
}

/**
 * Shows the attribution text required for the OpenStreetMap tiles, so place it near the map.
 */
@Composable
fun MapAttribution(modifier: Modifier = Modifier) {
    Text(
        text = "© OpenStreetMap contributors",
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall,
    )
}
