/*
 * Renders a login form that keeps the email and password as local Compose state and recomputes
 * their validity and error text on every recomposition. Each field shows its error or a neutral
 * format hint beneath it. Pressing the login button marks the form as submitted, which allows the
 * blank-field errors to appear. It then calls onLogin with the trimmed email, but only when both
 * fields pass. The registration link goes straight to onRegister.
 */
package com.example.voyager.view.screens

import android.util.Patterns
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.voyager.view.components.AppButton
import com.example.voyager.view.components.AppTextField

/**
 * The hint and error strings repeat this minimum as literal text, so they must be changed along
 * with it.
 */
internal const val MIN_PASSWORD_LENGTH = 6

@Composable
fun LoginScreen(
    onLogin: (String) -> Unit,
    onRegister: () -> Unit
) {
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Set on the first login attempt; blank fields are only reported after that
    var submitted by remember { mutableStateOf(false) }

    // Trimming first means stray leading or trailing spaces don't fail the pattern check, and
    // onLogin receives the same trimmed value.
    val emailIsValid = email.trim().let { Patterns.EMAIL_ADDRESS.matcher(it).matches() }
    val passwordIsValid = password.length >= MIN_PASSWORD_LENGTH
    // Blank-field errors wait for a submit, while a non-blank invalid value is flagged as soon as
    // it is typed. For example, "ab" shows the format error at once, but an empty field stays
    // quiet until the button is pressed.
    val emailError = when {
        email.isBlank() && submitted -> "Введите электронную почту"
        email.isNotBlank() && !emailIsValid -> "Введите корректный адрес, например name@example.com"
        else -> null
    }
    val passwordError = when {
        password.isBlank() && submitted -> "Введите пароль"
        password.isNotBlank() && !passwordIsValid -> "Пароль должен содержать минимум 6 символов"
        else -> null
    }
    // Keyed on both validity flags and onLogin so the check uses current values. The email itself
    // is read through its state delegate at click time.
    val handleLogin = remember(emailIsValid, passwordIsValid, onLogin) {
        {
            // Set even when the check below fails, so pressing with empty fields turns on their
            // required-field messages.
            submitted = true
            if (emailIsValid && passwordIsValid) onLogin(email.trim())
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "С возвращением", style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(24.dp))

        AppTextField(
            value = email,
            onValueChange = { email = it },
            label = "Электронная почта",
            isError = emailError != null
        )
        // With no error the same slot shows a neutral format hint, so a line of text always sits
        // under the field.
        ValidationHint(
            message = emailError ?: "Формат: name@example.com",
            isError = emailError != null
        )

        Spacer(Modifier.height(12.dp))

        AppTextField(
            value = password,
            onValueChange = { password = it },
            label = "Пароль",
            isError = passwordError != null
        )
        ValidationHint(
            message = passwordError ?: "Минимум 6 символов",
            isError = passwordError != null
        )

        Spacer(Modifier.height(20.dp))

        AppButton(text = "Войти", onClick = handleLogin)

        TextButton(
            onClick = onRegister,
            modifier = Modifier.fillMaxWidth(),
            content = {
                Text("Нет аккаунта? Зарегистрироваться")
            }
        )

    }
}

/**
 * Draws the text under a field in the theme's error color when isError is true, otherwise in the
 * muted onSurfaceVariant color.
 */
@Composable
private fun ValidationHint(
    message: String,
    isError: Boolean = false
) {
    Text(
        text = message,
        modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 4.dp),
        color = if (isError) {
            MaterialTheme.colorScheme.error
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant
        },
        style = MaterialTheme.typography.bodySmall
    )
}
