/*
 * Renders the location line of a column from a plain string, where an empty string stands for no
 * selection and shows placeholder text in the label colour.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.LocationLabel(locationText: String, valueColor: Color, labelColor: Color) {
    // Only an exactly empty string counts as unset; a string of spaces still takes the bold value
    // branch, which is cut to one line with an ellipsis.
    if (locationText.isNotEmpty()) {
        Text(
            text = locationText,
            color = valueColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    } else {
        Text(
            text = "Изберете землище",
            color = labelColor,
            fontSize = 15.sp
        )
    }
}
