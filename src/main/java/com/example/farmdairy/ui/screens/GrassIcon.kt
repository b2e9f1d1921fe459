/*
 * Draws the Grass material icon in BrandGreenDark with no content description.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Grass
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.example.farmdairy.ui.theme.BrandGreenDark

/**
 * Uses BrandGreenDark, the same green as the Agriculture icon.
 */
internal object GrassIcon {
    /**
     * The tint replaces the content color that Icon would otherwise take from its surroundings.
     */
    @Composable
    fun invoke() = Icon(
        Icons.Filled.Grass,
        contentDescription = null,
        tint = BrandGreenDark,
    )
}
