/*
 * Draws an animated hiker mascot on a Canvas from strokes and rounded shapes, working in a
 * 140-unit logical square that is scaled to fit the canvas. HikerMascot owns the animation state.
 * An infinite transition drives the walk phase and the lamp flicker, while Animatables drive the
 * rise into frame, the lamp flash with its ring, and the turn to face the viewer. Each frame it
 * reads those values and hands them to drawHiker, which places limbs with legJoints and armJoints
 * and paints back to front: beam, far limbs, backpack, torso, near limbs, lamp. With motionEnabled
 * false the figure snaps into place, flashes and snow puffs are skipped, and the pose freezes at
 * phase 0.25.
 */
package com.example.voyager.view.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.example.voyager.ui.theme.HikerBody as hikerBody
import com.example.voyager.ui.theme.HikerPole as hikerPole
import com.example.voyager.ui.theme.HikerShade as hikerShade
import com.example.voyager.ui.theme.HikerStrap as hikerStrap
import com.example.voyager.ui.theme.LampBeam as lampBeam
import com.example.voyager.ui.theme.LampCore as lampCore
import com.example.voyager.ui.theme.SealShadow as sealShadow
import com.example.voyager.ui.theme.SealSnowPuff as sealSnowPuff

import kotlinx.coroutines.launch

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

// Размеры кадра копим в логическом масштабе и умножаем на масштаб один раз.
const val HikerSpace = 140f
/**
 * Joint anchors and limb segment lengths, in logical units. Thigh plus shin is 42, so a straight
 * leg from hip y 94 would end at 136, past the ground line; the knee bend from lift keeps the foot
 * near 132.
 */
private const val SHOULDER_X = 80f
private const val SHOULDER_Y = 60f
private const val HIP_X = 68f
private const val HIP_Y = 94f
private const val UPPER_ARM = 15f
private const val FORE_ARM = 15f
private const val THIGH = 21f
private const val SHIN = 21f
const val HikerLampX = 86f
const val HikerLampY = 49f
private const val TWO_PI = (2 * PI).toFloat()

// Лёгкий перелёт за конечное значение при выезде и повороте.
private val HikerEase = CubicBezierEasing(0.34f, 1.2f, 0.64f, 1.0f)

// Линия земли в логических координатах.
const val HikerGroundLine = 132f

// Бедро, колено и щиколотка ноги для фазы шага; stance сдвигает бедро по горизонтали.
private fun legJoints(phase: Float, amp: Float, stance: Float): Triple<Offset, Offset, Offset> {
    val angle = phase * TWO_PI
    // swing tilts the thigh by up to ±0.52·amp rad. lift bends the knee only while sin(angle +
    // 0.6) is positive, and its constant 0.05 keeps the leg from ever being fully straight.
    val swing = sin(angle) * 0.52f * amp
    val lift = max(0f, sin(angle + 0.6f)) * 1.02f * amp + 0.05f
    val hip = Offset(stance + HIP_X, HIP_Y)
    // Angles are radians from straight down, so x uses sin and y uses cos, and a positive angle
    // points forward. Example with phase 0, amp 1, stance 0: swing 0, lift ≈ 0.63, knee (68, 115),
    // ankle ≈ (55.7, 132), exactly on the ground line.
    val knee = hip + Offset(sin(swing) * THIGH, cos(swing) * THIGH)
    // The shin angle is swing minus lift, so a larger lift folds the shin further back relative to
    // the thigh.
    val ankle = knee + Offset(sin(swing - lift) * SHIN, cos(swing - lift) * SHIN)
    return Triple(hip, knee, ankle)
}

// Плечо, локоть и кисть руки для фазы шага.
private fun armJoints(phase: Float, amp: Float): Triple<Offset, Offset, Offset> {
    val shoulder = Offset(SHOULDER_X, SHOULDER_Y)
    val angle = phase * TWO_PI
    // up swings the upper arm around a forward offset of 0.18 rad. fore adds a fixed 0.38 bend,
    // plus extra bend only in the forward half of the swing, so the forearm always stays angled
    // forward of the upper arm.
    val up = sin(angle) * 0.38f * amp + 0.18f
    val fore = 0.38f + up + max(0f, sin(angle)) * 0.28f * amp
    // At phase 0 and amp 1: up 0.18, fore 0.56, elbow ≈ (82.7, 74.8), hand ≈ (90.7, 87.5).
    val elbow = shoulder + Offset(sin(up) * UPPER_ARM, cos(up) * UPPER_ARM)
    val hand = elbow + Offset(sin(fore) * FORE_ARM, cos(fore) * FORE_ARM)
    return Triple(shoulder, elbow, hand)
}

