/*
 * Holds the app's color constants as ARGB values with alpha 0xFF, so every color is fully opaque.
 * They are grouped into brand, dark-theme, accent and light-theme sets, which Theme.kt feeds into
 * its color schemes.
 */
package com.example.farmdairy.ui.theme

import androidx.compose.ui.graphics.Color

// ─── Брендовые базовые ────────────────────────────────────────────────────────
val BrandPurple = Color(0xFF7C3AED)
val BrandPurpleMid = Color(0xFF9D5CF6)
val BrandPurpleDim = Color(0xFF6D28D9)
val BrandGreen = Color(0xFF22C55E)
val BrandGreenDark = Color(0xFF16A34A)

// ─── Тёмная тема ─────────────────────────────────────────────────────────────
val DarkBg = Color(0xFF0D0D14)
val DarkSurface = Color(0xFF16161F)
val DarkSurface2 = Color(0xFF1E1E2B)
val DarkBorder = Color(0xFF2A2A3A)
val TextPrimary = Color(0xFFF1F1F5)
val TextSecondary = Color(0xFF8B8B9E)
val TextMuted = Color(0xFF4A4A5E)

// Акценты
val AccentBlue = Color(0xFF3B82F6)
val AccentOrange = Color(0xFFF59E0B)
val AccentGreen = Color(0xFF10B981)
val AccentPink = Color(0xFFEC4899)
val AccentTeal = Color(0xFF06B6D4)
val AccentRed = Color(0xFFEF4444)

// ─── Palette ──────────────────────────────────────────────────────────────────
val BgLight = DarkBg
val CardLight = DarkSurface2
val LabelGray = TextSecondary
val ValueDark = TextPrimary
val Purple80 = Color(0xFFD1C4E9)
val PurpleGrey80 = Color(0xFFB39DDB)
val Pink80 = Color(0xFFE1BEE7)
/**
 * Purple40 is the same color as BrandPurple, not a separate shade.
 */
val Purple40 = BrandPurple
val PurpleGrey40 = Color(0xFF5E35B1)
val Pink40 = Color(0xFF9C27B0)

// ─── Светлая тема ────────────────────────────────────────────────────────────
val LightBg = Color(0xFFF5F5FA)
/**
 * LightBg, LightSurface and LightSurface2 become the light scheme's background, surface and
 * surfaceVariant.
 */
val LightSurface = Color(0xFFFFFFFF)
val LightSurface2 = Color(0xFFEEECF8)
val LightBorder = Color(0xFFDDDBEE)
val LightTextPrimary = Color(0xFF1A1A2E)
val LightTextSecondary = Color(0xFF6B6B8A)
val LightTextMuted = Color(0xFFAAAABB)

val LightGreen = Color(0xFFE8F5E9)
val LightPink = Color(0xFFFCE4EC)
val LightOrange = Color(0xFFFFF3E0)
val LightBlue = Color(0xFFE3F2FD)
val LightPurple = Color(0xFFF3E5F5)
val LightTeal = Color(0xFFE0F2F1)
