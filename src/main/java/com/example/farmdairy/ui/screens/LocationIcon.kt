package com.example.farmdairy.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.example.farmdairy.ui.theme.BrandPurple

/**
 * This icon uses full-opacity BrandPurple, while the Build icon is dimmed to 0.7.
 */
internal object LocationIcon {
    @Composable
    fun invoke() = Icon(Icons.Filled.LocationOn, contentDescription = null, tint = BrandPurple)
}
