/*
 * Shows the filled Agriculture icon tinted BrandGreenDark with no content description, so
 * accessibility services skip it as decorative.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Agriculture
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.example.farmdairy.ui.theme.BrandGreenDark

internal object AgricultureIcon {
    @Composable
    fun invoke() = Icon(
        Icons.Filled.Agriculture,
        contentDescription = null,
        tint = BrandGreenDark,
    )
}
