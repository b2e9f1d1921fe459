/*
 * Supplies fixed button label text; the RowScope receiver limits calls to Row-scoped content.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object CancelButtonLabel {
    @Composable
    fun RowScope.invoke() = Text("Отказ")
}
