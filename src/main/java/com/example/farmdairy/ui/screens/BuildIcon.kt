package com.example.farmdairy.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.example.farmdairy.ui.theme.BrandPurple

/**
 * The icon has no content description, so screen readers skip it.
 */
internal object BuildIcon {
    /**
     * The copy returns a new Color at 70% opacity and leaves BrandPurple itself unchanged.
     */
    @Composable
    fun invoke() = Icon(
        Icons.Filled.Build,
        contentDescription = null,
        tint = BrandPurple.copy(alpha = 0.7f),
    )
}
