/*
 * Describes one shortcut button: its label, icon, tint and the callback run on tap.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class QuickAction(
    val title: String,
    val icon: ImageVector,
    val color: Color,
    val action: () -> Unit
)
