/*
 * Adds 32dp of empty height inside a lazy list item, giving the same gap as the other
 * NewReportScreen spacer objects.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object NewReportScreenLambda13 {
    @Composable
    fun LazyItemScope.invoke() = Spacer(Modifier.height(32.dp))
}
