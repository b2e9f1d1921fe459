/*
 * Inserts a fixed 32dp-tall blank item; it sets no width, so it only separates the items around
 * it.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object NewReportScreenLambda14 {
    @Composable
    fun LazyItemScope.invoke() = Spacer(Modifier.height(32.dp))
}
