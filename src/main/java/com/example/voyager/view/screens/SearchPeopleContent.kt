/*
 * Searches the users the app knows by name or username, regardless of case; a tap on a result
 * opens that user's profile.
 */
package com.example.voyager.view.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.voyager.model.UserData
import com.example.voyager.view.components.AppTextField

/**
 * users is searched as given. A tap hands the chosen UserData to onUserClick, and opening the
 * profile is the caller's part.
 */
@Composable
fun SearchPeopleContent(users: List<UserData>, onUserClick: (UserData) -> Unit) {
    // This uses plain remember, so the query lives only as long as this composition.
    var query by remember { mutableStateOf("") }
    // Trimming makes " ann " match "Anna" just as "ann" does.
    val wanted = query.trim()
    // Recomputed over the whole list on every recomposition. An empty query is contained in every
    // string, so all users show until something is typed.
    val found = users.filter { it.name.contains(wanted, ignoreCase = true) || it.username.contains(wanted, ignoreCase = true) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text("Поиск людей", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        AppTextField(query, { query = it }, "Имя или ник")
        // Reached only when a typed query matches nobody, or when users is empty.
        if (found.isEmpty()) Text("Никого не нашли", color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Results are composed all at once in the scrolling Column, in the order of users.
        found.forEach { user ->
            Card(Modifier.fillMaxWidth().clickable { onUserClick(user) }) {
                Column(Modifier.padding(12.dp)) {
                    Text(user.name, fontWeight = FontWeight.SemiBold)
                    Text("@${user.username}", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
}
