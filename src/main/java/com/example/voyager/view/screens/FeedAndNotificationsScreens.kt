/*
 * The Feed and Notifications tabs. The feed shows FeedScreen's text, an entry by the sample user
 * whose author opens that profile, and a camera shortcut. Notifications lists the app's
 * notifications, with the unread ones marked.
 */
package com.example.voyager.view.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.voyager.model.MockData
import com.example.voyager.model.UserData
import com.example.voyager.view.components.AppButton

/**
 * The outer Column scrolls, so FeedScreen's text and the entry below it move together as one page.
 */
@Composable
fun FeedContent(onUserClick: () -> Unit, onCamera: () -> Unit) {
    // The entry always shows the sample user. onUserClick carries no user, so which profile opens
    // is up to the caller.
    val author = UserData.mockUser
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        FeedScreen()
        Column(Modifier.padding(horizontal = 24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
                Column(Modifier.padding(14.dp)) {
                    // Only the name is clickable. The username, the bio and the rest of the card
                    // do nothing on tap.
                    Text(author.name, Modifier.clickable(onClick = onUserClick), fontWeight = FontWeight.Bold)
                    Text("@${author.username}", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Text(author.bio)
                }
            }
            AppButton("Камера", onCamera)
        }
    }
}

/**
 * Reads MockData.notifications directly instead of taking a list, and keeps no state of its own.
 * Each read flag is shown as the list holds it, and nothing here changes it.
 */
@Composable
fun NotificationsContent(onBack: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.padding(horizontal = 18.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            Text("Уведомления", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        }
        // This inner Column scrolls on its own, while the header row above it stays in place.
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Every notification is composed at once in a scrolling Column, in the list's own
            // order. A long list is laid out whole, not lazily.
            MockData.notifications.forEach { notification ->
                // Unread ones stand out on the primary container and carry a "Новое" mark.
                Card(
                    Modifier.fillMaxWidth(),
                    colors = if (notification.isRead) CardDefaults.cardColors() else CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer
                    )
                ) {
                    Column(Modifier.padding(14.dp)) {
                        Row {
                            // weight(1f) gives the title all the width the mark leaves. So "Новое"
                            // sits at the right end, and a long title wraps instead of pushing the
                            // mark off.
                            Text(notification.title, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                            if (!notification.isRead) Text("Новое", fontWeight = FontWeight.SemiBold)
                        }
                        Text(notification.message)
                        // The date is shown as the string it is stored as, without parsing or
                        // formatting.
                        Text(notification.date, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}
