/*
 * Draws the animated splash and runs its startup timeline. One LaunchedEffect starts the startup
 * work, which records finished step numbers in a shared list. It then reveals the four steps on a
 * schedule, gating each on its step number being reported or on a hard deadline. The reveal count
 * drives both the hiker's walk and the progress bar. After the last reveal, the effect pauses,
 * turns on the celebration, expands a bloom from a fixed trail point, fades the rest and calls
 * onFinished once. Every animated value is read inside graphicsLayer or Canvas lambdas, so
 * changing it redraws without recomposing.
 */
package com.example.voyager.view.screens

import android.os.SystemClock
import android.provider.Settings
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.voyager.R
import com.example.voyager.controller.SplashController
import com.example.voyager.controller.StartupInitializer
import com.example.voyager.ui.theme.BloomWarm
import com.example.voyager.ui.theme.LampCore
import com.example.voyager.ui.theme.VoyagerAccent
import com.example.voyager.ui.theme.VoyagerPink
import com.example.voyager.ui.theme.VoyagerPrimary
import com.example.voyager.ui.theme.VoyagerSecondary
import com.example.voyager.ui.theme.VoyagerSurfaceLight
import com.example.voyager.ui.theme.VoyagerTextPrimary
import com.example.voyager.ui.theme.VoyagerTextSecondary
import com.example.voyager.view.components.HikerMascot
import com.example.voyager.view.components.TrailForeground
import com.example.voyager.view.components.TrailLayout
import com.example.voyager.view.components.TrailScene
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The animated splash. A hiker walks the trail while the startup steps complete,
 * then a warm bloom spreads from a fixed point on the trail and the screen fades
 * out before [onFinished] is called. With animations disabled the same sequence
 * runs on a shortened timeline.
 */
