/*
 * Paints an animated mountain-and-aurora landscape into whatever box the modifier gives, using
 * only canvas drawing. The top-level helpers are pure functions that turn the box width and height
 * into Paths, or into a list of TrailTicks, using fractions of the box. TrailScene builds all of
 * these once per size inside drawWithCache, then paints them back to front in onDrawBehind so that
 * later layers cover earlier ones. Three infinite float animations feed only the draw phase:
 * curtain drift, twinkle, and a brightness pulse. The trail geometry comes from TrailLayout's
 * point and half-width functions, sampled at a parameter t from 0 to 1.
 */
package com.example.voyager.view.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.withTransform
import com.example.voyager.ui.theme.SceneAuroraGreen as sceneAuroraGreen
import com.example.voyager.ui.theme.SceneAuroraPink as sceneAuroraPink
import com.example.voyager.ui.theme.SceneAuroraViolet as sceneAuroraViolet
import com.example.voyager.ui.theme.SceneGroundBottom as sceneGroundBottom
import com.example.voyager.ui.theme.SceneGroundTop as sceneGroundTop
import com.example.voyager.ui.theme.SceneMist as sceneMist
import com.example.voyager.ui.theme.SceneMoon as sceneMoon
import com.example.voyager.ui.theme.SceneMoonCrater as sceneMoonCrater
import com.example.voyager.ui.theme.SceneRidgeDark as sceneRidgeDark
import com.example.voyager.ui.theme.SceneRidgeFar as sceneRidgeFar
import com.example.voyager.ui.theme.SceneRidgeLight as sceneRidgeLight
import com.example.voyager.ui.theme.SceneSkyBottom as sceneSkyBottom
import com.example.voyager.ui.theme.SceneSkyTop as sceneSkyTop
import com.example.voyager.ui.theme.SceneSnow as sceneSnow
import com.example.voyager.ui.theme.SceneSnowCap as sceneSnowCap
import com.example.voyager.ui.theme.SceneStar as sceneStar
import com.example.voyager.ui.theme.SceneTreeFar as sceneTreeFar
import com.example.voyager.ui.theme.SceneTreeMid as sceneTreeMid
import com.example.voyager.ui.theme.SceneTreeNear as sceneTreeNear
import com.example.voyager.ui.theme.SceneVignette as sceneVignette
import com.example.voyager.ui.theme.TrailPaper as trailPaper
import com.example.voyager.ui.theme.TrailPaperEdge as trailPaperEdge
import com.example.voyager.ui.theme.TrailPaperTick as trailPaperTick
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * One full turn in radians. Multiplying a fraction of a tile by it makes every sine below complete
 * whole cycles across that tile.
 */
private const val TWO_PI = 6.2831855f

// Deterministic pseudo-random value in [0, 1) for an index and a seed.
private fun prand(i: Int, seed: Int): Float {
    val m = 997L
    // Both products are widened to Long before the xor. Adding m before the second modulo lifts a
    // negative remainder into 0..996, so the result is at most 996/997. For example, i = 0 with
    // seed = 0 gives 0.
    return (((seed * 19349663L) xor (i * 73856093L)) % m + m) % m / 997f
}

// Two layered sine waves across one tile, used for mist bands and the ground line.
private fun waveY(x: Float, tile: Float, baseY: Float, amp: Float, phase: Float): Float {
    // t runs from 0 to 2π across the tile and both terms use whole-number frequencies (2 and 5).
    // The wave therefore has the same height at x = 0 and x = tile, so copies placed side by side
    // join without a step.
    val t = x / tile * TWO_PI
    return baseY + sin(2f * t + phase) * amp + amp * 0.45f * sin(t * 5f + phase * 1.7f)
}

// An aurora curtain: a wavy top edge and a bottom edge hanging [len] below it with varying depth.
private fun buildCurtain(tile: Float, baseY: Float, amp: Float, len: Float, phase: Float): Path = Path().apply {
    // This is the same shape as waveY, but with a third harmonic and a 0.5 weight. The frequencies
    // are still whole numbers, so the top edge matches itself at both ends of the tile.
    fun top(x: Float): Float {
        val t = x / tile * TWO_PI
        return baseY + sin(2f * t + phase) * amp + amp * 0.5f * sin(t * 3f + phase * 1.3f)
    }

    // The depth factor ranges from 0.10 to 1.0 of len. With len = 0.3h, the bottom edge hangs
    // between 0.03h and 0.3h below the top edge.
    fun bottom(x: Float): Float =
        top(x) + len * (0.55f + 0.45f * sin(x / tile * TWO_PI * 3f + phase * 0.7f + 1f))

    moveTo(0f, top(0f))
    for (i in 1..64) {
        val x = i * tile / 64f
        lineTo(x, top(x))
    }
    // The bottom edge is traced right to left after the top edge is traced left to right, so the
    // outline runs around the shape once and never crosses itself before close().
    for (i in 64 downTo 0) {
        val x = i * tile / 64f
        lineTo(x, bottom(x))
    }
    close()
}

