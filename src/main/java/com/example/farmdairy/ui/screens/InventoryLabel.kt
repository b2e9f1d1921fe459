/*
 * Renders the inventory line of a column: the selected item in bold with the value colour, or
 * smaller placeholder text in the label colour when no item is selected.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.farmdairy.data.InventoryItem

@Composable
internal fun ColumnScope.InventoryLabel(
    selectedInventoryItem: InventoryItem?,
    valueColor: Color,
    labelColor: Color
) {
    // The model is appended after a space only when non-null, so type A, name B and a null model
    // give "A — B", while model C gives "A — B C".
    selectedInventoryItem?.let { item ->
        Text(
            text = "${item.type} — ${item.name}${item.model?.let { " $it" } ?: ""}",
            color = valueColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
    } ?: run {
        Text(
            text = "Инвентар (по избор)",
            color = labelColor,
            fontSize = 15.sp
        )
    }
}