/**
 * Each increase of revealCount triggers one lamp flash. celebrate turns the figure to face front,
 * and cycleMillis sets the length of one full stride cycle.
 */
@Composable
fun HikerMascot(
    modifier: Modifier = Modifier,
    revealCount: Int = 0,
    celebrate: Boolean = false,
    motionEnabled: Boolean = true,
    cycleMillis: Int = 1250,
    description: String = "Турист с рюкзаком идёт по маршруту, приложение загружается",
) {
    val scope = rememberCoroutineScope()
    val appear = remember { Animatable(0f) }   // 0 — скрыт под полом, 1 — в кадре (выезд, без skewY)
    val turn = remember { Animatable(0f) }     // 0 — профиль, 1 — анфас
    val lampFlash = remember { Animatable(0f) }
    // Progress of the expanding ring; 0 means idle.
    val ring = remember { Animatable(0f) }
    // Highest revealCount already handled, remembered so that recomposition does not replay
    // flashes.
    var revealed by remember { mutableStateOf(0) }

    val transition = rememberInfiniteTransition()
    // Фаза шага: один полный цикл за cycleMillis.
    val hike by transition.animateFloat(
        0f, 1f,
        infiniteRepeatable(tween(cycleMillis, easing = LinearEasing), RepeatMode.Restart),
    )
    // Мерцание фонаря с периодом 2.6 с.
    val flick by transition.animateFloat(
        0f, 1f,
        infiniteRepeatable(tween(2600, easing = LinearEasing), RepeatMode.Restart),
    )

    // Re-runs whenever motionEnabled changes. animateTo continues from the current value, so once
    // appear has snapped to 1, re-enabling motion shows no second rise.
    LaunchedEffect(motionEnabled) {
        if (motionEnabled) appear.animateTo(1f, tween(620, easing = HikerEase)) else appear.snapTo(1f)
    }

    // Каждое новое значение revealCount — одна вспышка фонаря и одно кольцо.
    LaunchedEffect(revealCount, motionEnabled) {
        // Equal or lower counts are ignored, and a jump of several at once still gives a single
        // flash.
        if (revealCount <= revealed) return@LaunchedEffect
        // Recorded before the motion check, so counts seen while motion is off are not replayed
        // when it turns back on.
        revealed = revealCount
        if (!motionEnabled) return@LaunchedEffect
        // Launched in the composable's scope, not the effect's, so a restart of this effect does
        // not cancel a running flash. A newer animateTo on the same Animatable takes over from the
        // running one, and the flash and the ring run in parallel.
        scope.launch {
            lampFlash.animateTo(1f, tween(120))
            lampFlash.animateTo(0f, tween(460))
        }
        scope.launch {
            ring.animateTo(1f, tween(640, easing = LinearEasing))
            // Snapping back to 0 hides the ring, which is only drawn strictly between 0 and 1.
            ring.snapTo(0f)
        }
    }

    // Торжественный поворот — только когда включён celebrate.
    LaunchedEffect(celebrate, motionEnabled) {
        // Only ever drives turn toward 1. When celebrate goes false, the effect returns early and
        // turn keeps the value it reached.
        if (!celebrate) return@LaunchedEffect
        if (motionEnabled) turn.animateTo(1f, tween(760, easing = HikerEase)) else turn.snapTo(1f)
    }

    Canvas(
        modifier.semantics(mergeDescendants = false) { contentDescription = description },
    ) {
        // Fits the logical square to the shorter side and centres it. A 280×200 canvas gives scale
        // ≈ 1.43, left 40 and top 0.
        val scaleFactor = min(size.width, size.height) / HikerSpace
        val left = (size.width - HikerSpace * scaleFactor) / 2f
        val top = (size.height - HikerSpace * scaleFactor) / 2f
        val emerge = appear.value
        // With motion off the walk phase is pinned at 0.25, giving one fixed pose.
        val gait = if (motionEnabled) hike else 0.25f
        val frontal = turn.value
        val profile = 1f - frontal
        val riseScale = 0.9f + 0.1f * emerge
        // flick completes one cycle every 2.6 s and is multiplied by three, so the lamp dims three
        // times per period, ranging between 0.72 and 1.0.
        val lampDim = 0.86f + 0.14f * sin(flick * TWO_PI * 3f)

        // Maps logical units to pixels, so everything inside this block is drawn in logical
        // coordinates.
        withTransform({
            translate(left, top)
            scale(scaleFactor, scaleFactor, pivot = Offset.Zero)
        }) {
            // Тень под ногами.
            val flatten = 1f - 0.06f * frontal
            // Stays centred at x 72, with its left edge at 72 − 34·flatten and its width at
            // 68·flatten. Facing front narrows it from 68 to about 63.9 units.
            drawOval(
                color = sealShadow,
                topLeft = Offset(72f - 34f * flatten, HikerGroundLine - 1f),
                size = Size(68f * flatten, 8f),
                alpha = 0.38f * emerge,
            )
            // Снежные облачка из-под ног в моменты шага.
            if (motionEnabled && profile > 0.2f) {
                // step runs 0..1 over the first 12% of the cycle and again over 0.50–0.62;
                // elsewhere -1 means no puff. Example: gait 0.56 gives step 0.5, a puff of radius
                // 4.1 at half alpha, raised 1.5 units. Puffs stop once profile falls to 0.2 or
                // below.
                val step = when {
                    gait < 0.12f -> gait / 0.12f
                    gait in 0.50f..0.62f -> (gait - 0.50f) / 0.12f
                    else -> -1f
                }
                if (step >= 0f) {
                    // Two puffs at x 56 and 80, either side of the hip anchor. They grow and rise
                    // as step advances while fading out.
                    repeat(2) { side ->
                        val fade = (1f - step).coerceIn(0f, 1f)
                        drawCircle(
                            color = sealSnowPuff,
                            radius = 1.6f + 5.0f * step,
                            center = Offset(HIP_X + (side - 0.5f) * 24f, HikerGroundLine - 3f * step),
                            alpha = 0.20f * fade * emerge * profile,
                        )
                    }
                }
            }
            withTransform({
                // Выезд снизу с лёгким увеличением от линии земли.
                translate(0f, 14f * (1f - emerge))
                // Pivots on the ground line, so the feet stay grounded while scaling. At emerge 0
                // the figure sits 14 units lower at 90% size. HikerEase overshoots past 1, so the
                // figure briefly rises above its rest height and grows a touch larger.
                scale(riseScale, riseScale, pivot = Offset(72f, HikerGroundLine))
            }) {
                // Argument order matters. emerge becomes the alpha and profile becomes the stride
                // amplitude, so the walk flattens as the figure turns front. 3.5·frontal is the
                // hip spread.
                drawHiker(emerge, gait, profile, 3.5f * frontal, frontal, lampFlash.value, lampDim)
                // Кольцо вокруг фонаря при вспышке.
                val ringValue = ring.value
                // Drawn inside the rise transform, at the same lamp point that drawHiker computes,
                // so the ring stays on the lamp while the figure rises.
                if (motionEnabled && ringValue > 0f && ringValue < 1f) {
                    drawCircle(
                        color = lampBeam,
                        radius = 4f + 12f * ringValue,
                        center = Offset(93f - 7f * frontal, 44f + 5f * frontal),
                        alpha = 0.4f * (1f - ringValue) * emerge,
                        style = Stroke(1.4f),
                    )
                }
            }
        }
    }
}