/**
 * The ridge line of the left face, from its foot up to the summit at (0.6w, 0.335h). It is an open
 * path through the same points heroLeftFace uses.
 */
private fun heroLeftEdge(w: Float, h: Float): Path = Path().apply {
    moveTo(0.16f * w, 0.66f * h)
    cubicTo(w * 0.24f, h * 0.615f, w * 0.29f, h * 0.575f, w * 0.34f, h * 0.545f)
    lineTo(0.365f * w, 0.532f * h)
    lineTo(0.385f * w, h * 0.545f)
    cubicTo(w * 0.45f, h * 0.48f, w * 0.53f, h * 0.4f, w * 0.6f, h * 0.335f)
}

/**
 * The right ridge line, from the summit down to (0.8w, 0.66h). TrailScene strokes it as a thin
 * snow highlight.
 */
private fun heroRightEdge(w: Float, h: Float): Path = Path().apply {
    moveTo(0.6f * w, 0.335f * h)
    cubicTo(w * 0.635f, h * 0.4f, w * 0.65f, h * 0.44f, w * 0.665f, h * 0.475f)
    lineTo(0.685f * w, 0.5f * h)
    cubicTo(w * 0.72f, h * 0.55f, w * 0.76f, h * 0.61f, w * 0.8f, h * 0.66f)
}

/**
 * Follows the left ridge to the summit, then drops straight down the seam at x = 0.6w to 0.66h.
 * heroRightFace shares that seam, so the dark and light faces meet with no gap.
 */
private fun heroLeftFace(w: Float, h: Float): Path = Path().apply {
    moveTo(0.16f * w, h * 0.66f)
    cubicTo(w * 0.24f, h * 0.615f, w * 0.29f, h * 0.575f, w * 0.34f, h * 0.545f)
    lineTo(0.365f * w, 0.532f * h)
    lineTo(0.385f * w, h * 0.545f)
    cubicTo(w * 0.45f, h * 0.48f, w * 0.53f, h * 0.4f, w * 0.6f, h * 0.335f)
    lineTo(w * 0.6f, h * 0.66f)
    close()
}

/**
 * Mirrors heroLeftFace on the lit side: ridge down to (0.8w, 0.66h), then back along the base to
 * the seam at x = 0.6w.
 */
private fun heroRightFace(w: Float, h: Float): Path = Path().apply {
    moveTo(w * 0.6f, 0.335f * h)
    cubicTo(w * 0.635f, h * 0.4f, w * 0.65f, h * 0.44f, w * 0.665f, h * 0.475f)
    lineTo(0.685f * w, 0.5f * h)
    cubicTo(w * 0.72f, h * 0.55f, w * 0.76f, h * 0.61f, w * 0.8f, h * 0.66f)
    lineTo(w * 0.6f, h * 0.66f)
    close()
}

/**
 * The upper boundary climbs to the summit and follows the right ridge's first curve to (0.665w,
 * 0.475h). The lower boundary then zigzags back between about 0.44h and 0.478h, which gives the
 * snow line a jagged edge.
 */
private fun heroCap(w: Float, h: Float): Path = Path().apply {
    moveTo(0.545f * w, 0.415f * h)
    cubicTo(w * 0.565f, h * 0.385f, w * 0.58f, h * 0.36f, w * 0.6f, h * 0.335f)
    cubicTo(w * 0.635f, h * 0.4f, w * 0.65f, h * 0.44f, w * 0.665f, h * 0.475f)
    lineTo(0.645f * w, h * 0.44f)
    lineTo(0.625f * w, h * 0.475f)
    lineTo(w * 0.6f, h * 0.44f)
    lineTo(0.575f * w, h * 0.478f)
    lineTo(w * 0.555f, h * 0.44f)
    close()
}

/**
 * A full-width band with its floor at 0.62h. Its two highest points are the curve ends at (0.3w,
 * 0.46h) and (0.75w, 0.44h).
 */
private fun farRidge(w: Float, h: Float): Path = Path().apply {
    moveTo(0f, h * 0.62f)
    lineTo(0f, h * 0.52f)
    cubicTo(w * 0.04f, h * 0.5f, w * 0.07f, h * 0.485f, w * 0.1f, h * 0.5f)
    cubicTo(w * 0.16f, h * 0.53f, w * 0.22f, h * 0.475f, w * 0.3f, h * 0.46f)
    cubicTo(w * 0.38f, h * 0.475f, w * 0.44f, h * 0.51f, w * 0.52f, h * 0.5f)
    cubicTo(w * 0.6f, h * 0.49f, w * 0.68f, h * 0.445f, w * 0.75f, h * 0.44f)
    cubicTo(w * 0.83f, h * 0.455f, w * 0.9f, h * 0.5f, w * 0.95f, h * 0.5f)
    lineTo(w, h * 0.52f)
    lineTo(w, h * 0.62f)
    close()
}

