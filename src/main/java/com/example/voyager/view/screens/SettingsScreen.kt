/*
 * The settings: nickname and email fields, the app language, voice navigation, log out and back.
 * It keeps no state of its own: each edit goes straight through its callback.
 */
package com.example.voyager.view.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.voyager.model.UserData
import com.example.voyager.view.components.AppButton
import com.example.voyager.view.components.AppTextField

/**
 * These strings are both the chip labels and the values passed to onLanguageChange. appLanguage is
 * compared with them as is, so a value outside the list selects no chip.
 */
private val appLanguages = listOf("Русский", "English")

/**
 * Every value shown comes from the parameters, so an edit appears only once the caller passes the
 * new value back in.
 */
@Composable
fun SettingsScreen(
    currentUser: UserData,
    appLanguage: String,
    voiceNavigationEnabled: Boolean,
    onBack: () -> Unit,
    onLogout: () -> Unit,
    onNicknameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onLanguageChange: (String) -> Unit,
    onVoiceNavigationChange: (Boolean) -> Unit
) {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Настройки", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        // The field shows currentUser.username, and typed text goes to onNicknameChange. It keeps
        // showing the old name until currentUser changes.
        AppTextField(currentUser.username, onNicknameChange, "Никнейм")
        AppTextField(currentUser.email, onEmailChange, "Электронная почта")
        Text("Язык", fontWeight = FontWeight.SemiBold)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There is one chip per language. Tapping the chip that is already selected calls
            // onLanguageChange again with the same value.
            appLanguages.forEach { language ->
                FilterChip(
                    selected = language == appLanguage,
                    onClick = { onLanguageChange(language) },
                    label = { Text(language) }
                )
            }
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("Голосовая навигация", Modifier.weight(1f))
            // The switch only reports the new state. It flips on screen once
            // voiceNavigationEnabled changes.
            Switch(checked = voiceNavigationEnabled, onCheckedChange = onVoiceNavigationChange)
        }
        // Logging out is left to the caller; this screen only calls onLogout.
        AppButton("Выйти", onLogout)
        TextButton(onClick = onBack) { Text("Назад") }
    }
}
