/*
 * Shrinks one line of text in 0.5 sp steps, from maxFontSize toward minFontSize, until its
 * measured width fits the width the parent offers, then draws it clipped at that size. The search
 * runs inside remember, so it reruns only when the text, width, style or size bounds change.
 */
package com.example.voyager.view.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun AutoFitText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.labelSmall,
    minFontSize: TextUnit = 8.sp,
    maxFontSize: TextUnit = style.fontSize
) {
    val measurer = rememberTextMeasurer()
    BoxWithConstraints(modifier) {
        val allowed = maxWidth
        val fitted = remember(text, allowed, style, minFontSize, maxFontSize) {
            // Step the font size down until the single-line text fits the available width.
            var size = maxFontSize
            while (size > minFontSize) {
                val layout = measurer.measure(
                    text = text,
                    style = style.copy(fontSize = size),
                    softWrap = false,
                    maxLines = 1
                )
                // Pixels are compared with pixels here, because constraints.maxWidth is the pixel
                // form of allowed.
                if (layout.size.width <= constraints.maxWidth) break
                // The clamp makes the last step land exactly on minFontSize. For example, 11 sp
                // down to 8 sp tries 11, 10.5 and so on to 8.5, and 8 is returned without being
                // measured, with any overflow clipped.
                size = (size.value - 0.5f).coerceAtLeast(minFontSize.value).sp
            }
            size
        }
        Text(
            text = text,
            style = style.copy(fontSize = fitted),
            overflow = TextOverflow.Clip,
            softWrap = false,
            maxLines = 1
        )
    }
}
