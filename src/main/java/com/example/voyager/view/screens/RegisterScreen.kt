/*
 * Runs a registration form whose remembered name, email, password and avatar URI drive live
 * validation, an avatar preview and a submit action. Picking an image stores its content URI. A
 * bitmap is decoded from that URI whenever it changes and shown in a circle, with a "+"
 * placeholder otherwise. Validation results are recomputed on every recomposition, while the
 * submitted flag decides whether empty-field errors appear. Submitting sets that flag and calls
 * onRegister only when every check passes, so the caller receives already validated, trimmed
 * values.
 */
package com.example.voyager.view.screens

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Patterns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.voyager.view.components.AppButton
import com.example.voyager.view.components.AppTextField

@Composable
fun RegisterScreen(
    onRegister: (String, String, String) -> Unit,
    onLogin: () -> Unit
) {
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var avatarUri by remember { mutableStateOf("") }
    // Stays false until the first press of the register button, so an untouched form shows no
    // "required" errors.
    var submitted by remember { mutableStateOf(false) }

    val context = LocalContext.current

    // A cancelled picker returns null, which leaves the current avatar and its preview unchanged.
    val avatarPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) {
            // Keep read access to the picked document across restarts
            runCatching {
                // This throws when the provider offers no persistable grant. runCatching discards
                // that, so the URI is still stored even though it may become unreadable later.
                context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            avatarUri = uri.toString()
        }
    }

    // Keyed on avatarUri, so the stream is opened and decoded only when a new image is picked, not
    // on every keystroke. An exception, a null stream or undecodable data all end as null, which
    // selects the placeholder.
    val avatarBitmap = remember(avatarUri) {
        runCatching {
            if (avatarUri.isBlank()) {
                null
            } else {
                context.contentResolver.openInputStream(Uri.parse(avatarUri))?.use { BitmapFactory.decodeStream(it) }
            }
        }.getOrNull()
    }

    val emailOk = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
    // Counts characters exactly as typed, so "12345" fails and "123456" passes.
    val passwordOk = password.length >= MIN_PASSWORD_LENGTH

    val nameError = if (submitted && name.isBlank()) "Введите имя" else null
    // A missing value is flagged only after a submit attempt, but a malformed address is flagged
    // as soon as anything is typed: "abc" shows the format error at once. The match uses the
    // trimmed text, so leading or trailing spaces alone do not trigger it.
    val emailError = when {
        submitted && email.isBlank() -> "Введите электронную почту"
        email.isNotBlank() && !emailOk -> "Некорректная почта. Пример: name@example.com"
        else -> null
    }
    // Uses the same two-stage rule as email: emptiness is reported after submit, while "abc" (3
    // characters) is reported immediately.
    val passwordError = when {
        submitted && password.isBlank() -> "Введите пароль"
        password.isNotBlank() && !passwordOk -> "Пароль должен содержать минимум 6 символов"
        else -> null
    }

    // The lambda is rebuilt only when a validity result or the callback changes. name and
    // avatarUri are read through their state holders at call time, so it still sees current
    // values.
    val submit = remember(emailOk, passwordOk, onRegister) {
        {
            submitted = true
            if (name.isNotBlank() && emailOk && passwordOk) {
                // Name and email are trimmed here. avatarUri is passed unchanged and is empty when
                // no image was chosen.
                onRegister(name.trim(), email.trim(), avatarUri)
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "Создать аккаунт",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium
        )

        Spacer(Modifier.height(18.dp))

        if (avatarBitmap != null) {
            Image(
                avatarBitmap.asImageBitmap(),
                null,
                Modifier.size(92.dp).clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            Surface(
                modifier = Modifier.size(92.dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primaryContainer
            ) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("+", style = MaterialTheme.typography.headlineMedium)
                }
            }
        }

        TextButton(onClick = { avatarPicker.launch(arrayOf("image/*")) }) {
            Text(if (avatarUri.isBlank()) "Выбрать аватарку" else "Изменить аватарку")
        }

        Spacer(Modifier.height(8.dp))

        AppTextField(name, { name = it }, "Имя", isError = nameError != null)
        if (nameError != null) ValidationHint(nameError, true)

        Spacer(Modifier.height(12.dp))

        AppTextField(
            email,
            { email = it },
            "Электронная почта",
            isError = emailError != null
        )
        if (emailError != null) {
            ValidationHint(emailError, true)
        } else {
            // When the field has no error, a neutral format hint occupies the same place under the
            // field.
            ValidationHint("Формат: name@example.com")
        }

        Spacer(Modifier.height(12.dp))

        AppTextField(
            password,
            { password = it },
            "Пароль",
            isError = passwordError != null
        )
        if (passwordError != null) {
            ValidationHint(passwordError, true)
        } else {
            ValidationHint("Минимум 6 символов")
        }

        Spacer(Modifier.height(20.dp))

        AppButton("Зарегистрироваться", submit)

        TextButton(
            onClick = onLogin,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Уже есть аккаунт? Войти")
        }
    }
}

/**
 * Shows a full-width caption under a field. isError switches its colour from the neutral
 * onSurfaceVariant to the theme's error colour.
 */
@Composable
private fun ValidationHint(message: String, isError: Boolean = false) {
    Text(
        text = message,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 4.dp, top = 4.dp),
        style = MaterialTheme.typography.bodySmall,
        color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant
    )
}
