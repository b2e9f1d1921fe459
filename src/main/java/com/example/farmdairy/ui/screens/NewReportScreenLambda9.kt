/*
 * Places 32dp of vertical space as a lazy list item, draws nothing and keeps no state, so every
 * recomposition gives the same output.
 */
package com.example.farmdairy.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object NewReportScreenLambda9 {
    @Composable
    fun LazyItemScope.invoke() = Spacer(Modifier.height(32.dp))
}