/**
 * Two small closed patches whose apexes sit exactly on the far ridge's two peaks. They read as
 * snow dusting when drawn over farRidge.
 */
private fun farRidgeDust(w: Float, h: Float): Path = Path().apply {
    moveTo(0.26f * w, 0.478f * h)
    lineTo(0.3f * w, 0.46f * h)
    lineTo(0.34f * w, 0.478f * h)
    lineTo(0.315f * w, 0.472f * h)
    lineTo(0.29f * w, 0.486f * h)
    close()
    moveTo(0.71f * w, 0.458f * h)
    lineTo(0.75f * w, 0.44f * h)
    lineTo(0.79f * w, 0.458f * h)
    lineTo(0.765f * w, 0.452f * h)
    lineTo(w * 0.74f, h * 0.466f)
    close()
}

/**
 * A hump rising from the left edge to about (0.13w, 0.635h) and falling to (0.42w, 0.72h). close()
 * returns along the flat line y = 0.72h.
 */
private fun foothill(w: Float, h: Float): Path = Path().apply {
    moveTo(0f, h * 0.72f)
    cubicTo(w * 0.05f, h * 0.67f, w * 0.09f, h * 0.64f, w * 0.13f, h * 0.635f)
    cubicTo(w * 0.19f, h * 0.645f, w * 0.24f, h * 0.665f, w * 0.3f, h * 0.685f)
    cubicTo(w * 0.35f, h * 0.7f, w * 0.38f, h * 0.71f, w * 0.42f, h * 0.72f)
    close()
}

// A wavy band of constant [thickness] spanning one tile.
private fun mistBand(tile: Float, baseY: Float, thickness: Float, amp: Float, phase: Float): Path = Path().apply {
    // Both edges use the same waveY call, and the lower one is shifted by thickness. The band
    // therefore keeps one height everywhere and repeats seamlessly per tile.
    moveTo(0f, waveY(0f, tile, baseY, amp, phase))
    for (i in 1..48) {
        val x = i * tile / 48f
        lineTo(x, waveY(x, tile, baseY, amp, phase))
    }
    for (i in 48 downTo 0) {
        val x = i * tile / 48f
        lineTo(x, waveY(x, tile, baseY, amp, phase) + thickness)
    }
    close()
}

// Groups of three-tiered conifers spread evenly across [w], jittered by [seed].
private fun buildTreeBand(w: Float, baseY: Float, height: Float, groups: Int, seed: Int): Path = Path().apply {
    for (g in 0 until groups) {
        // Each group sits at the centre of its equal slot, shifted by up to ±1.5 % of w. With w =
        // 1000 and 9 groups, group 0 centres near 55.6 ± 15.
        val groupX = (g + 0.5f) * w / groups + 0.03f * w * (prand(g, seed) - 0.5f)
        val extra = (g * 7 + seed) % 3
        // extra is 0..2, so a group has 3 to 5 trees. With seed 41 and g = 0, extra = 41 % 3 = 2,
        // which gives five trees.
        val count = extra + 3
        for (k in 0 until count) {
            // Subtracting (extra + 2) / 2 centres the row on groupX. Five trees sit at −2..2
            // spacings of 0.016w, four at −1.5..1.5, three at −1..1. Each tree is then nudged by
            // up to ±0.3 % of w.
            val x = (k - (extra + 2) / 2f) * w * 0.016f + groupX + 0.006f * w * (prand(g * 9 + k, seed + 1) - 0.5f)
            // The height factor runs from 0.55 to just under 1.4 times the band height. Different
            // seeds (seed + 1, + 3, + 5) keep position, height and foot jitter from moving
            // together.
            val treeHeight = (prand(g * 13 + k, seed + 3) * 0.85f + 0.55f) * height
            val halfWidth = 0.34f * treeHeight
            val foot = baseY + 0.04f * treeHeight * (prand(g + k, seed + 5) - 0.5f)
            // Tiers lift by 0, 0.26 and 0.52 of the tree height and are each 0.42 tall, so they
            // overlap. Their widths are 1, 0.76 and 0.52 of halfWidth. The top apex sits 0.94 of
            // the tree height above the foot.
            for (tier in 0 until 3) {
                val lift = 0.26f * tier
                val tierTop = foot - (lift + 0.42f) * treeHeight
                val tierHalf = (1f - tier * 0.24f) * halfWidth
                val tierBottom = foot - lift * treeHeight
                val tierMid = (tierTop + tierBottom) / 2f
                moveTo(x, tierTop)
                val control = tierHalf * 0.55f
                // The control point sits at 0.55 of the half-width on the mid line, slightly
                // outside the straight side. Each tier side bulges a little outward.
                quadraticBezierTo(x + control, tierMid, x + tierHalf, tierBottom)
                lineTo(x - tierHalf, tierBottom)
                quadraticBezierTo(x - control, tierMid, x, tierTop)
                close()
            }
        }
    }
}

