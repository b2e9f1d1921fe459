/*
 * Emits a 32dp vertical spacer; the LazyItemScope receiver means it can only be called from a lazy
 * list item block.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object NewReportScreenLambda11 {
    @Composable
    fun LazyItemScope.invoke() = Spacer(Modifier.height(32.dp))
}
