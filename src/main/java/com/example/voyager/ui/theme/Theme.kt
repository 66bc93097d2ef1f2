/*
 * Builds the app's Material 3 theme from one of two color schemes: a fixed dark scheme made from
 * the palette constants, or the platform's dynamic scheme. VoyagerTheme picks the scheme, then
 * uses a side effect to paint the host window's system bars. Finally it passes the scheme and
 * Typography to MaterialTheme, which provides them to content.
 */
package com.example.voyager.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Any slot not named here keeps darkColorScheme's default.
 */
private val VoyagerDarkColorScheme: ColorScheme = darkColorScheme(
    // Primary - violet for main actions
    primary = VoyagerPrimary,
    onPrimary = VoyagerTextPrimary,
    
    // Secondary - cool blue for accents
    secondary = VoyagerSecondary,
    onSecondary = VoyagerTextPrimary,
    
    // Tertiary - lavender accent
    tertiary = VoyagerAccent,
    onTertiary = VoyagerTextPrimary,
    
    // Backgrounds - deep adventure night
    background = VoyagerBackground,
    onBackground = VoyagerTextPrimary,
    
    // Surfaces - layered depth
    surface = VoyagerSurface,
    onSurface = VoyagerTextPrimary,
    surfaceVariant = VoyagerSurfaceLight,
    onSurfaceVariant = VoyagerTextSecondary,
    
    // Error
    error = VoyagerError,
    onError = VoyagerTextPrimary,
    
    // Outline
    outline = VoyagerTextMuted
)

@Composable
fun VoyagerTheme(
    darkTheme: Boolean = true, // Dark by default
    dynamicColor: Boolean = false, // Use our custom colors
    content: @Composable () -> Unit
) {
    // Custom dark scheme unless dynamic color is requested on Android 12+
    val colorScheme = when {
        // Dynamic color needs API 31 (S). On older devices, or when dynamicColor is false, the
        // fixed dark scheme is used even if darkTheme is false, so darkTheme = false alone never
        // gives a light theme.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        else -> VoyagerDarkColorScheme
    }
    
    val view = LocalView.current
    // This is skipped in preview edit mode, where there is no real Activity window to change.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition, so the bar colors are applied
        // again whenever the theme recomposes.
        SideEffect {
            val window = (view.context as Activity).window
            // Match system bars with our dark background
            window.statusBarColor = VoyagerBackground.toArgb()
            window.navigationBarColor = VoyagerBackground.toArgb()
            // Turning light appearance off gives light status bar icons to match the dark
            // VoyagerBackground bars. Those bar colors are set even when a dynamic or light scheme
            // is active.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
