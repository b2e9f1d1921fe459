/*
 * Holds the lists the screens show, and the state of the last server call, as StateFlows filled
 * from ApiService. At start it loads lands, fields, active tractors, active inventory and reports
 * one after another in a single coroutine. Every request goes through call, which turns a failure
 * into the Error state and a null result, so the caller skips its update. Adding a report appends
 * the server's copy locally, while updating and deleting reload the whole list.
 */
package com.example.farmdairy.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.farmdairy.api.ApiService
import com.example.farmdairy.api.FieldEntryDto
import com.example.farmdairy.api.LandResponse
import com.example.farmdairy.api.MessageResponse
import com.example.farmdairy.data.Field
import com.example.farmdairy.data.InventoryItem
import com.example.farmdairy.data.Report
import com.example.farmdairy.data.Tractor
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * The screens' data and actions, loaded from and sent to the farm's server through [api].
 */
class ReportViewModel(private val api: ApiService) : ViewModel() {

    /**
     * Starts as Idle, and resetState returns it to Idle. Only addReport sets Loading and Success,
     * and any failed call sets Error.
     */
    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        data class Success(val message: String) : UiState()
        data class Error(val message: String) : UiState()
    }

    private val gson = Gson()

    private val _activeTractors = MutableStateFlow<List<Tractor>>(emptyList())
    val activeTractors: StateFlow<List<Tractor>> = _activeTractors
    private val _lands = MutableStateFlow<List<LandResponse>>(emptyList())
    val lands: StateFlow<List<LandResponse>> = _lands
    private val _fields = MutableStateFlow<List<Field>>(emptyList())
    val fields: StateFlow<List<Field>> = _fields
    private val _activeInventory = MutableStateFlow<List<InventoryItem>>(emptyList())
    val activeInventory: StateFlow<List<InventoryItem>> = _activeInventory
    private val _reports = MutableStateFlow<List<Report>>(emptyList())
    val reports: StateFlow<List<Report>> = _reports
    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    /**
     * A failed load leaves its list empty but does not stop the loads after it. If several fail,
     * uiState keeps the message of the last failure.
     */
    init {
        viewModelScope.launch {
            call { api.getLands() }?.let { _lands.value = it }
            call { api.getFields() }?.let { _fields.value = it }
            call { api.getTractors(isActive = true) }?.let { _activeTractors.value = it }
            // Tractors are requested with isActive = true, but the inventory arrives unfiltered,
            // so inactive items are dropped here.
            call { api.getInventory() }?.let { items -> _activeInventory.value = items.filter { it.isActive } }
            loadReports()
        }
    }

    fun addReport(
        date: Long,
        tractor: String,
        operationType: String,
        land: String,
        hectares: Double,
        startEngineHours: Double?,
        endEngineHours: Double?,
        note: String?,
        inventory: String? = null,
        fuelLiters: Double? = null,
        fieldEntries: List<FieldEntryDto>? = null,
        deductFromStock: Boolean = false
    ) {
        // id stays 0 and isTransport stays false, so a new report is never a transport one.
        // fieldEntries become JSON text: one entry for Парцел 12 with 10.0 gives [{"field":"Парцел
        // 12","hectares":10.0}], and null stays null.
        val report = Report(
            date = date,
            tractor = tractor,
            land = land,
            operationType = operationType,
            hectares = hectares,
            startEngineHours = startEngineHours,
            endEngineHours = endEngineHours,
            fuelLiters = fuelLiters,
            note = note,
            fieldsData = fieldEntries?.let { gson.toJson(it) },
            inventory = inventory,
            deductFromStock = deductFromStock
        )
        // Set before the coroutine is launched, so the screen sees Loading at once.
        _uiState.value = UiState.Loading
        viewModelScope.launch {
            call { api.createReport(report) }?.let {
                // The server's returned copy, which carries its id, is appended without reloading
                // the list.
                _reports.value = _reports.value + it
                _uiState.value = UiState.Success("Отчетът е запазен")
            }
        }
    }

    fun updateReport(report: Report) {
        viewModelScope.launch {
            // The list is reloaded even when the request failed, so it shows what the server
            // holds. An Error from the failure stays set, because a successful load does not touch
            // uiState.
            call { api.updateReport(report.id, report) }
            loadReports()
        }
    }

    fun deleteReport(report: Report) {
        viewModelScope.launch {
            call { api.deleteReport(report.id) }
            loadReports()
        }
    }

    fun syncReports() {
        viewModelScope.launch { loadReports() }
    }

    fun resetState() {
        _uiState.value = UiState.Idle
    }

    private suspend fun loadReports() {
        call { api.getReports() }?.let { _reports.value = it }
    }

    // The body of a 2xx answer; otherwise null, with the server's or the exception's message as
    // the Error state.
    private suspend fun <T> call(request: suspend () -> Response<T>): T? {
        try {
            val response = request()
            if (response.isSuccessful) return response.body()
            // A non-2xx answer whose body is missing or is not a MessageResponse falls back to the
            // status code, for example "HTTP 404". An exception, such as a refused connection,
            // gives its own message.
            val message = runCatching {
                gson.fromJson(response.errorBody()!!.charStream(), MessageResponse::class.java).message
            }.getOrNull()
            _uiState.value = UiState.Error(message ?: "HTTP ${response.code()}")
        } catch (e: Exception) {
            _uiState.value = UiState.Error(e.message ?: e.toString())
        }
        return null
    }
}
