/*
 * Reacts to the report view model's current UI state. On Success it shows a short toast with the
 * state's message, puts every form field the caller passes back to its blank value, and resets the
 * view model. On Error it shows a long toast and resets the view model, but keeps the values the
 * user entered. Any other state does nothing.
 */
package com.example.farmdairy.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.farmdairy.data.InventoryItem
import com.example.farmdairy.data.Tractor
import com.example.farmdairy.ui.ReportViewModel

internal suspend fun handleNewReportUiState(
    context: Context,
    viewModel: ReportViewModel,
    uiState: State<ReportViewModel.UiState>,
    selectedTractor: MutableState<Tractor?>,
    selectedLandName: MutableState<String?>,
    selectedInventory: MutableState<InventoryItem?>,
    fieldEntries: MutableState<List<FieldEntryState>>,
    isTransport: MutableState<Boolean>,
    startEngineHours: MutableState<String>,
    endEngineHours: MutableState<String>,
    fuelLiters: MutableState<String>,
    note: MutableState<String>
) {
    when (val state = uiState.value) {
        is ReportViewModel.UiState.Success -> {
            Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
            // The clearing order does not matter; each field is independent caller-owned Compose
            // state.
            selectedTractor.value = null
            selectedLandName.value = null
            selectedInventory.value = null
            // Field entries go back to one blank entry (null selection, empty text), not to an
            // empty list.
            fieldEntries.value = listOf(FieldEntryState(null, ""))
            isTransport.value = false
            startEngineHours.value = ""
            endEngineHours.value = ""
            fuelLiters.value = ""
            note.value = ""
            // In both branches resetState runs after the message has been read and shown.
            viewModel.resetState()
        }
        is ReportViewModel.UiState.Error -> {
            Toast.makeText(context, state.message, Toast.LENGTH_LONG).show()
            viewModel.resetState()
        }
        else -> Unit
    }
}
