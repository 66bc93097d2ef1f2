/*
 * Displays one route's details from a nullable RouteData, falling back to a not-found screen when
 * none is given, and routes navigation through the back and reviews callbacks.
 */
package com.example.voyager.view.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.voyager.model.RouteData
import com.example.voyager.view.components.AppButton

@Composable
fun RouteDetailsScreen(data: RouteData?, onBack: () -> Unit, onReviews: () -> Unit) {
    // Returning early keeps the Column below from reading a null route, and the not-found screen
    // still gets onBack so the user can leave.
    if (data == null) {
        SimpleScreen("Route not found", onBack = onBack)
        return
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(data.title, style = MaterialTheme.typography.headlineMedium)
        Text(data.location)
        Text(data.description)
        // These values go through string templates, so their text is whatever the model's values
        // print as.
        Text("Distance: ${data.distance}")
        Text("Duration: ${data.duration}")
        Text("Rating: ${data.rating}")
        AppButton("Reviews", onReviews)
        TextButton(onClick = onBack) { Text("Back") }
    }
}
