/*
 * Renders two full-screen Compose screens: a route filter form and a list of people with follow
 * controls. The filter screen keeps its choices in local remembered state and changes them through
 * chip toggles and a slider. It passes them to the caller only through onApply, either as chosen
 * or as defaults after a reset. The people screen draws one card per user and leaves navigation,
 * follow status and follow toggling to caller lambdas. It marks the current user instead of
 * offering a follow button. Both screens share the same header row with a back button and a
 * vertically scrolling body.
 */
package com.example.voyager.view.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.voyager.model.UserData
import java.util.Locale

/**
 * Shared accent colour for the avatar circles and the "Вы" marker in the people list.
 */
private val FilterViolet = Color(0xFF5145B8)

@Composable
fun VoyagerSearchFiltersContent(
    onBack: () -> Unit,
    onApply: (Set<String>, Float, Set<String>) -> Unit,
) {
    // The labels double as filter values: the exact strings shown on the chips are what onApply
    // receives, so renaming a label changes what the caller gets.
    val transportTypes = listOf("Пеший", "Вело", "Треккинг")
    val difficultyLevels = listOf("Легкий", "Средний", "Сложный")
    
    // Starts empty, at 50 and empty each time the screen enters composition, because no previously
    // applied filters are passed in; remember only keeps the values across recompositions.
    var selectedTransport by remember { mutableStateOf(emptySet<String>()) }
    var maxDistance by remember { mutableFloatStateOf(50f) }
    var selectedDifficulties by remember { mutableStateOf(emptySet<String>()) }

    Column(Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            Text("Фильтры маршрутов", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        }
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp)
        ) {
            Text("Тип маршрута", fontWeight = FontWeight.SemiBold)
            transportTypes.forEach { type ->
                val isSelected = selectedTransport.contains(type)
                // Toggling builds a new set with the item removed or added and reassigns it, so
                // the state holder sees a change and the chip redraws with its new selected flag.
                FilterChip(
                    selected = isSelected,
                    onClick = {
                        selectedTransport = if (selectedTransport.contains(type)) {
                            selectedTransport - type
                        } else {
                            selectedTransport + type
                        }
                    },
                    label = { Text(type) },
                    modifier = Modifier.padding(end = 6.dp, bottom = 6.dp),
                )
            }
            
            Spacer(Modifier.height(14.dp))
            Text("Длина маршрута", fontWeight = FontWeight.SemiBold)
            // The Russian locale formats with a comma separator, so a distance of 23.5 appears as
            // "До 23,5 км".
            Text(
                "До ${String.format(Locale("ru", "RU"), "%.1f", maxDistance)} км",
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // 499 steps between 0 and 50 give 501 stops, 0.1 km apart. onValueChange also rounds
            // to one decimal, e.g. 23.46 → round(234.6) = 235 → 23.5, so fractional drag values
            // never reach the label or onApply.
            Slider(
                value = maxDistance,
                onValueChange = { maxDistance = (kotlin.math.round(it * 10) / 10f) },
                valueRange = 0f..50f,
                steps = 499,
            )
            // These end labels are fixed text and follow valueRange only by matching its bounds by
            // hand.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("0 км", style = MaterialTheme.typography.labelSmall)
                Text("50 км", style = MaterialTheme.typography.labelSmall)
            }

            Spacer(Modifier.height(14.dp))
            Text("Сложность", fontWeight = FontWeight.SemiBold)
            difficultyLevels.forEach { level ->
                val isSelected = selectedDifficulties.contains(level)
                // Same toggle rule as the route type chips, applied to the difficulty set.
                FilterChip(
                    selected = isSelected,
                    onClick = {
                        selectedDifficulties = if (selectedDifficulties.contains(level)) {
                            selectedDifficulties - level
                        } else {
                            selectedDifficulties + level
                        }
                    },
                    label = { Text(level) },
                    modifier = Modifier.padding(end = 6.dp, bottom = 6.dp),
                )
            }

            Spacer(Modifier.height(22.dp))
            // Reset clears the local state and immediately reports the defaults through onApply,
            // so the caller receives cleared filters without a separate press of "Применить".
            OutlinedButton(
                onClick = {
                    selectedTransport = emptySet()
                    maxDistance = 50f
                    selectedDifficulties = emptySet()
                    onApply(emptySet(), 50f, emptySet())
                },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Сбросить") }
            // Sends the current selection as it stands. Chip and slider changes stay local until
            // one of these two buttons is pressed.
            Button(
                onClick = { onApply(selectedTransport, maxDistance, selectedDifficulties) },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Применить") }
        }
    }
}

@Composable
fun VoyagerPeopleListContent(
    title: String,
    users: List<UserData>,
    isFollowing: (UserData) -> Boolean,
    onUser: (UserData) -> Unit,
    onToggleFollow: (UserData) -> Unit,
    onBack: () -> Unit,
    listOwnerId: String,
    currentUserId: String,
) {
    // The list is captured once per listOwnerId. A new users list passed with the same owner id is
    // not shown until the owner id changes and this block runs again.
    val shownUsers = remember(listOwnerId) { users }

    Column(Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        }

        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp)
        ) {
            // With no users only this message appears, and the forEach below draws no cards.
            if (shownUsers.isEmpty()) {
                Text("Здесь пока никого нет", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            shownUsers.forEach { user ->
                Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
                    // The whole row is clickable and opens the user through onUser; the follow
                    // buttons inside carry their own click handlers.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable(enabled = true) { onUser(user) }
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            Modifier
                                .size(48.dp)
                                .clip(CircleShape)
                                .background(FilterViolet),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The first character of the name serves as the avatar initial. An
                            // empty name yields empty text over a plain violet circle.
                            Text(user.name.take(1), color = Color.White, fontWeight = FontWeight.Bold)
                        }
                        Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f)) {
                            Text(user.name, fontWeight = FontWeight.SemiBold)
                            Text(user.email, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                        }
                        // The row whose id matches currentUserId gets a "Вы" marker instead of a
                        // follow button, so onToggleFollow is never offered for the user's own
                        // entry.
                        if (user.id == currentUserId) {
                            Text("Вы", color = FilterViolet, fontWeight = FontWeight.SemiBold)
                        } else {
                            // isFollowing is called during composition for each row. The button
                            // reflects a changed status only after a recomposition calls it again.
                            val follow = isFollowing(user)
                            // Both buttons call the same onToggleFollow. The caller decides
                            // whether that follows or unfollows; the outlined or filled style only
                            // shows the current state.
                            if (follow) {
                                OutlinedButton(
                                    onClick = { onToggleFollow(user) },
                                    contentPadding = PaddingValues(horizontal = 10.dp),
                                ) { Text("Читаете") }
                            } else {
                                Button(
                                    onClick = { onToggleFollow(user) },
                                    contentPadding = PaddingValues(horizontal = 10.dp),
                                ) { Text("Читать") }
                            }
                        }
                    }
                }
                // Gap between cards, added after every card including the last.
                Spacer(Modifier.height(9.dp))
            }
        }
    }
}
