/*
 * Builds a dark and a light Material 3 color scheme from the Color.kt constants. It wraps content
 * in MaterialTheme with one of them plus the shared Typography. Slots not set here keep the
 * defaults of darkColorScheme or lightColorScheme.
 */
package com.example.farmdairy.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Primary and secondary match the light scheme; only containers, backgrounds, surfaces, text and
 * outline differ.
 */
private val DarkColorScheme = darkColorScheme(
    primary = BrandPurple,
    onPrimary = Color.White,

    primaryContainer = DarkSurface2,
    onPrimaryContainer = BrandPurpleMid,

    secondary = BrandGreen,
    onSecondary = Color.White,

    background = DarkBg,
    onBackground = TextPrimary,

    surface = DarkSurface,
    onSurface = TextPrimary,

    surfaceVariant = DarkSurface2,
    onSurfaceVariant = TextSecondary,

    outline = DarkBorder,
)

private val LightColorScheme = lightColorScheme(
    primary = BrandPurple,
    onPrimary = Color.White,

    primaryContainer = LightSurface2,
    onPrimaryContainer = BrandPurple,

    secondary = BrandGreen,
    onSecondary = Color.White,

    background = LightBg,
    onBackground = LightTextPrimary,

    surface = LightSurface,
    onSurface = LightTextPrimary,

    surfaceVariant = LightSurface2,
    onSurfaceVariant = LightTextSecondary,

    outline = LightBorder,
)

/**
 * darkTheme defaults to true, so content stays dark unless the caller passes false, for example
 * from the system setting.
 */
@Composable
fun FarmdairyTheme(
    darkTheme: Boolean = true,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
        typography = Typography,
        content = content
    )
}