private fun groundPath(w: Float, h: Float): Path = Path().apply {
    // Uses tile = w, so the ground line makes exactly one wave period across the box. Its height
    // varies by about ±1 % of h around 0.705h.
    val baseY = 0.705f * h
    val amp = 0.006f * h
    moveTo(0f, waveY(0f, w, baseY, amp, 0.8f))
    for (i in 1..48) {
        val x = i * w / 48
        lineTo(x, waveY(x, w, baseY, amp, 0.8f))
    }
    // Dropping to both bottom corners makes the fill reach the bottom edge of the box.
    lineTo(w, h)
    lineTo(0f, h)
    close()
}

// Trail point at [t] plus its unit normal: [x, y, normalX, normalY].
private fun trailFrame(t: Float, w: Float, h: Float): FloatArray {
    val x = TrailLayout.pointX(t, w)
    val y = TrailLayout.pointY(t, h)
    val ahead = t + 0.01f
    val behind = t - 0.01f
    // A central difference over ±0.01 of t. The clamps make it one-sided at t = 0 and t = 1, so
    // TrailLayout is never sampled outside 0..1.
    val dx = TrailLayout.pointX(ahead.coerceAtMost(1f), w) - TrailLayout.pointX(behind.coerceAtLeast(0f), w)
    val dy = TrailLayout.pointY(ahead.coerceAtMost(1f), h) - TrailLayout.pointY(behind.coerceAtLeast(0f), h)
    // The floor keeps the division finite if the two sampled points coincide.
    val len = sqrt(dx * dx + dy * dy).coerceAtLeast(0.0001f)
    // Rotates the tangent (dx, dy) by 90°. For example, dx = 3, dy = 4 gives len = 5 and normal
    // (−0.8, 0.6).
    return floatArrayOf(x, y, -dy / len, dx / len)
}

private fun buildTrailRibbon(w: Float, h: Float, widthMul: Float, offsetMul: Float): Path {
    val path = Path()
    val outerEdge = ArrayList<Offset>(65)
    val innerEdge = ArrayList<Offset>(65)
    // 65 samples at t = 0, 1/64, …, 1 match the capacity given to both edge lists.
    for (i in 0..64) {
        val t = i.toFloat() / 64
        val (px, py, nx, ny) = trailFrame(t, w, h)
        val half = TrailLayout.halfWidth(t, w) * widthMul
        val shift = TrailLayout.halfWidth(t, w) * offsetMul
        val outer = half + shift
        outerEdge.add(Offset(nx * outer + px, outer * ny + py))
        // The two edges sit at shift ± half along the normal. With half-width 10, widthMul 1 and
        // offsetMul 0.5, outer = 15 and inner = −5. With offsetMul 0, the ribbon is centred on the
        // trail.
        val inner = shift - half
        innerEdge.add(Offset(px + nx * inner, py + ny * inner))
    }
    path.moveTo(outerEdge[0].x, outerEdge[0].y)
    for (p in outerEdge) {
        path.lineTo(p.x, p.y)
    }
    // The inner edge is walked backward so the outline goes out along one side and back along the
    // other, forming one closed ribbon.
    for (i in innerEdge.size - 1 downTo 0) {
        path.lineTo(innerEdge[i].x, innerEdge[i].y)
    }
    path.close()
    return path
}

/**
 * An open polyline offset from the trail centre by offsetMul times the half-width. Values of ±0.35
 * put both lines inside the narrow ribbon, which spans ±1.
 */
private fun buildTrailLine(w: Float, h: Float, offsetMul: Float): Path {
    val path = Path()
    for (i in 0..64) {
        val t = i.toFloat() / 64
        val frame = trailFrame(t, w, h)
        val shift = TrailLayout.halfWidth(t, w) * offsetMul
        val x = frame[0] + frame[2] * shift
        val y = frame[1] + frame[3] * shift
        if (i == 0) {
            path.moveTo(x, y)
        } else {
            path.lineTo(x, y)
        }
    }
    return path
}

// One cross tick: a line from (x1, y1) to (x2, y2) drawn width pixels wide.
private class TrailTick(val x1: Float, val y1: Float, val x2: Float, val y2: Float, val width: Float)

// Cross ticks across the trail at six evenly spaced points.
private fun buildTrailTicks(w: Float, h: Float): List<TrailTick> {
    val ticks = ArrayList<TrailTick>()
    for (i in 1 until 7) {
        // t takes the values 1/7 to 6/7, so no tick falls on the trail's ends.
        val t = i / 7f
        val frame = trailFrame(t, w, h)
        val half = TrailLayout.halfWidth(t, w) * 0.8f
        val px = frame[0]
        val nx = frame[2]
        val py = frame[1]
        val ny = frame[3]
        // With a half-width of 20, half is 16 and the stroke is 1.92 px. The stroke width never
        // drops below 1 px.
        val width = (half * 0.12f).coerceAtLeast(1f)
        // The tick runs from +half to −half along the normal, crossing the trail at right angles.
        ticks.add(TrailTick(nx * half + px, ny * half + py, px - nx * half, py - ny * half, width))
    }
    return ticks
}