@Composable
fun SplashScreen(
    controller: SplashController,
    onFinished: () -> Unit,
) {
    val context = LocalContext.current
    val appContext = context.applicationContext
    val density = LocalDensity.current

    // Keyed on the application context, so recomposition reuses the same initializer rather than
    // building a new one.
    val initializer = remember(appContext) { StartupInitializer(appContext, controller.appState) }

    // True only when the system animator scale is zero or below; if reading the setting throws,
    // motion stays on. The default of 1f covers devices where the setting is absent.
    val reduceMotion = remember(appContext) {
        runCatching {
            !(Settings.Global.getFloat(
                appContext.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f,
            ) > 0f)
        }.getOrDefault(false)
    }

    // Step numbers reported by the initializer callback, as they arrive; the reveal loop below
    // polls this list with contains(index).
    val completedSteps = remember { mutableStateListOf<Int>() }

    // Number of steps shown so far, from 0 to 4. It feeds the progress bar, the hiker position,
    // the status label, the lit dots and the mascot's revealCount.
    var revealedSteps by remember { mutableStateOf(0) }
    var celebrating by remember { mutableStateOf(false) }
    var finished by remember { mutableStateOf(false) }
    val exitAlpha = remember { Animatable(1f) }
    val bloom = remember { Animatable(0f) }
    val lettersIn = remember { Animatable(0f) }
    val taglineIn = remember { Animatable(0f) }

    // Both of these animate toward revealedSteps / 4, so 2 revealed steps target 0.5. The hiker's
    // tween is 200 ms longer than the bar's, so it trails the bar slightly.
    val progress by animateFloatAsState(
        targetValue = revealedSteps / 4f,
        animationSpec = tween(
            durationMillis = 560,
            easing = FastOutSlowInEasing,
        ),
    )
    val hikerT by animateFloatAsState(
        targetValue = revealedSteps / 4f,
        animationSpec = tween(
            durationMillis = 760,
            easing = FastOutSlowInEasing,
        ),
    )

    val wordmark = stringResource(R.string.splash_wordmark)
    val steps = listOf(
        stringResource(R.string.splash_step_session),
        stringResource(R.string.splash_step_settings),
        stringResource(R.string.splash_step_network),
        stringResource(R.string.splash_step_location),
    )
    val readyLabel = stringResource(R.string.splash_ready)
    // At 0 revealed steps this shows the first step's label, meaning the label names the step in
    // progress. Once all four are revealed, index 4 is out of range and the ready label shows.
    val statusLabel = steps.getOrElse(revealedSteps) { readyLabel }

    // Unit key: the whole sequence runs once while this composable stays in composition.
    LaunchedEffect(Unit) {
        // The startup work runs concurrently with the letter animations and the reveal loop; it is
        // cancelled once all steps are shown.
        val work = launch { initializeWithTimeout(initializer, completedSteps) }

        launch {
            lettersIn.animateTo(1f, tween(760, easing = LinearOutSlowInEasing))
        }
        // The tagline starts 420 ms in, while the 760 ms letter animation is still running, so the
        // two overlap.
        launch {
            if (reduceMotion) {
                taglineIn.snapTo(1f)
            } else {
                delay(420)
                taglineIn.animateTo(1f, tween(560, easing = LinearOutSlowInEasing))
            }
        }

        val targets = if (reduceMotion) {
            longArrayOf(150L, 280L, 410L, 540L)
        } else {
            RevealSchedule
        }
        // All reveal targets and the hard cap are measured from this single origin, not from the
        // previous reveal.
        val origin = SystemClock.elapsedRealtime()
        // Steps reveal strictly in order: a step completed early still waits for every earlier
        // one. Example with motion on: step 1 is due at 1900 ms. If it is reported at 2500 ms, it
        // shows at about 2500 ms (16 ms polling). If it is never reported, it shows at 4300 ms.
        // After that cap, each later step shows as soon as its own scheduled time has passed.
        targets.forEachIndexed { index, at ->
            while (SystemClock.elapsedRealtime() < origin + at) delay(16)
            while (
                !completedSteps.contains(index) &&
                SystemClock.elapsedRealtime() < origin + HardCapMs
            ) {
                delay(16)
            }
            revealedSteps = index + 1
        }
        // Reached only after all four steps are revealed, whether or not the work finished.
        work.cancel()

        // With motion on, the earliest finish is about 3700 + 260 + 420 + 900 + 340 = 5620 ms
        // after the origin.
        delay(if (reduceMotion) 80 else ReadyPauseMs)
        celebrating = true

        delay(if (reduceMotion) 120 else TURN_PAUSE_MS)
        bloom.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = if (reduceMotion) 240 else BLOOM_MS,
                easing = LinearOutSlowInEasing,
            ),
        )
        exitAlpha.animateTo(
            targetValue = 0f,
            animationSpec = tween(if (reduceMotion) 160 else EXIT_FADE_MS),
        )
        // The remembered flag stops onFinished from being called a second time.
        if (!finished) {
            finished = true
            onFinished()
        }
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val widthPx = with(density) { maxWidth.toPx() }
        val heightPx = with(density) { maxHeight.toPx() }

        // The hiker walks the middle stretch of the trail as the steps reveal.
        val hikerPos = hikerT * 0.12f + 0.5f
        // hikerPos runs from 0.5 to 0.62 as hikerT goes from 0 to 1, so the hiker stops exactly at
        // the beacon point 0.62 used below.
        val hikerScale = TrailLayout.scaleAt(hikerPos)
        // Base size unit. On a 400 by 800 dp screen it is min(320, 320) = 320 dp, and it never
        // drops below 210 dp.
        val unit = minOf(maxWidth * 0.80f, maxHeight * 0.40f).coerceAtLeast(210.dp)
        val hikerSize = unit * hikerScale

        // Centers the figure horizontally on the trail point. The top is raised by the same
        // fraction of the size that the beacon uses, so both sit alike relative to their trail
        // points.
        val hikerLeft = with(density) { TrailLayout.pointX(hikerPos, widthPx).toDp() } - hikerSize / 2
        val hikerTop = with(density) { TrailLayout.pointY(hikerPos, heightPx).toDp() } -
            hikerSize * 0.94285715f

        // Fixed trail point the exit bloom radiates from.
        val beaconSize = unit * TrailLayout.scaleAt(0.62f)
        val beaconLeft = with(density) { TrailLayout.pointX(0.62f, widthPx).toDp() } -
            beaconSize / 2
        val beaconTop = with(density) { TrailLayout.pointY(0.62f, heightPx).toDp() } -
            beaconSize * 0.94285715f
        // Converts a fixed point inside the beacon box to pixels; it serves as the bloom's center.
        val beaconLantern = with(density) {
            Offset(
                (beaconLeft + beaconSize * 0.6142857f).toPx(),
                (beaconTop + beaconSize * 0.35f).toPx(),
            )
        }

        TrailScene(modifier = Modifier.fillMaxSize(), animated = !reduceMotion)

        // The wordmark, the hiker and the bottom status column all share exitAlpha, so they fade
        // together. The bloom canvas drawn last does not use it.
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = maxHeight * 0.075f)
                .graphicsLayer { alpha = exitAlpha.value },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                wordmark.forEachIndexed { index, char ->
                    Text(
                        text = char.toString(),
                        modifier = Modifier.graphicsLayer {
                            // Staggers the letters. With a 7-letter wordmark the factor is 9, so
                            // at lettersIn 0.5 the value is 4.5: letters 0 to 3 are fully in,
                            // letter 4 is at half alpha and 5 onward are hidden. The +2 makes the
                            // last letter arrive before the animation ends.
                            val local =
                                (lettersIn.value * (wordmark.length + 2) - index).coerceIn(0f, 1f)
                            alpha = local
                            // A letter that is not yet in sits 18 px lower and rises as its alpha
                            // reaches 1.
                            translationY = (1f - local) * 18f
                        },
                        color = VoyagerTextPrimary,
                        fontSize = with(density) { 34.dp.toSp() },
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.splash_tagline),
                modifier = Modifier.graphicsLayer { alpha = taglineIn.value },
                style = MaterialTheme.typography.bodyLarge.copy(letterSpacing = 3.sp),
                color = VoyagerTextSecondary,
            )
        }

        HikerMascot(
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset(x = hikerLeft, y = hikerTop)
                .size(hikerSize)
                .graphicsLayer { alpha = exitAlpha.value },
            revealCount = revealedSteps,
            celebrate = celebrating,
            motionEnabled = !reduceMotion,
            cycleMillis = 1250,
            description = stringResource(R.string.splash_mascot_cd),
        )

        TrailForeground(modifier = Modifier.fillMaxSize(), animate = !reduceMotion)

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = maxHeight * 0.045f)
                .graphicsLayer { alpha = exitAlpha.value },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(modifier = Modifier.height(26.dp), contentAlignment = Alignment.Center) {
                Crossfade(
                    targetState = statusLabel,
                    animationSpec = tween(280),
                ) { label ->
                    Text(
                        text = label,
                        style = MaterialTheme.typography.bodyMedium.copy(letterSpacing = 1.sp),
                        color = VoyagerTextSecondary,
                    )
                }
            }
            Spacer(Modifier.height(14.dp))
            Canvas(modifier = Modifier.fillMaxWidth(0.74f).height(6.dp)) {
                // Half the bar height, used as the corner radius so both the track and the fill
                // are pills.
                val halfHeight = size.height / 2f
                drawRoundRect(
                    color = VoyagerSurfaceLight.copy(alpha = 0.5f),
                    cornerRadius = CornerRadius(halfHeight, halfHeight),
                )
                val fill = size.width * progress
                // Below half a pixel of fill, nothing is drawn, so there is no sliver at progress
                // 0.
                if (fill > 0.5f) {
                    drawRoundRect(
                        brush = Brush.linearGradient(
                            colors = listOf(VoyagerSecondary, VoyagerPrimary, VoyagerAccent, VoyagerPink),
                        ),
                        size = Size(fill, size.height),
                        cornerRadius = CornerRadius(halfHeight, halfHeight),
                    )
                    // A soft halo and a bright dot mark the fill's leading edge at x = fill.
                    drawCircle(
                        color = VoyagerPink.copy(alpha = 0.25f),
                        radius = halfHeight * 1.7f,
                        center = Offset(fill, halfHeight),
                    )
                    drawCircle(
                        color = Color.White.copy(alpha = 0.85f),
                        radius = halfHeight * 0.45f,
                        center = Offset(fill - halfHeight * 0.2f, halfHeight),
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                steps.indices.forEach { index ->
                    val litDot = index < revealedSteps
                    Box(
                        modifier = Modifier
                            .then(
                                if (litDot) {
                                    Modifier.width(18.dp).height(6.dp).clip(RoundedCornerShape(3.dp))
                                } else {
                                    Modifier.size(6.dp).clip(CircleShape)
                                },
                            )
                            .graphicsLayer { alpha = if (litDot) 1f else 0.45f },
                    ) {
                        Canvas(modifier = Modifier.fillMaxSize()) {
                            drawRect(
                                color = if (litDot) VoyagerAccent else VoyagerSurfaceLight,
                            )
                        }
                    }
                }
            }
        }

        // Drawn after everything else, so the bloom covers the whole scene, and it stays visible
        // while the rest fades out.
        Canvas(modifier = Modifier.fillMaxSize()) {
            val t = bloom.value
            if (t > 0.001f) {
                // At full bloom the radius is 1.3 times the larger screen side. The bloom starts
                // from a point inside the screen, so this spans most of it.
                val reach = maxOf(size.width, size.height) * 1.30f * t
                // The radius is held at least 1 px, so the gradient never gets a near-zero radius
                // when t is just above the threshold.
                drawCircle(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            BloomWarm.copy(alpha = 0.95f),
                            BloomWarm.copy(alpha = 0.55f),
                            Color.Transparent,
                        ),
                        center = beaconLantern,
                        radius = reach.coerceAtLeast(1f),
                    ),
                    radius = reach.coerceAtLeast(1f),
                    center = beaconLantern,
                    alpha = t,
                )
                // A solid core that grows to a tenth of the larger side, on top of the gradient.
                drawCircle(
                    color = LampCore,
                    radius = maxOf(size.width, size.height) * 0.10f * t,
                    center = beaconLantern,
                    alpha = 0.9f * t,
                )
            }
        }
    }
}

/**
 * These three durations apply when motion plays; the reduced-motion timings are inline in the
 * effect.
 */
private const val TURN_PAUSE_MS = 420L
private const val BLOOM_MS = 900
private const val EXIT_FADE_MS = 340

/** Deadline, counted from the start, after which steps reveal without waiting on the work. */
private const val HardCapMs = 4300L

/** A beat at a full trail before the celebration begins. */
private const val ReadyPauseMs = 260L

internal const val WorkTimeoutMs = 3400L

/** Reveal times for each step, counted from the start, when motion plays. */
private val RevealSchedule = longArrayOf(1000L, 1900L, 2800L, 3700L)
