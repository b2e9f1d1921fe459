/*
 * Renders a one-line label for a field entry inside a row: the selected field's name in the value
 * colour, or placeholder text in the label colour when no field is chosen.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.FieldButtonLabel(entry: FieldEntryState, valueColor: Color, labelColor: Color) {
    // Long field names are cut to one line with an ellipsis instead of wrapping.
    Text(
        text = entry.selectedField?.name ?: "Поле (по избор)",
        color = if (entry.selectedField != null) valueColor else labelColor,
        fontSize = 13.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
