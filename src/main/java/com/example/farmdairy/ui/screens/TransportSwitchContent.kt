/*
 * Renders a full-width row with a text label on the left and a switch on the right, bound two-way
 * to a MutableState flag that the caller owns. The switch reads the flag on each recomposition and
 * writes the new checked value straight back into it. Because of this, the caller sees the change
 * through the same state object, and the row recomposes with the new value.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.farmdairy.ui.theme.BrandPurple

@Composable
internal fun ColumnScope.TransportSwitchContent(valueColor: Color, isTransport: MutableState<Boolean>) {
    // SpaceBetween pushes the label and the switch to opposite ends of the padded row, and centred
    // vertical alignment keeps their centres level.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is written as Unicode escapes rather than literal characters.
        Text(
            "\u0422\u0440\u0430\u043d\u0441\u043f\u043e\u0440\u0442",
            color = valueColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
        // Only the checked colours are overridden, with the track at 40% alpha of BrandPurple;
        // unchecked colours keep the SwitchDefaults values.
        Switch(
            checked = isTransport.value,
            onCheckedChange = { isTransport.value = it },
            colors = SwitchDefaults.colors(
                checkedThumbColor = BrandPurple,
                checkedTrackColor = BrandPurple.copy(alpha = 0.4f)
            )
        )
    }
}
