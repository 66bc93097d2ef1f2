/*
 * Takes a photo through the device's camera app, which hands back a small Bitmap, and shows a
 * captured photo. A cancelled capture hands back nothing and changes nothing.
 */
package com.example.voyager.view.screens

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.example.voyager.view.components.AppButton

/**
 * The launcher is registered during composition, so camera.launch works only while this content is
 * composed. The photo leaves only through onPhotoCaptured, and keeping it for PhotoPreviewContent
 * is up to the caller.
 */
@Composable
fun CameraContent(onBack: () -> Unit, onPhotoCaptured: (Bitmap) -> Unit) {
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap != null) onPhotoCaptured(bitmap)
    }
    // TakePicturePreview takes no input, so launch is given null.
    CameraScreen(onBack = onBack, onPhotoTaken = { camera.launch(null) })
}

/**
 * Takes the photo as a parameter rather than reading it anywhere, so it shows whatever the caller
 * last passed in. Null gives the "Фото нет" line instead.
 */
@Composable
fun PhotoPreviewContent(capturedPhoto: Bitmap?, onBack: () -> Unit, onRetake: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Фото", style = MaterialTheme.typography.headlineMedium)
        if (capturedPhoto != null) {
            // Image scales to fit by default, so the photo keeps its aspect ratio inside the
            // full-width, 280 dp box.
            Image(capturedPhoto.asImageBitmap(), "Снимок", Modifier.fillMaxWidth().height(280.dp))
        } else {
            Text("Фото нет")
        }
        AppButton("Переснять", onRetake)
        TextButton(onClick = onBack) { Text("Назад") }
    }
}
