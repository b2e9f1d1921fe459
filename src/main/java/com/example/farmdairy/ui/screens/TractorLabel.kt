/*
 * Renders the tractor line of a column: the selected tractor in bold with the value colour, or
 * smaller placeholder text in the label colour when no tractor is selected.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.farmdairy.data.Tractor

@Composable
internal fun ColumnScope.TractorLabel(
    selectedTractor: Tractor?,
    valueColor: Color,
    labelColor: Color
) {
    // The registration number is added in brackets only when it is non-null and not blank, so name
    // T1 with number AB12 shows "T1 (AB12)", while a blank number shows just "T1".
    selectedTractor?.let { tractor ->
        val displayText = if (!tractor.registrationNumber.isNullOrBlank()) {
            "${tractor.name} (${tractor.registrationNumber})"
        } else {
            tractor.name
        }
        Text(
            text = displayText,
            color = valueColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
    } ?: run {
        Text(
            text = "Изберете трактор",
            color = labelColor,
            fontSize = 15.sp
        )
    }
}
