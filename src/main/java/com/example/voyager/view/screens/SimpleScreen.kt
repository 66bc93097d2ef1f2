/*
 * A plain screen: a title, an optional line of text, and a back button when given a back action.
 */
package com.example.voyager.view.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Fills the width but not the height, so the column is only as tall as its lines.
 */
@Composable
fun SimpleScreen(
    title: String,
    description: String? = null,
    onBack: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(title, style = MaterialTheme.typography.headlineMedium)
        // Without a description, the title is followed directly by the back button.
        if (description != null) Text(description)
        // The back button appears only when an action is given. The default null gives a screen
        // with no way back from here.
        if (onBack != null) TextButton(onClick = onBack) { Text("Back") }
    }
}
