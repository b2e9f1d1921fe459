/*
 * Draws an add button's content: a 16dp Add icon, a 4dp gap and a 13sp label, all in BrandPurple,
 * which the enclosing Row places left to right in call order.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.farmdairy.ui.theme.BrandPurple

internal object AddFieldButtonContent {
    @Composable
    fun RowScope.invoke() {
        // The null content description keeps screen readers off the icon, and the label beside it
        // names the action.
        Icon(
            Icons.Filled.Add,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = BrandPurple,
        )
        Spacer(Modifier.width(4.dp))
        Text(
            "Добави поле",
            color = BrandPurple,
            fontSize = 13.sp
        )
    }
}
