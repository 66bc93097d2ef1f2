/*
 * Shows a vertically centered column with a title, a placeholder line of text, a full-width button
 * and a back button. It holds no state and reports both presses only through the two callbacks it
 * receives.
 */
package com.example.voyager.view.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CameraScreen(
    onBack: () -> Unit,
    onPhotoTaken: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = "Camera",
            style = MaterialTheme.typography.headlineMedium
        )

        Text(
            text = "Camera preview will be implemented here."
        )

        Spacer(modifier = Modifier.height(20.dp))

        // onPhotoTaken is called with no photo data, so the caller decides what happens next.
        Button(
            onClick = onPhotoTaken,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Photo taken")
        }

        // Back sits below the main button and is not stretched to full width.
        TextButton(
            onClick = onBack
        ) {
            Text("Back")
        }
    }
}
