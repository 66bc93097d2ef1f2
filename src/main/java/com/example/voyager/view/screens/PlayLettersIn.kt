/*
 * Drives the letter reveal by animating lettersIn from its current value up to 1 over 1100 ms,
 * suspending until it finishes.
 */
package com.example.voyager.view.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun playLettersIn(
    lettersIn: Animatable<Float, AnimationVector1D>
) {
    lettersIn.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 1100
        )
    )
}
