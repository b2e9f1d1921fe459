/*
 * Draws a sheet for picking an operation type: a bold title, a divider, then one clickable row per
 * operation string. Tapping a row writes that string into the shared operationType state and sets
 * showOperationSheet to false for the caller. The current choice is marked with a check by string
 * comparison, so the mark follows whatever operationType holds, even if it was set elsewhere.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.farmdairy.ui.theme.BrandPurple

@Composable
internal fun ColumnScope.NewReportOperationSheet(
    operations: List<String>,
    operationType: MutableState<String>,
    showOperationSheet: MutableState<Boolean>
) {
    Text(
        "Тип обработка",
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
    HorizontalDivider(modifier = Modifier.padding(top = 12.dp))
    LazyColumn {
        items(operations) { op ->
            ListItem(
                headlineContent = { Text(op) },
                modifier = Modifier.clickable {
                    // Storing the choice and closing happen in one click, so tapping the already
                    // selected row simply closes the sheet.
                    operationType.value = op
                    showOperationSheet.value = false
                },
                trailingContent = {
                    if (operationType.value == op) {
                        // The null content description makes the icon decorative for accessibility
                        // services.
                        Icon(Icons.Default.Check, null, tint = BrandPurple)
                    }
                }
            )
        }
        // This extra item after the last row leaves 16dp of empty space at the end of the list.
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