/**
 * Paints one frame in logical units. alpha fades every part, phase is the walk cycle, amp scales
 * the stride, stance spreads the hips, turn blends profile into front view, lampBoost is the flash
 * level and flicker dims the beam.
 */
private fun DrawScope.drawHiker(
    alpha: Float,
    phase: Float,
    amp: Float,
    stance: Float,
    turn: Float,
    lampBoost: Float,
    flicker: Float,
) {
    // Half a cycle ahead, used for limbs that move in counter-phase; phase 0.7 gives 0.2.
    val opposite = (phase + 0.5f) % 1f
    // The lamp slides from (93, 44) in profile to (86, 49) facing front.
    val lamp = Offset(93f - 7f * turn, 44f + 5f * turn)
    val profile = 1f - turn
    // The beam exists only in profile, fading with both the turn and the flicker.
    val beam = alpha * profile * flicker

    // Луч фонаря: четыре клина от широкого к узкому, пятно на земле и частицы в луче.
    if (beam > 0.01f) {
        // Points forward and down. Its length is about 0.999, so 74 units along it ends the beam
        // near (153.7, 86.2) in profile.
        val beamDir = Offset(0.82f, 0.57f)
        val normal = Offset(-beamDir.y, beamDir.x)
        val beamEnd = lamp + beamDir * 74f
        // Wedges are drawn widest first, so narrower and more opaque ones stack on top and the
        // core is brightest. Each is a triangle from the lamp to ±width across the far end.
        for (b in 0 until 4) {
            val width = floatArrayOf(20f, 14f, 9f, 5f)[b]
            val a = floatArrayOf(0.07f, 0.09f, 0.11f, 0.14f)[b]
            val polyPath = Path().apply {
                moveTo(lamp.x, lamp.y)
                lineTo(beamEnd.x + normal.x * width, beamEnd.y + normal.y * width)
                lineTo(beamEnd.x - normal.x * width, beamEnd.y - normal.y * width)
                close()
            }
            // The final opacity is the wedge's gradient alpha times beam, fading to transparent at
            // beamEnd.
            drawPath(
                polyPath,
                Brush.linearGradient(
                    colors = listOf(lampBeam.copy(alpha = a), Color.Transparent),
                    start = lamp,
                    end = beamEnd,
                ),
                alpha = beam,
            )
        }
        // Two nested ovals at the beam end form the spot of light: a wide dim one and a narrower,
        // brighter core.
        drawOval(
            color = lampBeam,
            topLeft = Offset(beamEnd.x - 24f, beamEnd.y - 6f),
            size = Size(48f, 12f),
            alpha = 0.22f * beam,
        )
        drawOval(
            color = lampCore,
            topLeft = Offset(beamEnd.x - 12f, beamEnd.y - 3f),
            size = Size(24f, 6f),
            alpha = 0.18f * beam,
        )

        repeat(5) { n ->
            val index = n.toFloat()
            // Five motes sit 0.2 apart along the beam. Over one cycle each advances the whole
            // beam length, and the modulo wraps it back to the lamp, so a new cycle goes on without
            // a jump. At phase 0 they sit at 0, 0.2, 0.4, 0.6 and 0.8.
            val travel = (phase + 0.2f * index) % 1f
            // Sways each mote up to 6 units across the beam, in three waves along its length,
            // offset by index.
            val wander = sin((travel * 3f + index) * TWO_PI) * 6f
            val mote = lamp + beamDir * (74f * travel) + normal * wander
            // Motes fade as they travel and vanish at the far end.
            drawCircle(lampCore, 0.8f, mote, alpha = 0.3f * beam * (1f - travel))
        }
    }

    // Ореол фонаря при повороте анфас.
    if (turn > 0.01f) {
        // Grows from radius 10 to 54 as turn goes from 0 to 1, while the beam fades out over the
        // same turn.
        val haloRadius = 10f + 44f * turn
        drawCircle(
            Brush.radialGradient(listOf(lampBeam.copy(alpha = 0.34f), Color.Transparent), center = lamp, radius = haloRadius),
            radius = haloRadius,
            center = lamp,
            alpha = alpha * turn,
        )
    }

    // Дальние нога, рука и палка — в тени.
    val (shadeHip, shadeKnee, shadeAnkle) = legJoints(opposite, amp, -stance)
    val shadeAlpha = 0.9f * alpha
    drawLine(hikerShade, shadeHip, shadeKnee, strokeWidth = 9f, cap = StrokeCap.Round, alpha = shadeAlpha)
    drawLine(hikerShade, shadeKnee, shadeAnkle, strokeWidth = 8f, cap = StrokeCap.Round, alpha = shadeAlpha)
    // The short stroke from the ankle is the forward-pointing foot.
    drawLine(hikerShade, shadeAnkle, shadeAnkle + Offset(8f, 0.5f), strokeWidth = 6.5f, cap = StrokeCap.Round, alpha = shadeAlpha)

    // The far arm uses phase while the far leg uses opposite, so each arm swings with the other
    // leg; the near limbs swap the two phases.
    val (shadeShoulder, shadeElbow, shadeHand) = armJoints(phase, amp)
    drawLine(hikerShade, shadeShoulder, shadeElbow, strokeWidth = 6.5f, cap = StrokeCap.Round, alpha = shadeAlpha)
    drawLine(hikerShade, shadeElbow, shadeHand, strokeWidth = 5.5f, cap = StrokeCap.Round, alpha = shadeAlpha)

    val poleShift = 3f * turn
    val shadePoleX = shadeHand.x + profile * 9f + poleShift
    val poleAlpha = alpha * 0.8f
    drawLine(hikerPole, shadeHand, Offset(shadePoleX, HikerGroundLine), strokeWidth = 2.2f, cap = StrokeCap.Round, alpha = poleAlpha)
    drawCircle(hikerPole, 1.6f, Offset(shadePoleX, HikerGroundLine - 4f), alpha = alpha * 0.6f)

    // Рюкзак подпрыгивает в такт шагу.
    withTransform({
        // The pack rises by up to 1.1·amp twice per cycle, because abs folds both halves of the
        // sine. Peaks fall at phase 0.33 and 0.83.
        translate(0f, -abs(sin((phase - 0.08f) * TWO_PI)) * 1.1f * amp)
        // Tilted 9 degrees about (56, 64), close to the pack's centre.
        rotate(-9f, Offset(56f, 64f))
    }) {
        // Main pack, then a smaller rounded block on top, then a lighter panel at 55% alpha.
        drawRoundRect(
            hikerShade,
            topLeft = Offset(42f, 46f),
            size = Size(26f, 38f),
            cornerRadius = CornerRadius(9f),
            alpha = alpha,
        )
        drawRoundRect(
            hikerShade,
            topLeft = Offset(44f, 38f),
            size = Size(20f, 9f),
            cornerRadius = CornerRadius(4.5f),
            alpha = alpha,
        )
        drawRoundRect(hikerBody, Offset(45f, 62f), Size(12f, 14f), CornerRadius(4f), alpha = alpha * 0.55f)
    }
    drawLine(hikerStrap, Offset(66f, 58f), Offset(72f, 74f), strokeWidth = 2.4f, cap = StrokeCap.Round, alpha = alpha * 0.7f)
    // The torso is one thick round-capped line from hip to shoulder, 17 wide in profile and 19
    // facing front.
    drawLine(hikerBody, Offset(HIP_X, HIP_Y), Offset(SHOULDER_X, SHOULDER_Y), strokeWidth = 17f + 2f * turn, cap = StrokeCap.Round, alpha = alpha)
    drawCircle(hikerBody, 9.5f, Offset(86f, 48f), alpha = alpha)
    // A bar on the head narrows from 14 to 6 units and shifts 4 units left as the figure turns
    // front.
    drawRoundRect(hikerBody, Offset(88f - 4f * turn, 42f), Size(14f - 8f * turn, 4f), CornerRadius(2f), alpha = alpha)

    // Ближние нога, рука и палка.
    val (hip, knee, ankle) = legJoints(phase, amp, stance)
    // Near limbs come after the torso so they overlap it.
    drawLine(hikerBody, hip, knee, strokeWidth = 9f, cap = StrokeCap.Round, alpha = alpha)
    drawLine(hikerBody, knee, ankle, strokeWidth = 8f, cap = StrokeCap.Round, alpha = alpha)
    drawLine(hikerBody, ankle, ankle + Offset(8f, 0.5f), strokeWidth = 6.5f, cap = StrokeCap.Round, alpha = alpha)

    val (shoulder, elbow, hand) = armJoints(opposite, amp)
    drawLine(hikerBody, shoulder, elbow, strokeWidth = 6.5f, cap = StrokeCap.Round, alpha = alpha)
    drawLine(hikerBody, elbow, hand, strokeWidth = 5.5f, cap = StrokeCap.Round, alpha = alpha)

    val poleX = hand.x + profile * 10f + poleShift
    drawLine(hikerPole, hand, Offset(poleX, HikerGroundLine), strokeWidth = 2.4f, cap = StrokeCap.Round, alpha = alpha)
    drawCircle(hikerPole, 1.8f, Offset(poleX, HikerGroundLine - 4f), alpha = poleAlpha)

    // Фонарь: свечение и ядро, ярче во время вспышки.
    drawCircle(
        Brush.radialGradient(listOf(lampBeam.copy(alpha = 0.45f), Color.Transparent), center = lamp, radius = 13f),
        radius = 13f,
        center = lamp,
        alpha = alpha * (0.6f + 0.8f * lampBoost),
    )
    // The glow above rises from 0.6·alpha to 1.4·alpha at the peak of a flash. The core radius
    // grows from 2.3 up to 4.3 with full flash and full turn, and it is drawn last so it sits on
    // top.
    drawCircle(lampCore, 2.3f + 1.2f * lampBoost + 0.8f * turn, lamp, alpha = alpha)
}
