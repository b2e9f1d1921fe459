package com.example.farmdairy.data

/**
 * One field-work report, as sent to and returned by the server. id is the server's; fieldsData is
 * the JSON of a List<FieldEntryDto>.
 */
data class Report(
    val id: Int = 0,
    val date: Long,
    val tractor: String,
    val land: String,
    val operationType: String,
    val hectares: Double,
    val startEngineHours: Double?,
    val endEngineHours: Double?,
    val fuelLiters: Double?,
    val note: String?,
    val isTransport: Boolean = false,
    val fieldsData: String? = null,
    val inventory: String? = null,
    val deductFromStock: Boolean = false
)
