/*
 * Shows an already formatted date string as 14sp white text at 90% opacity inside a row; it does
 * no date formatting itself.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.NewReportDateLabel(formattedDate: String) {
    Text(
        formattedDate,
        color = Color.White.copy(alpha = 0.9f),
        fontSize = 14.sp
    )
}