/**
 * A walking trail through the mountains — forested foothills and rocky alpine ridges
 * sweeping down to a winding path under a deep blue sky and the aurora borealis.
 *
 * All landmark shapes live in local fractions so they scale with any box.
 */
@Composable
fun TrailScene(
    modifier: Modifier = Modifier,
    animated: Boolean = true,
) {
    // All three loops run whether or not animated is set. When animated is false, onDrawBehind
    // ignores their values.
    val transition = rememberInfiniteTransition()

    // Slow, lazy drift of the aurora curtains, one unit per ~22 s. It restarts at 100, where every
    // curtain has drifted a whole number of tiles, so the loop is seamless.
    val curtainScroll by transition.animateFloat(
        initialValue = 0f, targetValue = 100f,
        animationSpec = infiniteRepeatable(tween(2200000, easing = LinearEasing), RepeatMode.Restart),
    )
    // Gentle star twinkle, one unit per 5.2 s. It restarts at 10, where the 1.3 and 0.8 rates below
    // also finish whole cycles, so no sparkle or snowflake snaps.
    val twinkle by transition.animateFloat(
        initialValue = 0f, targetValue = 10f,
        animationSpec = infiniteRepeatable(tween(52000, easing = LinearEasing), RepeatMode.Restart),
    )
    // Slow breathing pulse of the aurora brightness.
    val auroraBreath by transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(9000, easing = LinearEasing), RepeatMode.Restart),
    )

    // ── Brushes with fixed geometry: built once, reused every frame ─────────────────
    val skyBrush = remember {
        // Left without startY/endY, the gradient stretches over whatever rectangle it fills, so it
        // needs no size and can be kept across sizes.
        Brush.verticalGradient(listOf(sceneSkyTop, sceneSkyBottom))
    }

    // The cache block reads no animated state, so its paths and brushes are rebuilt only when the
    // size changes. The animated values are read only inside onDrawBehind, so each tick just
    // repaints.
    Spacer(
        modifier.drawWithCache {
            val w = size.width
            val h = size.height

            // ── Paths and brushes built once per size ───────────────────────────────
            // Curtains span a tile wider than the canvas; two copies side by side let
            // the drift wrap seamlessly.
            val curtainTile = w * 1.6f
            // Also serves as the bottom of pinkBrush, and pinkHeight bounds the sky-top glow
            // strip.
            val curtainHeight = h * 0.3f
            val pinkHeight = h * 0.26f
            val curtainStart = h * 0.03f

            // The curtains differ in base height, amplitude, depth and phase, so their wavy edges
            // never line up.
            val curtain1 = buildCurtain(curtainTile, h * 0.055f, h * 0.020f, curtainHeight, 0.6f)
            val curtain2 = buildCurtain(curtainTile, h * 0.105f, h * 0.016f, pinkHeight, 2.4f)
            val curtain3 = buildCurtain(curtainTile, curtainStart, h * 0.013f, h * 0.20f, 4.4f)

            // Fading to transparent by 0.40h makes the curtain fill and its rays vanish toward the
            // mountains.
            val greenBrush = Brush.verticalGradient(
                colors = listOf(
                    sceneAuroraGreen.copy(alpha = 0.30f),
                    sceneAuroraGreen.copy(alpha = 0.06f),
                    Color.Transparent,
                ),
                startY = curtainStart, endY = h * 0.40f,
            )
            val violetBrush = Brush.verticalGradient(
                colors = listOf(
                    sceneAuroraViolet.copy(alpha = 0.26f),
                    sceneAuroraViolet.copy(alpha = 0.05f),
                    Color.Transparent,
                ),
                startY = h * 0.06f, endY = h * 0.42f,
            )
            // Paired with curtain3 in the draw loop below.
            val pinkBrush = Brush.verticalGradient(
                colors = listOf(sceneAuroraPink.copy(alpha = 0.14f), Color.Transparent),
                startY = h * 0.02f, endY = curtainHeight,
            )

            val leftFace = heroLeftFace(w, h)
            val rightFace = heroRightFace(w, h)
            val cap = heroCap(w, h)
            val rightEdge = heroRightEdge(w, h)

            val farRidgePath = farRidge(w, h)
            val farRidgeDustPath = farRidgeDust(w, h)
            val foothillPath = foothill(w, h)

            // Built on the 1.6w curtain tile and never translated, so the bands simply run past
            // the right edge of the box.
            val mist1 = mistBand(curtainTile, h * 0.545f, h * 0.035f, h * 0.006f, 1.2f)
            val mist2 = mistBand(curtainTile, h * 0.635f, h * 0.030f, h * 0.005f, 3.1f)
            val mist3 = mistBand(curtainTile, h * 0.695f, h * 0.022f, h * 0.004f, 5.0f)

            // Base lines step down the screen (0.615h, 0.668h, 0.715h) while band heights grow
            // (0.04h, 0.075h, 0.115h), so nearer trees sit lower and stand taller.
            val trees1 = buildTreeBand(w, h * 0.615f, h * 0.040f, 9, 41)
            val trees2 = buildTreeBand(w, h * 0.668f, h * 0.075f, 7, 67)
            // Near trees are confined to the left 42 % of the width.
            val trees3 = buildTreeBand(w * 0.42f, h * 0.715f, h * 0.115f, 3, 83)
            val ground = groundPath(w, h)

            // The halo is 2.1 times the trail's half-width, and the core is exactly the
            // half-width.
            val ribbonWide = buildTrailRibbon(w, h, 2.1f, 0f)
            val ribbonNarrow = buildTrailRibbon(w, h, 1.0f, 0f)
            val trailLineA = buildTrailLine(w, h, 0.35f)
            val trailLineB = buildTrailLine(w, h, -0.35f)
            val ticks = buildTrailTicks(w, h)

            // The gradient runs in a straight line from the trail's t = 0 point to its t = 1
            // point, fading from 0.95 to 0.30 alpha along that axis.
            val trailBrush = Brush.linearGradient(
                colors = listOf(
                    trailPaper.copy(alpha = 0.95f),
                    trailPaper.copy(alpha = 0.30f),
                ),
                start = Offset(TrailLayout.pointX(0f, w), TrailLayout.pointY(0f, h)),
                end = Offset(TrailLayout.pointX(1f, w), TrailLayout.pointY(1f, h)),
            )
            // Starts at 0.70h, just above the highest the ground line can rise, so its top colour
            // covers the whole land edge.
            val groundBrush = Brush.verticalGradient(
                listOf(sceneGroundTop, sceneGroundBottom), startY = h * 0.70f, endY = h,
            )
            val mistBrush = Brush.verticalGradient(
                listOf(sceneMist.copy(alpha = 0.10f), Color.Transparent),
            )
            // Uses the same centre and radius as the moon glow circle drawn later, so the gradient
            // fills that circle exactly.
            val moonGlow = Brush.radialGradient(
                colors = listOf(sceneMoon.copy(alpha = 0.26f), Color.Transparent),
                center = Offset(w * 0.84f, h * 0.10f),
                radius = w * 0.34f,
            )
            // Clear at the middle and darkening outward to 0.42 alpha at 0.78 of the longer side.
            // Beyond that radius the edge colour holds.
            val vignetteBrush = Brush.radialGradient(
                colors = listOf(Color.Transparent, sceneVignette.copy(alpha = 0.42f)),
                center = Offset(w * 0.5f, h * 0.46f),
                radius = max(w, h) * 0.78f,
            )
            val skyTopGlow = Brush.verticalGradient(
                colors = listOf(sceneSkyTop.copy(alpha = 0.82f), Color.Transparent),
                startY = 0f, endY = pinkHeight,
            )

            // ── Seeded star field: [xPx, yPx, radiusPx, phase] × 34 ─────────────────
            val stars = ArrayList<FloatArray>(34)
            // 97 and 89 are prime, so for i below 34 every star gets a distinct x and y step. For
            // example, i = 1 lands at about (0.629w, 0.233h). Radii take seven steps from 0.0014w
            // up to about 0.0033w.
            for (i in 0 until 34) {
                stars.add(
                    floatArrayOf(
                        ((i * 61) % 97) / 97f * w,
                        ((i * 43) % 89) / 89f * (h * 0.44f) + h * 0.02f,
                        w * 0.0014f + w * 0.0022f * (((i * 29) % 7) / 7f),
                        i * 0.41f,
                    ),
                )
            }
            // Star sparkles: a few bright four-point flashes with a different phase.
            val sparkles = ArrayList<FloatArray>(6)
            // Sparkles span 0.06w to 0.94w and 0.04h to 0.34h. For example, i = 1 sits at about
            // (0.805w, 0.285h) with a base ray length of 0.012w.
            for (i in 0 until 6) {
                sparkles.add(
                    floatArrayOf(
                        (0.06f + 0.88f * (((i * 37) % 13) / 13f)) * w,
                        (0.04f + 0.30f * (((i * 53) % 11) / 11f)) * h,
                        w * 0.012f,
                        i * 1.3f,
                    ),
                )
            }
            // Snowflakes near the foreground.
            val snowflakes = ArrayList<FloatArray>(26)
            // Rows start at 0.73h and reach at most about 0.956h (16/17 of the 0.24h range), so
            // snow stays in the foreground.
            for (i in 0 until 26) {
                snowflakes.add(
                    floatArrayOf(
                        ((i * 71) % 101) / 101f * w,
                        h * 0.73f + h * 0.24f * (((i * 29) % 17) / 17f),
                        w * 0.0016f,
                        i * 0.7f,
                    ),
                )
            }

            onDrawBehind {
                // The fixed fallbacks give a still frame when animated is false.
                val scroll = if (animated) curtainScroll else 0f
                val twinkleT = if (animated) twinkle else 0.3f
                val breath = if (animated) auroraBreath else 0.4f
                // The pulse stays between 0.7 and 1.0. The still value 0.4 gives about 0.94.
                val auroraPulse = 0.7f + 0.3f * (0.5f + 0.5f * sin(breath * TWO_PI))

                // ── 1. Sky ──────────────────────────────────────────────────────────
                drawRect(skyBrush)

                // ── 2. Stars ────────────────────────────────────────────────────────
                for (s in stars) {
                    // Each star's phase s[3] shifts its sine, so stars peak at different times
                    // while alpha swings between 0.16 and 0.54.
                    val alpha = 0.16f + 0.38f * (0.5f + 0.5f * sin(twinkleT * TWO_PI + s[3]))
                    drawCircle(sceneStar, s[2], Offset(s[0], s[1]), alpha = alpha)
                }

                // ── 3. Aurora borealis: three curtain layers with their own drift ───
                listOf(
                    Triple(curtain3, pinkBrush, 0.05f),
                    Triple(curtain1, greenBrush, 0.08f),
                    Triple(curtain2, violetBrush, 0.12f),
                ).forEach { (curtain, brush, drift) ->
                    val offset = (scroll * drift * curtainTile) % curtainTile
                    // The drift offset is scroll × drift × curtainTile. For example, drift 0.08 on
                    // a 1.6w tile at scroll 0.5 gives 0.064w. The −6° rotation about (0.5w, 0.18h)
                    // is applied outside the translation, so curtains slide along the tilted axis.
                    withTransform({ rotate(-6f, Offset(w * 0.5f, h * 0.18f)) }) {
                        // One copy at −offset and one at curtainTile − offset. Together they cover
                        // the box while the drift moves.
                        val offsets = floatArrayOf(-offset, curtainTile - offset)
                        for (dx in offsets) {
                            withTransform({ translate(left = dx, top = 0f) }) {
                                // Soft fill...
                                drawPath(curtain, brush, alpha = 0.35f * auroraPulse)
                                // ...plus vertical rays clipped inside the curtain shape.
                                clipPath(curtain) {
                                    // The 46 columns across one tile are drawn as rectangles and
                                    // trimmed by clipPath to the curtain outline, so they read as
                                    // rays inside it.
                                    val bins = 46
                                    val colW = curtainTile / bins
                                    for (i in 0 until bins) {
                                        // breath × 4π makes the rays run through two brightness
                                        // cycles per breath loop. drift × 40 gives each layer its
                                        // own starting phase.
                                        val phase = i * 0.83f + breath * TWO_PI * 2f + drift * 40f
                                        // ray varies between 0.25 and 1.0 before being scaled by
                                        // the pulse and 0.5.
                                        val ray = 0.25f + 0.75f * (0.5f + 0.5f * sin(phase))
                                        // prand is deterministic, so column widths are 0.6 to just
                                        // under 1.4 of colW and stay the same every frame.
                                        // Neighbouring rays overlap or leave gaps without
                                        // flickering.
                                        val jitter = 0.6f + 0.8f * prand(i, 17)
                                        // Each rectangle spans 0.01h to 0.45h, tall enough to
                                        // cover any curtain. The clip trims it to shape.
                                        drawRect(
                                            brush = brush,
                                            topLeft = Offset(i * colW, h * 0.01f),
                                            size = Size(colW * jitter, h * 0.44f),
                                            alpha = ray * auroraPulse * 0.5f,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // ── 4. Moon: glow + disc + craters ──────────────────────────────────
                val cx = w * 0.84f
                // Same centre as the moonGlow brush.
                val cy = h * 0.10f
                val r = w * 0.055f
                // The moon glow, drawn at the same radius as the brush so the gradient reaches
                // transparent exactly at the circle's edge.
                drawCircle(moonGlow, radius = w * 0.34f, center = Offset(cx, cy))
                drawCircle(sceneMoon, radius = r, center = Offset(cx, cy), alpha = 0.95f)
                // Crater offsets and radii are fractions of r, so the craters scale with the disc.
                drawCircle(sceneMoonCrater, radius = r * 0.20f, center = Offset(cx - r * 0.30f, cy - r * 0.15f), alpha = 0.32f)
                drawCircle(sceneMoonCrater, radius = r * 0.13f, center = Offset(cx + r * 0.28f, cy + r * 0.30f), alpha = 0.28f)
                drawCircle(sceneMoonCrater, radius = r * 0.09f, center = Offset(cx + r * 0.05f, cy - r * 0.45f), alpha = 0.22f)

                // ── 5. Star sparkles (drawn over the aurora, under the land) ────────
                for (s in sparkles) {
                    // Runs at 1.3 times the star twinkle rate, so sparkles drift out of step with
                    // the stars.
                    val flash = (sin(twinkleT * TWO_PI * 1.3f + s[3]) * 0.5f + 0.5f)
                    val a = 0.25f + 0.55f * flash
                    // Ray length shrinks to 0.7 and grows back to 1.0 of the base length. The
                    // centre dot is 16 % of that length.
                    val len = s[2] * (0.7f + 0.3f * sin(twinkleT * TWO_PI + s[3]))
                    drawCircle(sceneStar, len * 0.16f, Offset(s[0], s[1]), alpha = a)
                    // Horizontal and vertical rays only — calligraphic and calm.
                    drawLine(sceneStar, Offset(s[0] - len, s[1]), Offset(s[0] + len, s[1]), strokeWidth = w * 0.0014f, cap = StrokeCap.Round, alpha = a * 0.8f)
                    drawLine(sceneStar, Offset(s[0], s[1] - len), Offset(s[0], s[1] + len), strokeWidth = w * 0.0014f, cap = StrokeCap.Round, alpha = a * 0.8f)
                }

                // ── 6. Far summit ridge with snow-dusted shoulders ──────────────────
                drawPath(farRidgePath, sceneRidgeFar, alpha = 0.85f)
                // Laid directly over the ridge so the patches sit on its peaks.
                drawPath(farRidgeDustPath, sceneSnowCap, alpha = 0.28f)

                // ── 7. Mist band 1 ──────────────────────────────────────────────────
                drawPath(mist1, mistBrush, alpha = 0.8f)

                // ── 8. Hero mountain: shadowed face + lit side ──────────────────────
                drawPath(leftFace, sceneRidgeDark)
                // The lit face shares the x = 0.6w seam with the dark face.
                drawPath(rightFace, sceneRidgeLight)
                drawPath(cap, sceneSnowCap, alpha = 0.9f)
                // A thin round-capped stroke along the right ridge line, which brightens the lit
                // edge.
                drawPath(
                    rightEdge, sceneSnowCap, alpha = 0.32f,
                    style = Stroke(width = w * 0.0035f, cap = StrokeCap.Round),
                )

                // ── 9. Mist band 2 ──────────────────────────────────────────────────
                drawPath(mist2, mistBrush, alpha = 0.9f)

                // ── 10. Foothill, far tree band, mid tree band ──────────────────────
                drawPath(foothillPath, sceneRidgeDark, alpha = 0.95f)
                // Both tree bands are painted before the ground, so the ground fill hides the
                // lower part of any tree that reaches below 0.70h.
                drawPath(trees1, sceneTreeFar, alpha = 0.75f)
                drawPath(trees2, sceneTreeMid)

                // ── 11. Ground land mass ────────────────────────────────────────────
                drawPath(ground, groundBrush)

                // ── 12. Mist band 3 — fog where the trail meets the ground ──────────
                drawPath(mist3, mistBrush, alpha = 0.7f)

                // ── 13. Trail: soft halo, luminous core, edges, stitching ───────────
                drawPath(ribbonWide, trailPaper, alpha = 0.08f)
                // Painting order here is halo, then core, then outline, then guide lines, then
                // ticks. Each later layer sits on top of the earlier ones.
                drawPath(ribbonNarrow, trailBrush)
                // Stroke widths here are fixed in pixels and do not scale with the box.
                drawPath(ribbonNarrow, trailPaperEdge, alpha = 0.40f, style = Stroke(width = 1.2f))
                // The two guide lines sit at ±0.35 of the half-width, inside the core.
                drawPath(trailLineA, trailPaperEdge, alpha = 0.16f, style = Stroke(width = 1f))
                drawPath(trailLineB, trailPaperEdge, alpha = 0.16f, style = Stroke(width = 1f))
                for (tick in ticks) {
                    // The tick endpoints reach 0.8 of the half-width, so each tick stays inside
                    // the narrow ribbon.
                    drawLine(
                        trailPaperTick,
                        Offset(tick.x1, tick.y1),
                        Offset(tick.x2, tick.y2),
                        strokeWidth = tick.width,
                        cap = StrokeCap.Round,
                        alpha = 0.45f,
                    )
                }

                // ── 14. Near trees — in front of the trail ──────────────────────────
                drawPath(trees3, sceneTreeNear)

                // ── 15. Snowflakes near the camera ──────────────────────────────────
                for (s in snowflakes) {
                    // Snow alpha stays between 0.06 and 0.16, at 0.8 times the twinkle rate.
                    val alpha = 0.06f + 0.10f * (0.5f + 0.5f * sin(twinkleT * TWO_PI * 0.8f + s[3]))
                    drawCircle(sceneSnow, s[2], Offset(s[0], s[1]), alpha = alpha)
                }

                // ── 16. Atmosphere: vignette and, finally, a subtle sky-top glow ────
                drawRect(vignetteBrush)
                // Drawn last, covering only the top pinkHeight strip, so it lies over the vignette
                // and the tops of the aurora.
                drawRect(skyTopGlow, size = Size(w, pinkHeight))
            }
        },
    )
}
