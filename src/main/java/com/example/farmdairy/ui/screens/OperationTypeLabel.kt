/*
 * Renders the operation type as bold text in the value colour, with no placeholder case, so an
 * empty string gives an empty text line.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.OperationTypeLabel(
    operationType: String,
    valueColor: Color
) {
    Text(
        text = operationType,
        color = valueColor,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold
    )
}
