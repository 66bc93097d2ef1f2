/*
 * Top-level Compose colors for the app's dark palette, read by the theme's color scheme and system
 * bar setup. Each value is a 32-bit ARGB literal whose leading FF byte makes it fully opaque.
 */
package com.example.voyager.ui.theme

import androidx.compose.ui.graphics.Color

// ============================================
// VOYAGER App Color Palette
// Dark, adventure-themed colors
// ============================================

// Deep backgrounds - like starless night on a mountain
val VoyagerBackground = Color(0xFF17162B)
/**
 * These two surface shades fill the dark scheme's surface and surfaceVariant slots, so layered
 * cards stand apart from the background.
 */
val VoyagerSurface = Color(0xFF23213F)
val VoyagerSurfaceLight = Color(0xFF302D52)

// Primary - soft violet
val VoyagerPrimary = Color(0xFF7869DF)
val VoyagerPrimaryLight = Color(0xFFB5ACFF)

// Secondary - cool slate blue like mountain streams
val VoyagerSecondary = Color(0xFF526FEA)

// Accent - lavender
val VoyagerAccent = Color(0xFF9B75E8)

// Tertiary - warm pink like sunset on snow
val VoyagerPink = Color(0xFFD979B7)

// Text colors
val VoyagerTextPrimary = Color(0xFFF7F6FF)
/**
 * In the dark scheme, secondary text becomes onSurfaceVariant and muted text becomes the outline
 * color.
 */
val VoyagerTextSecondary = Color(0xFFC1BED8)
val VoyagerTextMuted = Color(0xFF918DAF)

// Semantic colors
val VoyagerSuccess = Color(0xFF7C9BEF)
val VoyagerWarning = Color(0xFFFFC477)
val VoyagerError = Color(0xFFFF718A)

// Default Material Theme colors
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)
val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)
