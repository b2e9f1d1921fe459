package com.example.farmdairy.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Grass
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Reuses the same fixed green as the Agriculture icon, so change both together.
 */
internal object NewReportScreenLambda12 {
    @Composable
    fun invoke() = Icon(
        Icons.Filled.Grass,
        contentDescription = null,
        tint = Color(0xFF16A34A),
    )
}
