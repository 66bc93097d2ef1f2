/*
 * Draws an animated foreground into a Spacer. A row of flat ovals scrolls leftward in two tiled
 * copies, snow flakes fall along looping paths, and a gradient band fades the bottom fifth into
 * the sky color. One infinite transition drives a value from 0 to 20 over 320 seconds. Geometry
 * that depends only on the canvas size is built once in the drawWithCache block, and only the draw
 * lambda reads the animated value, so each frame redraws without rebuilding that cache.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

import com.example.voyager.ui.theme.SceneMound as sceneMound
import com.example.voyager.ui.theme.SceneSkyBottom as sceneSkyBottom
import com.example.voyager.ui.theme.SceneSnow as sceneSnow

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

// Value of 2 pi as a float so it can be used to multiply with the flake progress.
private const val TWO_PI = (2.0 * PI).toFloat()

/**
 * Foreground layer of the trail scene. Front mounds sweep across the
 * screen continuously, and snow flakes drift down. The bottom is
 * softened by a vertical sky-color gradient so the scene fades out
 * toward the bottom of the screen.
 */
@Composable
fun TrailForeground(
    modifier: Modifier = Modifier,
    animate: Boolean = true,
) {
    val infinite = rememberInfiniteTransition()
    // t runs one unit per 16 seconds and restarts from 0 after reaching 20, where both 1.15 × t
    // and 0.55 × t below are whole numbers, so the mounds and flakes loop without a jump.
    val t by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 20f,
        animationSpec = infiniteRepeatable(
            animation = tween(320000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
    )

    Spacer(
        modifier = modifier.drawWithCache {
            val w = size.width
            val h = size.height
            // moundPeriod is the horizontal period of the oval row, because the bumps are spread
            // across 1.5 widths; two copies one period apart cover the screen.
            val moundPeriod = w * 1.5f
            val gradient = Brush.verticalGradient(
                colors = listOf(Color.Transparent, sceneSkyBottom.copy(alpha = 0.94f)),
                startY = h * 0.80f,
                endY = h,
            )
            val nBumps = 9
            // Each bump is [centerX, centerY, radiusX], and the modulo terms vary height and size
            // without randomness. For example, i = 1 gives y = 0.95h and a radius of about 0.102w.
            val bumps = Array(nBumps) { i ->
                floatArrayOf(
                    w * (i + 0.5f) * 1.5f / nBumps,
                    h * (0.93f + 0.05f * ((i * 17) % 5) / 5f),
                    w * (0.06f + 0.05f * ((i * 23) % 6) / 6f),
                )
            }
            val nFlakes = 18
            val drift = w * 0.16f

            onDrawBehind {
                // With animate off, the mounds stay at their starting position and no flakes are
                // drawn.
                val moundT = if (animate) t else 0f
                // left is how far the row has scrolled within one period; for example, t = 0.5
                // gives 1.15 * 0.5 * 1.5w = 0.8625w.
                val left = 1.15f * moundT * moundPeriod % moundPeriod
                listOf(-left, moundPeriod - left).forEach { dx ->
                    bumps.forEach { b ->
                        val x = b[0] + dx
                        // Ovals whose center lies well off-screen are skipped.
                        if (x in -w * 0.2f..w * 1.2f) {
                            drawOval(
                                color = sceneMound,
                                topLeft = Offset(x - b[2], b[1] - b[2] * 0.32f),
                                size = Size(b[2] * 2, b[2] * 0.64f),
                            )
                        }
                    }
                }
                if (animate) {
                    for (i in 0 until nFlakes) {
                        // Each flake starts 0.056 further along the fall, so the 18 flakes are
                        // staggered through it.
                        val prog = (t * 0.55f + 0.056f * i) % 1f
                        val seed = (i * 53) % 101
                        // The base x is the seed as a fraction of the width (i = 2 gives 5/101).
                        // It then drifts left by up to 0.16w and wobbles twice per fall.
                        val x = w * (seed / 101f) -
                            drift * prog +
                            w * 0.02f * sin(prog * TWO_PI * 2 + i)
                        val y = h * 0.04f + h * 0.92f * prog
                        // alpha is 0 at the top and bottom of the fall and peaks at 0.55 halfway,
                        // so each flake fades in and out.
                        val alpha = sin(prog * PI.toFloat()) * 0.55f
                        val flakeRadius = w * (0.0032f + 0.0022f * ((i * 7) % 3) / 3f)
                        if (i % 3 == 0) {
                            val sway = prog * TWO_PI * 0.6f + i
                            for (arm in 0 until 3) {
                                val a = sway + arm * PI.toFloat() / 3
                                val r = flakeRadius * 1.7f
                                drawLine(
                                    color = sceneSnow,
                                    start = Offset(x - cos(a) * r, y - sin(a) * r),
                                    end = Offset(x + cos(a) * r, y + sin(a) * r),
                                    strokeWidth = w * 0.0014f,
                                    alpha = alpha * 0.8f,
                                )
                            }
                        } else {
                            drawCircle(
                                color = sceneSnow,
                                radius = flakeRadius,
                                center = Offset(x, y),
                                alpha = alpha,
                            )
                        }
                    }
                }
                // This band is drawn last so the fade covers both mounds and flakes in the bottom
                // 20%.
                drawRect(
                    brush = gradient,
                    topLeft = Offset(0f, h * 0.80f),
                    size = Size(w, h * 0.20f),
                )
            }
        },
    )
}
