/*
 * Lets the user pick a whole-number route rating from 1 to 5 with a slider and shows the chosen
 * value; the rating stays in local remembered state and is never passed to onBack.
 */
package com.example.voyager.view.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RouteRatingScreen(onBack: () -> Unit) {
    // Starts at 5, the top of the range; remember keeps it across recompositions, but it resets
    // once the screen leaves composition.
    val rating = remember { mutableFloatStateOf(5f) }
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Rate route", style = MaterialTheme.typography.headlineMedium)
        // Three steps between 1 and 5 snap the slider to whole-number ratings.
        Slider(
            value = rating.floatValue,
            onValueChange = { rating.floatValue = it },
            valueRange = 1f..5f,
            steps = 3
        )
        // toInt truncates, which is exact here because the stepped slider only yields 1, 2, 3, 4
        // or 5.
        Text("Rating: ${rating.floatValue.toInt()}/5")
        Button(onClick = onBack) { Text("Back") }
    }
}
