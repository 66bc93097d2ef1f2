/*
 * Waits, then brings the tagline in by animating taglineIn to 1 over 460 ms, suspending the caller
 * throughout.
 */
package com.example.voyager.view.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

import kotlinx.coroutines.delay

private suspend fun playTagline(
    motionEnabled: Boolean,
    taglineIn: Animatable<Float, AnimationVector1D>
) {
    // With motion off, the wait shrinks from 900 ms to 120 ms.
    delay(
        if (motionEnabled) {
            900L
        } else {
            120L
        }
    )

    taglineIn.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 460
        )
    )
}
